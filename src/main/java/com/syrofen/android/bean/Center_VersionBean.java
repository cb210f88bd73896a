/*
 * Holds an app version response as Strings: success flag, message, name, version, version
 * description, update address, platform and app description. Since Version is stored as text, any
 * comparison against another version is left to callers.
 */
package com.syrofen.android.bean;

public class Center_VersionBean {
	private String issuccess;
	private String Msg;
	private String Name;
	private String Version;
	private String VersionDesc;
	/**
	 * Stored as given; this class neither builds nor checks the address.
	 */
	private String UpdateUrl;
	private String Platform;
	private String AppDesc;

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public String getUpdateUrl() {
		return UpdateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		UpdateUrl = updateUrl;
	}

	public String getVersionDesc() {
		return VersionDesc;
	}

	public void setVersionDesc(String versionDesc) {
		VersionDesc = versionDesc;
	}

	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		Version = version;
	}

	public String getPlatform() {
		return Platform;
	}

	public void setPlatform(String platform) {
		Platform = platform;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getAppDesc() {
		return AppDesc;
	}

	public void setAppDesc(String appDesc) {
		AppDesc = appDesc;
	}

	public String getIssuccess() {
		return issuccess;
	}

	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}

}
