/*
 * Result of an upload or publish request: a success flag kept as a string, a message, and for
 * uploads a piclist of comma-separated image addresses.
 */
package com.syrofen.android.bean;

/**
 * 上传图片、发布信息、发布招聘的返回结果
 */
public class Center_PublishPicUrl {

	private String issuccess;
	private String Msg;
	// 上传成功后的图片地址，逗号分隔
	private String piclist;

	public String getIssuccess() {
		return issuccess;
	}

	public String getMsg() {
		return Msg;
	}

	public String getPiclist() {
		return piclist;
	}
}
