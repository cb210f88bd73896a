/*
 * Carries the status flag and message of a server reply, read only through getters.
 */
package com.syrofen.chaogou.android.bean;

/**
 * 通用返回：issuccess 为 "1" 表示成功，Msg 为提示信息。
 */
public class Chaogou_GeneralBean {
	private String issuccess;
	private String Msg;

	public String getIssuccess() {
		return issuccess;
	}

	public String getMsg() {
		return Msg;
	}
}
