/*
 * Holds the details of one job posting: ItemTitle, ItemPrice, workporpety, HireNum, Edu, WorkExp,
 * WorkArea, company name and address, ItemTel and ItemDesc. Every value, including the count, is a
 * String, so callers parse numbers themselves. The getters and setters only store and return
 * values.
 */
package com.syrofen.android.bean;

public class Center_RecruitItemBean {

	private String ItemTitle;
	private String ItemPrice;
	/**
	 * The getter and setter use the same spelling, so a rename must change all three.
	 */
	private String workporpety;
	/**
	 * A count held as String, with no check that it is numeric; it is null until set.
	 */
	private String HireNum;
	private String Edu;
	private String WorkExp;
	private String WorkArea;
	private String companyaddress;
	private String companyname;
	private String ItemTel;
	private String ItemDesc;

	public String getItemTitle() {
		return ItemTitle;
	}

	public void setItemTitle(String itemTitle) {
		ItemTitle = itemTitle;
	}

	public String getItemPrice() {
		return ItemPrice;
	}

	public void setItemPrice(String itemPrice) {
		ItemPrice = itemPrice;
	}

	public String getWorkporpety() {
		return workporpety;
	}

	public void setWorkporpety(String workporpety) {
		this.workporpety = workporpety;
	}

	public String getHireNum() {
		return HireNum;
	}

	public void setHireNum(String hireNum) {
		HireNum = hireNum;
	}

	public String getEdu() {
		return Edu;
	}

	public void setEdu(String edu) {
		Edu = edu;
	}

	public String getWorkExp() {
		return WorkExp;
	}

	public void setWorkExp(String workExp) {
		WorkExp = workExp;
	}

	public String getWorkArea() {
		return WorkArea;
	}

	public void setWorkArea(String workArea) {
		WorkArea = workArea;
	}

	public String getCompanyaddress() {
		return companyaddress;
	}

	public void setCompanyaddress(String companyaddress) {
		this.companyaddress = companyaddress;
	}

	public String getItemTel() {
		return ItemTel;
	}

	public void setItemTel(String itemTel) {
		ItemTel = itemTel;
	}

	public String getItemDesc() {
		return ItemDesc;
	}

	public void setItemDesc(String itemDesc) {
		ItemDesc = itemDesc;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	
}
