package com.syrofen.chaogou.android.bean;

import java.util.List;

/**
 * 用户资料：Rows 只有一条；birthday_n 为 yyyy-MM-dd，sex 为 "1" 表示女。
 */
public class Chaogou_ModifyUserInfoBean {
	private String issuccess;
	private String Msg;
	private List<Rows> Rows;

	public String getIssuccess() {
		return issuccess;
	}

	public String getMsg() {
		return Msg;
	}

	public List<Rows> getRows() {
		return Rows;
	}

	public static class Rows {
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
