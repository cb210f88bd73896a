/*
 * Holds the details of one item as Strings: title, description, contact, phone, price, address and
 * an image value. It has plain getters and setters and no checks.
 */
package com.syrofen.android.bean;

public class Center_ClassItemBean {

	private String ItemTitle;
	private String ItemDesc;
	private String linkman;
	/**
	 * Kept as String, so any characters given are stored unchanged.
	 */
	private String ItemTel;
	private String ItemPrice;
	private String address;
	/**
	 * One String, not a list; this class does not split or parse it.
	 */
	private String ImgList;

	public String getItemTitle() {
		return ItemTitle;
	}

	public void setItemTitle(String itemTitle) {
		ItemTitle = itemTitle;
	}

	public String getItemDesc() {
		return ItemDesc;
	}

	public void setItemDesc(String itemDesc) {
		ItemDesc = itemDesc;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getItemTel() {
		return ItemTel;
	}

	public void setItemTel(String itemTel) {
		ItemTel = itemTel;
	}

	public String getItemPrice() {
		return ItemPrice;
	}

	public void setItemPrice(String itemPrice) {
		ItemPrice = itemPrice;
	}

	public String getImgList() {
		return ImgList;
	}

	public void setImgList(String imgList) {
		ImgList = imgList;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
