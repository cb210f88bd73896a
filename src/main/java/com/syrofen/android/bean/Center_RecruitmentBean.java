/*
 * Holds one page of a listing response: a record count, success and end strings and an array of
 * Rows. Each Row has an id, title, date, city and area names and description. All values are
 * Strings, and the class stores and returns them without checks.
 */
package com.syrofen.android.bean;

public class Center_RecruitmentBean {

	private String RecordNum;
	private String issuccess;
	/**
	 * Starts empty, so getRows is non-null until setRows stores null. In expressions the name
	 * refers to this field, not the nested type.
	 */
	private Rows[] Rows = new Rows[0];
	private String isend;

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

	/**
	 * Returns the array itself, not a copy.
	 */
	public Rows[] getRows() {
		return Rows;
	}

	public void setRows(Rows[] rows) {
		Rows = rows;
	}

	public static class Rows {
		private String id;
		private String title;
		private String startdate;
		private String CityName;
		private String DepAreaName;
		private String itemdesc;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getStartdate() {
			return startdate;
		}

		public void setStartdate(String startdate) {
			this.startdate = startdate;
		}

		public String getCityName() {
			return CityName;
		}

		public void setCityName(String cityName) {
			CityName = cityName;
		}

		public String getDepAreaName() {
			return DepAreaName;
		}

		public void setDepAreaName(String depAreaName) {
			DepAreaName = depAreaName;
		}

		public String getItemdesc() {
			return itemdesc;
		}

		public void setItemdesc(String itemdesc) {
			this.itemdesc = itemdesc;
		}
	}
}
