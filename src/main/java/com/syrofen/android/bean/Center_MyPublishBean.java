/*
 * Holds one page of a list response: success and end strings, a record count and an array of Rows.
 * Each Row carries an item's id, title, date, two picture values, area and category names, contact
 * and description. Everything is stored as String with plain getters and setters, and nothing is
 * parsed or validated here.
 */
package com.syrofen.android.bean;

public class Center_MyPublishBean {

	private String issuccess;
	private String RecordNum;
	private String isend;
	/**
	 * Defaults to an empty array, so getRows is non-null until setRows stores null. The name also
	 * names the nested type, but in expressions it means this field.
	 */
	private Rows[] Rows = new Rows[0];

	public String getIssuccess() {
		return issuccess;
	}

	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}

	public String getRecordNum() {
		return RecordNum;
	}

	public void setRecordNum(String recordNum) {
		RecordNum = recordNum;
	}

	public String getIsend() {
		return isend;
	}

	public void setIsend(String isend) {
		this.isend = isend;
	}

	/**
	 * Returns the stored array, not a copy, so changes to its elements show in this bean.
	 */
	public Rows[] getRows() {
		return Rows;
	}

	public void setRows(Rows[] rows) {
		Rows = rows;
	}

	/**
	 * Static, so rows can exist without an outer instance.
	 */
	public static class Rows {

		private String itemid;
		private String itemtitle;
		private String startdate;
		private String Picture;
		private String PicSmall;
		private String DepAreaName;
		private String SpotareaName;
		private String CategoryBName;
		private String linkman;
		private String itemdesc;

		public String getItemid() {
			return itemid;
		}

		public void setItemid(String itemid) {
			this.itemid = itemid;
		}

		public String getItemtitle() {
			return itemtitle;
		}

		public void setItemtitle(String itemtitle) {
			this.itemtitle = itemtitle;
		}

		public String getStartdate() {
			return startdate;
		}

		public void setStartdate(String startdate) {
			this.startdate = startdate;
		}

		public String getPicture() {
			return Picture;
		}

		public void setPicture(String picture) {
			Picture = picture;
		}

		public String getPicSmall() {
			return PicSmall;
		}

		public void setPicSmall(String picSmall) {
			PicSmall = picSmall;
		}

		public String getDepAreaName() {
			return DepAreaName;
		}

		public void setDepAreaName(String depAreaName) {
			DepAreaName = depAreaName;
		}

		public String getSpotareaName() {
			return SpotareaName;
		}

		public void setSpotareaName(String spotareaName) {
			SpotareaName = spotareaName;
		}

		public String getCategoryBName() {
			return CategoryBName;
		}

		public void setCategoryBName(String categoryBName) {
			CategoryBName = categoryBName;
		}

		public String getLinkman() {
			return linkman;
		}

		public void setLinkman(String linkman) {
			this.linkman = linkman;
		}

		public String getItemdesc() {
			return itemdesc;
		}

		public void setItemdesc(String itemdesc) {
			this.itemdesc = itemdesc;
		}

	}
}
