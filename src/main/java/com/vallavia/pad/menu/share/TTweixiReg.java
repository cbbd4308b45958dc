/*
 * TTweixiReg declares no fields or methods.
 */
package com.vallavia.pad.menu.share;

public class TTweixiReg {
	
}
