/*
 * Carries no fields; being Serializable lets it travel in a Bundle.
 */
package com.vallavia.comm;

import java.io.Serializable;

/**
 * 分享广播中以"shareinfo"放入Bundle的分享信息
 */
public class ShareInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
