/*
 * Holds one response as a success flag and a list of activity records. Every value is kept as
 * text, IDs and flags included, so callers must compare strings or parse numbers themselves. The
 * outer object and each Item expose plain getters and setters with no checks or conversion.
 */
package com.syrofen.mango.android.bean;

import java.util.ArrayList;

public class Mango_ActiveRecordBean {

	private String issuccess;
	/**
	 * The list starts empty, so getRows returns a list rather than null unless setRows is later
	 * given null.
	 */
	private ArrayList<Item> Rows = new ArrayList<Mango_ActiveRecordBean.Item>();

	public String getIssuccess() {
		return issuccess;
	}

	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}

	/**
	 * Returns the live list, not a copy, so callers that add or remove items change this bean.
	 */
	public ArrayList<Item> getRows() {
		return Rows;
	}

	/**
	 * Replaces the list reference outright; the old list is not merged in.
	 */
	public void setRows(ArrayList<Item> rows) {
		Rows = rows;
	}

	/**
	 * Static nested, so an Item can be created without an outer bean instance.
	 */
	public static class Item {
	    private String id;

		private String StoreId;

		private String AdvertiseId;

		private String UserId;

		private String IMEICode;
		private String PostDate;
		
		/**
		 * IsDel and IsAuit are stored as raw text with no parsing, so callers decide which strings
		 * count as set.
		 */
		private String IsDel;

		private String IsAuit;

		private String AdvertiseName;

		private String StoreName;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getStoreId() {
			return StoreId;
		}

		public void setStoreId(String storeId) {
			StoreId = storeId;
		}

		public String getAdvertiseId() {
			return AdvertiseId;
		}

		public void setAdvertiseId(String advertiseId) {
			AdvertiseId = advertiseId;
		}

		public String getUserId() {
			return UserId;
		}

		public void setUserId(String userId) {
			UserId = userId;
		}

		public String getIMEICode() {
			return IMEICode;
		}

		public void setIMEICode(String iMEICode) {
			IMEICode = iMEICode;
		}

		public String getPostDate() {
			return PostDate;
		}

		public void setPostDate(String postDate) {
			PostDate = postDate;
		}

		public String getIsDel() {
			return IsDel;
		}

		public void setIsDel(String isDel) {
			IsDel = isDel;
		}

		public String getIsAuit() {
			return IsAuit;
		}

		public void setIsAuit(String isAuit) {
			IsAuit = isAuit;
		}

		public String getAdvertiseName() {
			return AdvertiseName;
		}

		public void setAdvertiseName(String advertiseName) {
			AdvertiseName = advertiseName;
		}

		public String getStoreName() {
			return StoreName;
		}

		public void setStoreName(String storeName) {
			StoreName = storeName;
		}
		
	}
}
