/*
 * Carries a message, a success flag, a total count and an array of items that each hold only a
 * mango count string.
 */
package com.syrofen.mango.android.bean;

public class Mango_SginBean {
	
	private String Msg;
	private String issuccess;
	private String TotalCount;
	/**
	 * Starts as a zero-length array rather than null, so a loop over getRows() runs zero times
	 * instead of failing when nothing is set.
	 */
	private Item Rows[] = new Item[0];

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public String getIssuccess() {
		return issuccess;
	}

	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}

	public String getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(String totalCount) {
		TotalCount = totalCount;
	}

	public Item[] getRows() {
		return Rows;
	}

	public void setRows(Item[] rows) {
		Rows = rows;
	}
	
	public static class Item {

		private String mangoCount;

		public String getMangoCount() {
			return mangoCount;
		}

		public void setMangoCount(String mangoCount) {
			this.mangoCount = mangoCount;
		}

	}

}
