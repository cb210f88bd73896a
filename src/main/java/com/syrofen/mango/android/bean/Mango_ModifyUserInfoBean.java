/*
 * Profile reply: a success flag, a message, and Rows of Item objects whose seven fields are all
 * strings. Msg and Rows keep the capitalisation of the reply's keys. Rows starts as an empty list,
 * so it is not null when the object is built through its constructor and no value replaces it.
 */
package com.syrofen.mango.android.bean;

import java.util.ArrayList;

/**
 * 用户资料
 */
public class Mango_ModifyUserInfoBean {
	private String issuccess;
	private String Msg;
	private ArrayList<Item> Rows = new ArrayList<Mango_ModifyUserInfoBean.Item>();

	public String getIssuccess() {
		return issuccess;
	}

	public String getMsg() {
		return Msg;
	}

	public ArrayList<Item> getRows() {
		return Rows;
	}

	public static class Item {
		private String nickname;
		private String cell;
		private String birthday_n;
		private String province;
		private String areaname;
		private String depareaname;
		private String sex;

		public String getNickname() {
			return nickname;
		}

		public String getCell() {
			return cell;
		}

		public String getBirthday_n() {
			return birthday_n;
		}

		public String getProvince() {
			return province;
		}

		public String getAreaname() {
			return areaname;
		}

		public String getDepareaname() {
			return depareaname;
		}

		public String getSex() {
			return sex;
		}
	}
}
