package com.iflytek.autoupdate;

/** Stand-in for the iFlytek update SDK (no registry serves it): the result of an update check (0 = checked). */
public interface IFlytekUpdateListener {
	void onResult(int errorcode, UpdateInfo result);
}
