/*
 * Holds one result in plain fields: four status strings, and a Rows array where each row carries
 * an ID, two names and its own Tags array. There are only getters and setters. Nothing is parsed,
 * checked or computed, and every value, counts included, stays a String. Both arrays start empty,
 * so a new object reports zero rows, and each row zero tags, until a setter replaces them.
 */
package com.syrofen.chaogou.android.bean;

//宝贝搭配
public class Chaogou_BabyBean {
	private String Msg;
	private String isend;
	private String RecordNum;
	private String issuccess;
	/**
	 * In expressions the name Rows means this field, and in type positions it means the nested
	 * class, so Rows = rows in the setter assigns the field.
	 */
	private Rows[] Rows = {};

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

	/**
	 * Returns the stored array itself, not a copy, so changes to its elements change this bean.
	 * After setRows(null) this returns null instead of the empty default.
	 */
	public Rows[] getRows() {
		return Rows;
	}

	public void setRows(Rows[] rows) {
		Rows = rows;
	}

	public static class Rows {
		private String ID;
		private String classname;
		private String ClassEnname;
		private Tags[] Tags = {};

		public String getID() {
			return ID;
		}

		public void setID(String iD) {
			ID = iD;
		}

		public String getClassname() {
			return classname;
		}

		public void setClassname(String classname) {
			this.classname = classname;
		}

		public String getClassEnname() {
			return ClassEnname;
		}

		public void setClassEnname(String classEnname) {
			ClassEnname = classEnname;
		}

		public Tags[] getTags() {
			return Tags;
		}

		public void setTags(Tags[] tags) {
			Tags = tags;
		}

	}

	/**
	 * A separate type from Chaogou_HomeBean.Tags even though they share a simple name, so code
	 * that uses both must qualify one of them.
	 */
	public static class Tags {
		private String TagName;
		private String Depclassid;
		private String TagID;
		private String ID;
		private String classname;
		private String ClassEnname;

		public String getID() {
			return ID;
		}

		public void setID(String iD) {
			ID = iD;
		}

		public String getClassname() {
			return classname;
		}

		public void setClassname(String classname) {
			this.classname = classname;
		}

		public String getClassEnname() {
			return ClassEnname;
		}

		public void setClassEnname(String classEnname) {
			ClassEnname = classEnname;
		}

		public String getTagName() {
			return TagName;
		}

		public void setTagName(String tagName) {
			TagName = tagName;
		}

		public String getTagID() {
			return TagID;
		}

		public void setTagID(String tagID) {
			TagID = tagID;
		}

		public String getDepclassid() {
			return Depclassid;
		}

		public void setDepclassid(String depclassid) {
			Depclassid = depclassid;
		}

	}
}
