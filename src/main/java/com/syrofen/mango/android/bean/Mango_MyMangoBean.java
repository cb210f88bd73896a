/*
 * Holds one page of Mango history: a success flag, a record count and an end flag, all as text,
 * plus a list of entries. Each entry gives an amount, an add date, a channel name and ID, and a
 * reason, all as strings. Getters return the stored references with no conversion.
 */
package com.syrofen.mango.android.bean;

import java.util.ArrayList;

public class Mango_MyMangoBean {
	private String issuccess;
	private String RecordNum;
	private String isend;
	/**
	 * Starts empty, so an absent row list reads as zero entries rather than null.
	 */
	private ArrayList<Item>Rows=new ArrayList<Mango_MyMangoBean.Item>();
	public String getIssuccess() {
		return issuccess;
	}
	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}
	public String getRecordNum() {
		return RecordNum;
	}
	public void setRecordNum(String recordNum) {
		RecordNum = recordNum;
	}
	public String getIsend() {
		return isend;
	}
	public void setIsend(String isend) {
		this.isend = isend;
	}
	public ArrayList<Item> getRows() {
		return Rows;
	}
	public void setRows(ArrayList<Item> rows) {
		Rows = rows;
	}
	/**
	 * Item has only the implicit constructor; fields are set one by one and stay null until then.
	 */
	public static class Item{
		private String Mango;
		/**
		 * The add date is stored as unparsed text.
		 */
		private String adddate;
		private String ChannelName;
		private String ChannelID;
		/**
		 * Reason is free text kept beside the channel fields; nothing here ties it to them.
		 */
		private String reason; 
		public String getChannelID() {
		return ChannelID;
	}
	public void setChannelID(String channelID) {
		ChannelID = channelID;
	}
	public String getReason() {
			return reason;
		}
		public void setReason(String reason) {
			this.reason = reason;
		}
		public String getMango() {
			return Mango;
		}
		public void setMango(String mango) {
			Mango = mango;
		}
		public String getAdddate() {
			return adddate;
		}
		public void setAdddate(String adddate) {
			this.adddate = adddate;
		}
		public String getChannelName() {
			return ChannelName;
		}
		public void setChannelName(String channelName) {
			ChannelName = channelName;
		}
		
	}
}
