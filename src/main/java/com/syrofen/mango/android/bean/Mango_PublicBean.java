/*
 * Two string fields; the screens above treat issuccess equal to "1" as success and show Msg
 * otherwise.
 */
package com.syrofen.mango.android.bean;

/**
 * 通用返回结果：{"issuccess":"1","Msg":"..."}
 */
public class Mango_PublicBean {
	private String issuccess;
	private String Msg;

	public String getIssuccess() {
		return issuccess;
	}

	public String getMsg() {
		return Msg;
	}
}
