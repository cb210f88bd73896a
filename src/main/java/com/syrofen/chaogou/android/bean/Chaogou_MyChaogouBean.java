/*
 * Holds one result whose Rows is a single object, not an array, with seven String fields
 * describing one user. There are only getters and setters, and no value is parsed or checked.
 */
package com.syrofen.chaogou.android.bean;

//我的超购
public class Chaogou_MyChaogouBean {
	private String Msg;
	private String isend;
	private String RecordNum;
	private String issuccess;
	/**
	 * Starts as a new empty Rows, so getRows() returns null only after setRows(null), and every
	 * field of that default object reads null.
	 */
	private Rows Rows=new Rows();
	public String getMsg() {
		return Msg;
	}
	public void setMsg(String msg) {
		Msg = msg;
	}
	public String getIsend() {
		return isend;
	}
	public void setIsend(String isend) {
		this.isend = isend;
	}
	public String getRecordNum() {
		return RecordNum;
	}
	public void setRecordNum(String recordNum) {
		RecordNum = recordNum;
	}
	public String getIssuccess() {
		return issuccess;
	}
	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}
	public Rows getRows() {
		return Rows;
	}
	public void setRows(Rows rows) {
		Rows = rows;
	}
	
	/**
	 * A static nested class, so it can be created without an outer instance. ConcernMe and
	 * Channels are kept as raw strings with no parsing here.
	 */
	public static class Rows{
		private String UserID;
		private String UserName;
		private String UserNick;
		private String UserPhoto;
		private String ConcernMe;
		private String Channels;
		private String About;
		public String getUserID() {
			return UserID;
		}
		public void setUserID(String userID) {
			UserID = userID;
		}
		public String getUserName() {
			return UserName;
		}
		public void setUserName(String userName) {
			UserName = userName;
		}
		public String getUserNick() {
			return UserNick;
		}
		public void setUserNick(String userNick) {
			UserNick = userNick;
		}
		public String getUserPhoto() {
			return UserPhoto;
		}
		public void setUserPhoto(String userPhoto) {
			UserPhoto = userPhoto;
		}
		public String getConcernMe() {
			return ConcernMe;
		}
		public void setConcernMe(String concernMe) {
			ConcernMe = concernMe;
		}
		public String getChannels() {
			return Channels;
		}
		public void setChannels(String channels) {
			Channels = channels;
		}
		public String getAbout() {
			return About;
		}
		public void setAbout(String about) {
			About = about;
		}
	}
}
