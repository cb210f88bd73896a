/*
 * Holds one result with a Rows array, where each element is a flat record for one photo entry.
 * There are only getters and setters, and no value is checked. The array starts empty, so an
 * object that was never filled reports zero entries.
 */
package com.syrofen.chaogou.android.bean;

//喜欢的超购宝贝
public class Chaogou_MyChaogouLikeBean {
	private String Msg;
	private String isend;
	private String RecordNum;
	private String issuccess;
	private Rows[] Rows = {};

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

	public Rows[] getRows() {
		return Rows;
	}

	public void setRows(Rows[] rows) {
		Rows = rows;
	}

	public static class Rows {
		/**
		 * The only int field in these beans. An unset id reads 0 while every String field reads
		 * null, so an unset id cannot be told apart from an explicit id of 0.
		 */
		private int id;
		/**
		 * LoveDate is stored as the raw string, with no date parsing or format check here.
		 */
		private String LoveDate;
		private String photoID;
		private String PhotoName;
		private String PhotoUrl;
		private String OriWidth;
		private String OriHeight;
		/**
		 * Prices are text here too, so "12.50" and "12.5" are unequal as strings though equal as
		 * numbers.
		 */
		private String Price;
		private String OrgPrice;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getLoveDate() {
			return LoveDate;
		}

		public void setLoveDate(String loveDate) {
			LoveDate = loveDate;
		}

		public String getPhotoID() {
			return photoID;
		}

		public void setPhotoID(String photoID) {
			this.photoID = photoID;
		}

		public String getPhotoName() {
			return PhotoName;
		}

		public void setPhotoName(String photoName) {
			PhotoName = photoName;
		}

		public String getPhotoUrl() {
			return PhotoUrl;
		}

		public void setPhotoUrl(String photoUrl) {
			PhotoUrl = photoUrl;
		}

		public String getOriWidth() {
			return OriWidth;
		}

		public void setOriWidth(String oriWidth) {
			OriWidth = oriWidth;
		}

		public String getOriHeight() {
			return OriHeight;
		}

		public void setOriHeight(String oriHeight) {
			OriHeight = oriHeight;
		}

		public String getPrice() {
			return Price;
		}

		public void setPrice(String price) {
			Price = price;
		}

		public String getOrgPrice() {
			return OrgPrice;
		}

		public void setOrgPrice(String orgPrice) {
			OrgPrice = orgPrice;
		}

	}
}
