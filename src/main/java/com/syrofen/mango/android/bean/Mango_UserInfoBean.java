/*
 * Holds a success flag and a list of user profile rows: nick name, email, photo URL and status,
 * and three mango counters, all as strings. Callers usually read the first row, and must check
 * that the list is not empty before doing so.
 */
package com.syrofen.mango.android.bean;

import java.util.ArrayList;

public class Mango_UserInfoBean {
	private String issuccess;
	/**
	 * Starts empty, not null, so getRows().size() is safe before any rows are set; setRows stores
	 * whatever reference it is given.
	 */
	private ArrayList<Item> Rows=new ArrayList<Item>();
	/**
	 * Profile row; MangoCount, MangoGet and MangoPay are strings, so any sum or comparison between
	 * them needs parsing first.
	 */
	public static class Item{
		private String NickName;
		private String Email;
		private String PhotoUrl;
		private String PhotoStatus;
		private String MangoCount;
		private String MangoGet;
		private String MangoPay;
		public String getNickName() {
			return NickName;
		}
		public void setNickName(String nickName) {
			NickName = nickName;
		}
		public String getEmail() {
			return Email;
		}
		public void setEmail(String email) {
			Email = email;
		}
		public String getPhotoUrl() {
			return PhotoUrl;
		}
		public void setPhotoUrl(String photoUrl) {
			PhotoUrl = photoUrl;
		}
		public String getPhotoStatus() {
			return PhotoStatus;
		}
		public void setPhotoStatus(String photoStatus) {
			PhotoStatus = photoStatus;
		}
		public String getMangoCount() {
			return MangoCount;
		}
		public void setMangoCount(String mangoCount) {
			MangoCount = mangoCount;
		}
		public String getMangoGet() {
			return MangoGet;
		}
		public void setMangoGet(String mangoGet) {
			MangoGet = mangoGet;
		}
		public String getMangoPay() {
			return MangoPay;
		}
		public void setMangoPay(String mangoPay) {
			MangoPay = mangoPay;
		}
		
		
	}
	public String getIssuccess() {
		return issuccess;
	}
	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}
	public ArrayList<Item> getRows() {
		return Rows;
	}
	public void setRows(ArrayList<Item> rows) {
		Rows = rows;
	}
}
