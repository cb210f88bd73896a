/*
 * Read-only holder for a company's name, address, phone, contact person and email; it has only
 * getters, so the fields stay null until something fills them.
 */
package com.syrofen.android.bean;

/**
 * 发布招聘时预先填入的公司信息
 */
public class Center_PublishMreGetCom {

	private String companyname;
	private String address;
	private String tel;
	private String linkman;
	private String email;

	public String getCompanyname() {
		return companyname;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}

	public String getLinkman() {
		return linkman;
	}

	public String getEmail() {
		return email;
	}
}
