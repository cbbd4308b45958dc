package com.iflytek.autoupdate;

/** Stand-in for the iFlytek update SDK (no registry serves it): the newest version the update server offers. */
public class UpdateInfo {
	private final UpdateType updateType;
	private final String versionName;
	private final String detail;
	private final String downloadUrl;

	UpdateInfo(UpdateType updateType, String versionName, String detail, String downloadUrl) {
		this.updateType = updateType;
		this.versionName = versionName;
		this.detail = detail;
		this.downloadUrl = downloadUrl;
	}

	public UpdateType getUpdateType() {
		return updateType;
	}

	public String getUpdateVersion() {
		return versionName;
	}

	public String getUpdateDetail() {
		return detail;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
