/*
 * Models a reply made of a success flag, two further status strings and a growable list of summary
 * records for house listings. The outer bean owns the list. The nested Rows type holds 30 String
 * properties per record with plain getters and setters. Nothing converts or validates values, so
 * counts, flags, Lat and Lng all arrive and leave as text.
 */
package com.syrofen.fangchan.android.bean;

import java.util.ArrayList;

public class Fangchan_HouseListBean {

	private String issuccess;
	/**
	 * Held as a String, so a caller needing a number must parse it and handle null or non-numeric
	 * text itself. Nothing here ties it to the size of Rows.
	 */
	private String RecordNum;
	private String isend;
	/**
	 * Starts as an empty ArrayList, so getRows returns an empty list, not null, before any setRows
	 * call. The field name matches the nested type name, but in ArrayList<Rows> the name is read
	 * as a type, so it still refers to the class.
	 */
	private ArrayList<Rows> Rows = new ArrayList<>();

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
	 * Hands out the live list, so adding or removing records through it changes this bean. For
	 * example, appending records from a later reply keeps them all in one bean.
	 */
	public ArrayList<Rows> getRows() {
		return Rows;
	}

	/**
	 * Replaces the list reference without copying elements. Passing null makes getRows return
	 * null.
	 */
	public void setRows(ArrayList<Rows> rows) {
		Rows = rows;
	}

	/**
	 * Static nested class, so records can be built with new Fangchan_HouseListBean.Rows() without
	 * an outer instance. All fields start null.
	 */
	public static class Rows {
		private String id;
		private String houseid;
		private String address;
		private String DetailAddress;
		private String ResidentialName;
		private String ResidentialID;
		private String depareaid;
		private String spotareaid;
		private String shi;
		private String ting;
		private String ws;
		private String startdatetime;
		private String mianji;
		private String rent;
		private String adtype;
		private String ispic;
		private String isbest;
		private String picture;
		private String fxPic;
		private String ResidentialPic;
		private String HasPic;
		private String PayMonth;
		private String RentDay;
		private String RentUnits;
		private String shoptype;
		private String spotname;
		private String sdate;
		private String adtypename;
		/**
		 * Lat and Lng stay as text, so code that uses them as numbers must parse them.
		 * Double.parseDouble throws NumberFormatException on an empty string and
		 * NullPointerException on null.
		 */
		private String Lat;
		private String Lng;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getHouseid() {
			return houseid;
		}

		public void setHouseid(String houseid) {
			this.houseid = houseid;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getDetailAddress() {
			return DetailAddress;
		}

		/**
		 * As with the other capitalized fields, this is not needed because the parameter name
		 * differs in case.
		 */
		public void setDetailAddress(String detailAddress) {
			DetailAddress = detailAddress;
		}

		public String getResidentialName() {
			return ResidentialName;
		}

		public void setResidentialName(String residentialName) {
			ResidentialName = residentialName;
		}

		public String getResidentialID() {
			return ResidentialID;
		}

		public void setResidentialID(String residentialID) {
			ResidentialID = residentialID;
		}

		public String getDepareaid() {
			return depareaid;
		}

		public void setDepareaid(String depareaid) {
			this.depareaid = depareaid;
		}

		public String getSpotareaid() {
			return spotareaid;
		}

		public void setSpotareaid(String spotareaid) {
			this.spotareaid = spotareaid;
		}

		public String getShi() {
			return shi;
		}

		public void setShi(String shi) {
			this.shi = shi;
		}

		public String getTing() {
			return ting;
		}

		public void setTing(String ting) {
			this.ting = ting;
		}

		public String getWs() {
			return ws;
		}

		public void setWs(String ws) {
			this.ws = ws;
		}

		public String getStartdatetime() {
			return startdatetime;
		}

		public void setStartdatetime(String startdatetime) {
			this.startdatetime = startdatetime;
		}

		public String getMianji() {
			return mianji;
		}

		public void setMianji(String mianji) {
			this.mianji = mianji;
		}

		public String getRent() {
			return rent;
		}

		public void setRent(String rent) {
			this.rent = rent;
		}

		public String getAdtype() {
			return adtype;
		}

		public void setAdtype(String adtype) {
			this.adtype = adtype;
		}

		public String getIspic() {
			return ispic;
		}

		public void setIspic(String ispic) {
			this.ispic = ispic;
		}

		public String getIsbest() {
			return isbest;
		}

		public void setIsbest(String isbest) {
			this.isbest = isbest;
		}

		public String getPicture() {
			return picture;
		}

		public void setPicture(String picture) {
			this.picture = picture;
		}

		public String getFxPic() {
			return fxPic;
		}

		public void setFxPic(String fxPic) {
			this.fxPic = fxPic;
		}

		public String getResidentialPic() {
			return ResidentialPic;
		}

		public void setResidentialPic(String residentialPic) {
			ResidentialPic = residentialPic;
		}

		public String getHasPic() {
			return HasPic;
		}

		public void setHasPic(String hasPic) {
			HasPic = hasPic;
		}

		public String getPayMonth() {
			return PayMonth;
		}

		public void setPayMonth(String payMonth) {
			PayMonth = payMonth;
		}

		public String getRentDay() {
			return RentDay;
		}

		public void setRentDay(String rentDay) {
			RentDay = rentDay;
		}

		public String getRentUnits() {
			return RentUnits;
		}

		public void setRentUnits(String rentUnits) {
			RentUnits = rentUnits;
		}

		public String getShoptype() {
			return shoptype;
		}

		public void setShoptype(String shoptype) {
			this.shoptype = shoptype;
		}

		public String getSpotname() {
			return spotname;
		}

		public void setSpotname(String spotname) {
			this.spotname = spotname;
		}

		public String getSdate() {
			return sdate;
		}

		public void setSdate(String sdate) {
			this.sdate = sdate;
		}

		public String getAdtypename() {
			return adtypename;
		}

		public void setAdtypename(String adtypename) {
			this.adtypename = adtypename;
		}

		public String getLat() {
			return Lat;
		}

		public void setLat(String lat) {
			Lat = lat;
		}

		public String getLng() {
			return Lng;
		}

		public void setLng(String lng) {
			Lng = lng;
		} 

	} 

}
