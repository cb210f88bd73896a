/*
 * Holds one page of a news list result: a record count, plus end and success flags kept as
 * strings, and the rows as Item objects. Each Item has an id, title, picture URL and body.
 */
package com.syrofen.xinwen.android.bean;

import java.util.ArrayList;

public class Xinwen_XinwenListBean
{
	private String RecordNum;
	private String isend;
	private String issuccess;
	
	/**
	 * Starts as an empty list, so getRows returns non-null unless setRows is given null.
	 */
	private ArrayList<Item> Rows = new ArrayList<Item>();
	
	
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
	 * 资讯单项
	 */
	public static class Item
	{
		/**
		 * Every field is a plain string that may be null. The list adapter treats a null or empty
		 * picture as no image.
		 */
		private String arne_id;
		private String arne_title;
		private String arne_newspic;
		private String arne_body;
		public String getArne_id() {
			return arne_id;
		}
		public void setArne_id(String arne_id) {
			this.arne_id = arne_id;
		}
		public String getArne_title() {
			return arne_title;
		}
		public void setArne_title(String arne_title) {
			this.arne_title = arne_title;
		}
		public String getArne_newspic() {
			return arne_newspic;
		}
		public void setArne_newspic(String arne_newspic) {
			this.arne_newspic = arne_newspic;
		}
		public String getArne_body() {
			return arne_body;
		}
		public void setArne_body(String arne_body) {
			this.arne_body = arne_body;
		}
	}
}
