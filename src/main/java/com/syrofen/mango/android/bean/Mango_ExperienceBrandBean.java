/*
 * Holds one list response of brand entries, with text flags for success, login need and end of
 * data, plus a record count as text. Each Item carries two separate IDs, a name, a website, banner
 * text and several Mango-related values, all stored as strings with no parsing. Unlike the
 * delivery-address bean, neither class here is Serializable.
 */
package com.syrofen.mango.android.bean;

import java.util.ArrayList;

public class Mango_ExperienceBrandBean {
	private String issuccess;
	private String isneedlogin;
	private String RecordNum;
	private String isend;
	/**
	 * Starts as an empty list, so callers can iterate it before any rows are set.
	 */
	private ArrayList<Item> Rows = new ArrayList<Mango_ExperienceBrandBean.Item>();
	public String getIssuccess() {
		return issuccess;
	}
	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}
	public String getIsneedlogin() {
		return isneedlogin;
	}
	public void setIsneedlogin(String isneedlogin) {
		this.isneedlogin = isneedlogin;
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
	public ArrayList<Item> getRows() {
		return Rows;
	}
	public void setRows(ArrayList<Item> rows) {
		Rows = rows;
	}

	/**
	 * Item has only the implicit no-arg constructor, so each field is filled through its setter.
	 */
	public static class Item {
		/**
		 * id and adv_id are distinct fields; keep them apart when mapping or comparing items.
		 */
		private String id;
		private String adv_id;
		private String AdvertiseName;
		private String WebSite;
		/**
		 * Mango, MangoWay and GetRestrict are raw text, so any numeric use needs a parse that can
		 * fail on empty or non-numeric input.
		 */
		private String Mango;
		private String MangoWay;
		private String GetRestrict;
		private String ActivityKey;
		/**
		 * Declared last, but its accessors come first; field order has no effect here.
		 */
		private String AdvertiseBanner;

		public String getAdvertiseBanner() {
			return AdvertiseBanner;
		}
		public void setAdvertiseBanner(String advertiseBanner) {
			AdvertiseBanner = advertiseBanner;
		}
		public String getAdvertiseName() {
			return AdvertiseName;
		}
		public void setAdvertiseName(String advertiseName) {
			AdvertiseName = advertiseName;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getAdv_id() {
			return adv_id;
		}
		public void setAdv_id(String adv_id) {
			this.adv_id = adv_id;
		}
		public String getWebSite() {
			return WebSite;
		}
		public void setWebSite(String webSite) {
			WebSite = webSite;
		}
		public String getMango() {
			return Mango;
		}
		public void setMango(String mango) {
			Mango = mango;
		}
		public String getMangoWay() {
			return MangoWay;
		}
		public void setMangoWay(String mangoWay) {
			MangoWay = mangoWay;
		}
		public String getGetRestrict() {
			return GetRestrict;
		}
		public void setGetRestrict(String getRestrict) {
			GetRestrict = getRestrict;
		}
		public String getActivityKey() {
			return ActivityKey;
		}
		public void setActivityKey(String activityKey) {
			ActivityKey = activityKey;
		}

	
	}
}
