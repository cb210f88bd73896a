/*
 * Holds one detail response as a success flag and a list of Items describing an advertised
 * experience. Each Item has a logo, banner, description, name, address, phone, date-time, tip and
 * stores field, all as plain strings. No formatting or parsing happens here; callers turn the
 * date-time or stores text into other types themselves.
 */
package com.syrofen.mango.android.bean;

import java.util.ArrayList;

public class Mango_ExperienceDetailBean {
	private String issuccess;

	/**
	 * Starts empty; callers that read only the first row must check the size before calling
	 * get(0).
	 */
	private ArrayList<Item> Rows = new ArrayList<Mango_ExperienceDetailBean.Item>();

	public String getIssuccess() {
		return issuccess;
	}

	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}

	public ArrayList<Item> getRows() {
		return Rows;
	}

	public void setRows(ArrayList<Item> rows) {
		Rows = rows;
	}

	/**
	 * Static nested with only the implicit no-arg constructor, so instances are filled field by
	 * field through setters.
	 */
	public static class Item {

		private String AdvertiseLogo;
		private String AdvertiseBanner;

		private String AdvertiseDesc;

		private String AdvertiseName;

		private String Address;

		private String Tel;

		/**
		 * The date-time is stored as unparsed text in whatever format was supplied.
		 */
		private String DateTime;

		private String AdvertiseTip;

		/**
		 * The stores value is a single string, not a list; any splitting into separate stores is
		 * left to the caller.
		 */
		private String AdvertiseStores;

		public String getAdvertiseLogo() {
			return AdvertiseLogo;
		}

		public void setAdvertiseLogo(String advertiseLogo) {
			AdvertiseLogo = advertiseLogo;
		}

		public String getAdvertiseBanner() {
			return AdvertiseBanner;
		}

		public void setAdvertiseBanner(String advertiseBanner) {
			AdvertiseBanner = advertiseBanner;
		}

		public String getAdvertiseDesc() {
			return AdvertiseDesc;
		}

		public void setAdvertiseDesc(String advertiseDesc) {
			AdvertiseDesc = advertiseDesc;
		}

		public String getAdvertiseName() {
			return AdvertiseName;
		}

		public void setAdvertiseName(String advertiseName) {
			AdvertiseName = advertiseName;
		}

		public String getAddress() {
			return Address;
		}

		public void setAddress(String address) {
			Address = address;
		}

		public String getTel() {
			return Tel;
		}

		public void setTel(String tel) {
			Tel = tel;
		}

		public String getDateTime() {
			return DateTime;
		}

		public void setDateTime(String dateTime) {
			DateTime = dateTime;
		}

		public String getAdvertiseTip() {
			return AdvertiseTip;
		}

		public void setAdvertiseTip(String advertiseTip) {
			AdvertiseTip = advertiseTip;
		}

		public String getAdvertiseStores() {
			return AdvertiseStores;
		}

		public void setAdvertiseStores(String advertiseStores) {
			AdvertiseStores = advertiseStores;
		}

	}

}
