/*
 * Sign-in list reply: a success flag, an isend flag kept as a string, and Rows entries of four
 * strings each. The list field and the nested class are both named Rows, and in type position that
 * name refers to the nested class.
 */
package com.syrofen.mango.android.bean;

import java.util.ArrayList;

/**
 * 签到排行
 */
public class Mango_SignListBean {
	private String issuccess;
	private String isend;
	private ArrayList<Rows> Rows = new ArrayList<Mango_SignListBean.Rows>();

	public String getIssuccess() {
		return issuccess;
	}

	public String getIsend() {
		return isend;
	}

	public ArrayList<Rows> getRows() {
		return Rows;
	}

	public static class Rows {
		private String UserName;
		private String SysUserName;
		private String Remark;
		private String SignDate;

		public String getUserName() {
			return UserName;
		}

		public String getSysUserName() {
			return SysUserName;
		}

		public String getRemark() {
			return Remark;
		}

		public String getSignDate() {
			return SignDate;
		}
	}
}
