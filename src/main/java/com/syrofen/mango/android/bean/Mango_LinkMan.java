/*
 * Holds a contact's name and phone number, set only in the constructor and read through two
 * getters.
 */
package com.syrofen.mango.android.bean;

/**
 * 通讯录联系人
 */
public class Mango_LinkMan {
	private String name;
	private String phone;

	public Mango_LinkMan(String name, String phone) {
		this.name = name;
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}
}
