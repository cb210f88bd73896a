/*
 * Holds one page of a list response: status strings, a record count and an array of Rows. Each Row
 * describes one item with its title, date, area names, category, contact, owner, price,
 * description and two picture values. All values, counts and prices included, are kept as Strings,
 * so any parsing is left to callers. The class only stores and returns values and checks nothing.
 */
package com.syrofen.android.bean;

public class Center_ClassDetailBean {

	private String isend;
	private String RecordNum;
	private String issuccess;
	/**
	 * Starts as an empty array, so getRows returns a non-null array until setRows is given null.
	 * The field shares its name with the nested type; in expressions the name means this field.
	 */
	private Rows[] Rows = new Rows[0];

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
	 * Returns the stored array itself, not a copy.
	 */
	public Rows[] getRows() {
		return Rows;
	}

	public void setRows(Rows[] rows) {
		Rows = rows;
	}

	/**
	 * Static nested type, so rows can be created without a Center_ClassDetailBean instance.
	 */
	public static class Rows {
		private String itemid;
		private String itemtitle;
		private String startdate;
		private String DepAreaName;
		private String SpotareaName;
		private String CategoryBName;
		private String linkman;
		private String ItemOwner;
		private String Price;
		private String itemdesc;
		private String Picture;
		private String PicSmall;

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

		public String getItemOwner() {
			return ItemOwner;
		}

		public void setItemOwner(String itemOwner) {
			ItemOwner = itemOwner;
		}

		public String getPrice() {
			return Price;
		}

		public void setPrice(String price) {
			Price = price;
		}

		public String getItemdesc() {
			return itemdesc;
		}

		public void setItemdesc(String itemdesc) {
			this.itemdesc = itemdesc;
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
	}
}
