/*
 * Holds a reply with a message, status strings and a single record of version data. Here the
 * record is one object, not an array or list as in the house beans. All values are stored and
 * returned exactly as given.
 */
package com.syrofen.fangchan.android.bean;

public class Fangchan_VersionBean {

	private String Msg;
	private String isend;
	private String RecordNum;
	private String issuccess;
	/**
	 * Starts with an empty record, so getRows().getVersion() returns null instead of throwing
	 * before any setter runs. Calling setRows(null) removes that guarantee.
	 */
	private Rows Rows = new Rows();

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public String getIsend() {
		return isend;
	}

	public void setIsend(String isend) {
		this.isend = isend;
	}

	public String getRecordNum() {
		return RecordNum;
	}

	public void setRecordNum(String recordNum) {
		RecordNum = recordNum;
	}

	public String getIssuccess() {
		return issuccess;
	}

	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}

	public Rows getRows() {
		return Rows;
	}

	public void setRows(Rows rows) {
		Rows = rows;
	}

	/**
	 * Only the implicit no-argument constructor exists, so all five fields begin null.
	 */
	public static class Rows {
		private String Version;
		private String VersionDesc;
		private String UpdateUrl;
		private String Platform;
		private String Release;

		public String getVersion() {
			return Version;
		}

		public void setVersion(String version) {
			Version = version;
		}

		public String getVersionDesc() {
			return VersionDesc;
		}

		public void setVersionDesc(String versionDesc) {
			VersionDesc = versionDesc;
		}

		public String getUpdateUrl() {
			return UpdateUrl;
		}

		public void setUpdateUrl(String updateUrl) {
			UpdateUrl = updateUrl;
		}

		public String getPlatform() {
			return Platform;
		}

		public void setPlatform(String platform) {
			Platform = platform;
		}

		public String getRelease() {
			return Release;
		}

		public void setRelease(String release) {
			Release = release;
		}

	}

}
