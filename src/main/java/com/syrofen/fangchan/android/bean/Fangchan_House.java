/*
 * Carries ten String attributes of one listing, set together through its only constructor and
 * afterwards changed one at a time by the setters. Values are stored as given, with no parsing or
 * null checks. The object can be written with Java serialization.
 */
package com.syrofen.fangchan.android.bean;

import java.io.Serializable;

public class Fangchan_House implements Serializable {

	/**
	 * Kept at 1L so that instances serialized before a field is added still read back, with any
	 * new field left null. Change it only when old serialized data must be rejected.
	 */
	private static final long serialVersionUID = 1L;

	/** 广告类型 */
	private String adtype;
	/** 大区编号 */
	private String areaid;
	/** 小区编号 */
	private String depareaid;
	/** 所在地区 */
	private String spotareaid;
	/** 价格 */
	private String price;
	/** 房源的室 */
	private String shi;
	/** 代理公司编号 */
	private String agency;
	/** 房源的面积 */
	private String mianji;
	/** 商铺类型 */
	private String shoptype;
	/** 详细地址 */
	private String address;

	/**
	 * There is no no-argument constructor, so every instance needs all ten values. Because every
	 * parameter is a String, swapping two arguments, such as price and mianji, still compiles and
	 * silently stores each value in the wrong field.
	 */
	public Fangchan_House(String adtype, String areaid, String depareaid,
			String spotareaid, String price, String shi, String agency,
			String mianji, String shoptype, String address) {
		super();
		this.adtype = adtype;
		this.areaid = areaid;
		this.depareaid = depareaid;
		this.spotareaid = spotareaid;
		this.price = price;
		this.shi = shi;
		this.agency = agency;
		this.mianji = mianji;
		this.shoptype = shoptype;
		this.address = address;
	}

	public String getAdtype() {
		return adtype;
	}

	public void setAdtype(String adtype) {
		this.adtype = adtype;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getShi() {
		return shi;
	}

	public void setShi(String shi) {
		this.shi = shi;
	}

	public String getAgency() {
		return agency;
	}

	public void setAgency(String agency) {
		this.agency = agency;
	}

	public String getMianji() {
		return mianji;
	}

	public void setMianji(String mianji) {
		this.mianji = mianji;
	}

	public String getShoptype() {
		return shoptype;
	}

	public void setShoptype(String shoptype) {
		this.shoptype = shoptype;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
