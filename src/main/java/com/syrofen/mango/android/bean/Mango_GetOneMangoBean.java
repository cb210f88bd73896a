/*
 * Holds a two-field reply: a success flag under the name issucess and a message, both as text.
 */
package com.syrofen.mango.android.bean;

public class Mango_GetOneMangoBean {
	private String issucess;
	private String Msg;
	public String getMsg() {
		return Msg;
	}
	public void setMsg(String msg) {
		Msg = msg;
	}
	public String getIssucess() {
		return issucess;
	}
	public void setIssucess(String issucess) {
		this.issucess = issucess;
	}
	
	
}
