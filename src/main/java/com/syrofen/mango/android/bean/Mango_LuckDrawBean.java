/*
 * Holds one draw response as a success flag and a list of result Items. Each Item carries the
 * award flag, a URL, a prize name, Mango and play counts, the result, the Mango gained and a flash
 * index. Every value is a string, so any count or index must be parsed before arithmetic or
 * indexing.
 */
package com.syrofen.mango.android.bean;

import java.util.ArrayList;

public class Mango_LuckDrawBean {
	private String issuccess;
	/**
	 * Starts empty, so getRows is safe to iterate before any data is set.
	 */
	private ArrayList<Item>Rows=new ArrayList<Mango_LuckDrawBean.Item>();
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
	/**
	 * Item has only the implicit constructor, and every field stays null until its setter runs.
	 */
	public static class Item{
		private String IsAward;
		private String Url;
		private String PrizeName;
		private String MangoCount;
		/**
		 * MangoCount and PlayedCount are text; parsing them fails on null, empty or non-numeric
		 * values.
		 */
		private String PlayedCount;
		private String Result;
		private String GetMango;
		/**
		 * The index is stored as text, so it must be parsed to an int before use as a position.
		 */
		private String FlashIndex;
	
		public String getResult() {
			return Result;
		}
		public void setResult(String result) {
			Result = result;
		}
		public String getGetMango() {
			return GetMango;
		}
		public void setGetMango(String getMango) {
			GetMango = getMango;
		}
		public String getFlashIndex() {
			return FlashIndex;
		}
		public void setFlashIndex(String flashIndex) {
			FlashIndex = flashIndex;
		}
		public String getIsAward() {
			return IsAward;
		}
		public void setIsAward(String isAward) {
			IsAward = isAward;
		}
		public String getUrl() {
			return Url;
		}
		public void setUrl(String url) {
			Url = url;
		}
		public String getPrizeName() {
			return PrizeName;
		}
		public void setPrizeName(String prizeName) {
			PrizeName = prizeName;
		}
		public String getMangoCount() {
			return MangoCount;
		}
		public void setMangoCount(String mangoCount) {
			MangoCount = mangoCount;
		}
		public String getPlayedCount() {
			return PlayedCount;
		}
		public void setPlayedCount(String playedCount) {
			PlayedCount = playedCount;
		}
		
		
	}
}
