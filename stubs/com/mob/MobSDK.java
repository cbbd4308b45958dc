package com.mob;

import android.content.Context;

/** Stand-in for MobSDK (no registry serves it): the share SDK needs no initialisation here. */
public class MobSDK {
	public static void init(Context context) {
	}
}
