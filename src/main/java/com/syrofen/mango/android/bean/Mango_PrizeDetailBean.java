/*
 * Holds one prize detail response as a success flag and an array of Rows. Each Row gives a prize's
 * name, price, small picture, description, counts and delivery text, all as strings. Both classes
 * are Serializable, so the whole response can be serialized whole.
 */
package com.syrofen.mango.android.bean;

import java.io.Serializable;

public class Mango_PrizeDetailBean implements Serializable {
	private String issuccess;
	/**
	 * An array rather than a list, so its length is fixed once set. The empty default makes
	 * getRows().length read 0 instead of throwing, but reading element 0 still needs a length
	 * check.
	 */
	private Row[] Rows = new Row[] {};

	public String getIssuccess() {
		return issuccess;
	}

	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}

	/**
	 * Returns the stored array itself, so writes into its elements change this bean.
	 */
	public Row[] getRows() {
		return Rows;
	}

	public void setRows(Row[] rows) {
		Rows = rows;
	}

	/**
	 * Static nested and Serializable, so a single Row can also be serialized on its own.
	 */
	public static class Row implements Serializable {
		private String PrizeName;
		private String PrizePrice;
		private String PrizeSmallPic;
		private String PrizeDesc;
		private String PrizeCountNum;
		/**
		 * PrizeCountNum and Recordcount are text; parse them before comparing or computing with
		 * them.
		 */
		private String Recordcount;
		private String Delivery;

		public String getPrizeName() {
			return PrizeName;
		}

		public void setPrizeName(String prizeName) {
			PrizeName = prizeName;
		}

		public String getPrizePrice() {
			return PrizePrice;
		}

		public void setPrizePrice(String prizePrice) {
			PrizePrice = prizePrice;
		}

		public String getPrizeSmallPic() {
			return PrizeSmallPic;
		}

		public void setPrizeSmallPic(String prizeSmallPic) {
			PrizeSmallPic = prizeSmallPic;
		}

		public String getPrizeDesc() {
			return PrizeDesc;
		}

		public void setPrizeDesc(String prizeDesc) {
			PrizeDesc = prizeDesc;
		}

		public String getPrizeCountNum() {
			return PrizeCountNum;
		}

		public void setPrizeCountNum(String prizeCountNum) {
			PrizeCountNum = prizeCountNum;
		}

		public String getRecordcount() {
			return Recordcount;
		}

		public void setRecordcount(String recordcount) {
			Recordcount = recordcount;
		}

		public String getDelivery() {
			return Delivery;
		}

		public void setDelivery(String delivery) {
			Delivery = delivery;
		}

	}

}
