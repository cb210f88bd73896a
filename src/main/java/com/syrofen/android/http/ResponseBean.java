/*
 * Generic server reply holder with a success flag string and a message; it has only getters.
 */
package com.syrofen.android.http;

/**
 * 通用返回：issuccess 为 "1" 表示成功，msg 为服务器消息。
 */
public class ResponseBean {

	private String issuccess;
	private String msg;

	public String getIssuccess() {
		return issuccess;
	}

	public String getMsg() {
		return msg;
	}
}
