/*
 * Signed-in user record: token with its expire value, numeric id and name, all public.
 */
package com.vallavia.pad.bean;

public class User {

	public int expire;//过期时间
	public String token;
	public int userid;
	public String username;
	
}
