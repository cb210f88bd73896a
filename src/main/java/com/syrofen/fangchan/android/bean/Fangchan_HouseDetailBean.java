/*
 * Models a reply that holds a success flag and an array of detailed records, each record a flat
 * set of String properties of one house listing. The outer object owns the array, and the nested
 * Rows type only stores and returns values. Every value, including ones that look numeric, stays a
 * String, so callers must parse and check them. Unlike Fangchan_House, neither class implements
 * Serializable.
 */
package com.syrofen.fangchan.android.bean;

public class Fangchan_HouseDetailBean {

	/**
	 * Kept as raw text. Nothing here turns it into a boolean, so callers compare the string
	 * themselves.
	 */
	private String issuccess;
	/**
	 * The field shares its name with the nested type. Java resolves Rows[] as the type and the
	 * second Rows as the field. Starting from an empty array means getRows returns a zero-length
	 * array, not null, until setRows stores something else.
	 */
	private Rows[] Rows = new Rows[] {};

	public String getIssuccess() {
		return issuccess;
	}

	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}

	/**
	 * Returns the stored array itself, not a copy, so writing an element through the result
	 * changes this bean.
	 */
	public Rows[] getRows() {
		return Rows;
	}

	/**
	 * Accepts null, after which getRows returns null and a caller looping over the result would
	 * throw NullPointerException. The empty default is lost as soon as this is called.
	 */
	public void setRows(Rows[] rows) {
		Rows = rows;
	}

	/**
	 * Static, so a record can be created without an enclosing Fangchan_HouseDetailBean. It has
	 * only the implicit no-argument constructor, so all 32 fields start null and are filled
	 * through the setters.
	 */
	public static class Rows {
		private String userid;
		private String adtype;
		private String address;
		private String beizhu;
		private String DetailAddress;
		private String areaid;
		private String depareaid;
		private String spotareaid;
		private String ResidentialID;
		private String ResidentialName;
		private String OfficeID;
		private String OfficeName;
		private String mianji;
		private String startdatetime;
		private String rent;
		private String shebei;
		private String shi;
		private String ting;
		private String ws;
		private String louceng;
		private String zonglouceng;
		private String picture;
		private String agency;
		private String HouseAge;
		private String rentDay;
		private String PayMonth;
		private String MortgageMonth;
		private String Mobile;
		private String linkman;
		private String propertyFees;
		private String houserStatu;
		private String Structure;

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getAdtype() {
			return adtype;
		}

		public void setAdtype(String adtype) {
			this.adtype = adtype;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getBeizhu() {
			return beizhu;
		}

		public void setBeizhu(String beizhu) {
			this.beizhu = beizhu;
		}

		public String getDetailAddress() {
			return DetailAddress;
		}

		/**
		 * Capitalized fields such as DetailAddress are assigned without this because the
		 * lower-case parameter name does not shadow them. Every setter whose field starts with a
		 * capital follows the same pattern.
		 */
		public void setDetailAddress(String detailAddress) {
			DetailAddress = detailAddress;
		}

		public String getAreaid() {
			return areaid;
		}

		public void setAreaid(String areaid) {
			this.areaid = areaid;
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

		public String getResidentialID() {
			return ResidentialID;
		}

		public void setResidentialID(String residentialID) {
			ResidentialID = residentialID;
		}

		public String getResidentialName() {
			return ResidentialName;
		}

		public void setResidentialName(String residentialName) {
			ResidentialName = residentialName;
		}

		public String getOfficeID() {
			return OfficeID;
		}

		public void setOfficeID(String officeID) {
			OfficeID = officeID;
		}

		public String getOfficeName() {
			return OfficeName;
		}

		public void setOfficeName(String officeName) {
			OfficeName = officeName;
		}

		public String getMianji() {
			return mianji;
		}

		public void setMianji(String mianji) {
			this.mianji = mianji;
		}

		public String getStartdatetime() {
			return startdatetime;
		}

		public void setStartdatetime(String startdatetime) {
			this.startdatetime = startdatetime;
		}

		public String getRent() {
			return rent;
		}

		public void setRent(String rent) {
			this.rent = rent;
		}

		public String getShebei() {
			return shebei;
		}

		public void setShebei(String shebei) {
			this.shebei = shebei;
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

		public String getLouceng() {
			return louceng;
		}

		public void setLouceng(String louceng) {
			this.louceng = louceng;
		}

		public String getZonglouceng() {
			return zonglouceng;
		}

		public void setZonglouceng(String zonglouceng) {
			this.zonglouceng = zonglouceng;
		}

		public String getPicture() {
			return picture;
		}

		public void setPicture(String picture) {
			this.picture = picture;
		}

		public String getAgency() {
			return agency;
		}

		public void setAgency(String agency) {
			this.agency = agency;
		}

		public String getHouseAge() {
			return HouseAge;
		}

		public void setHouseAge(String houseAge) {
			HouseAge = houseAge;
		}

		public String getRentDay() {
			return rentDay;
		}

		public void setRentDay(String rentDay) {
			this.rentDay = rentDay;
		}

		public String getPayMonth() {
			return PayMonth;
		}

		public void setPayMonth(String payMonth) {
			PayMonth = payMonth;
		}

		public String getMortgageMonth() {
			return MortgageMonth;
		}

		public void setMortgageMonth(String mortgageMonth) {
			MortgageMonth = mortgageMonth;
		}

		public String getMobile() {
			return Mobile;
		}

		public void setMobile(String mobile) {
			Mobile = mobile;
		}

		public String getLinkman() {
			return linkman;
		}

		public void setLinkman(String linkman) {
			this.linkman = linkman;
		}

		public String getPropertyFees() {
			return propertyFees;
		}

		public void setPropertyFees(String propertyFees) {
			this.propertyFees = propertyFees;
		}

		public String getHouserStatu() {
			return houserStatu;
		}

		public void setHouserStatu(String houserStatu) {
			this.houserStatu = houserStatu;
		}

		public String getStructure() {
			return Structure;
		}

		public void setStructure(String structure) {
			Structure = structure;
		}

	} 

}
