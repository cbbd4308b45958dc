/*
 * Declares one constant: the full name of the app's message permission.
 */
package com.vallavia.pad;

public final class Manifest {
	public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.vallavia.pad.permission.JPUSH_MESSAGE";
    }
}
