package com.iflytek.autoupdate;

/** Stand-in for the iFlytek update SDK (no registry serves it): what the update check found. */
public enum UpdateType {
	NoNeed, Normal, Force
}
