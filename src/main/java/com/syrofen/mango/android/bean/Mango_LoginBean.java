/*
 * Fields carry the reply's key names as they stand, underscores included, and nothing in the class
 * sets them; they are only read through getters.
 */
package com.syrofen.mango.android.bean;

/**
 * 登录结果：login_status 为 "0" 表示成功
 */
public class Mango_LoginBean {
	private String login_status;
	private String userid;
	private String nickname;
	private String mobilepassport;
	private String error_message;

	public String getLogin_status() {
		return login_status;
	}

	public String getUserid() {
		return userid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getMobilepassport() {
		return mobilepassport;
	}

	public String getError_message() {
		return error_message;
	}
}
