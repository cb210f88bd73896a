/*
 * Holds one page of prize or reward records, each kept as plain strings, together with flags for
 * success, end of list, record count and whether login is needed. The outer bean owns a list of
 * Item rows; callers read the flags and then walk getRows().
 */
package com.syrofen.mango.android.bean;

import java.util.ArrayList;

public class Mango_PrizeRecordBean {
		private String issuccess;
		private String isend;
		private String RecordNum;
		private String isneedlogin;
		/**
		 * Starts as an empty list, so getRows() returns a usable list even before anything is set;
		 * only setRows(null) can make it null.
		 */
		private ArrayList<Item>Rows =new ArrayList<Item>();
		/**
		 * One record row. Every value, price and date included, is a String, so any caller doing
		 * arithmetic or date handling must parse it first.
		 */
		public static class Item{
			private String PrizeID;
			private String PrizeSmallPic;
			private String PrizeName;
			private String IsAddComment;
			private String PrizePrice;
			private String RewardDate;
			private String PaidInCash;
			private String RewardID;
			
			public String getRewardID() {
				return RewardID;
			}
			public void setRewardID(String rewardID) {
				RewardID = rewardID;
			}
			public String getPrizeID() {
				return PrizeID;
			}
			public void setPrizeID(String prizeID) {
				PrizeID = prizeID;
			}
			public String getPrizeSmallPic() {
				return PrizeSmallPic;
			}
			public void setPrizeSmallPic(String prizeSmallPic) {
				PrizeSmallPic = prizeSmallPic;
			}
			public String getPrizeName() {
				return PrizeName;
			}
			public void setPrizeName(String prizeName) {
				PrizeName = prizeName;
			}
			public String getIsAddComment() {
				return IsAddComment;
			}
			public void setIsAddComment(String isAddComment) {
				IsAddComment = isAddComment;
			}
			public String getPrizePrice() {
				return PrizePrice;
			}
			public void setPrizePrice(String prizePrice) {
				PrizePrice = prizePrice;
			}
			public String getRewardDate() {
				return RewardDate;
			}
			public void setRewardDate(String rewardDate) {
				RewardDate = rewardDate;
			}
			public String getPaidInCash() {
				return PaidInCash;
			}
			public void setPaidInCash(String paidInCash) {
				PaidInCash = paidInCash;
			}
			
			
		}
		public String getIssuccess() {
			return issuccess;
		}
		public void setIssuccess(String issuccess) {
			this.issuccess = issuccess;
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
		
		public String getIsneedlogin() {
			return isneedlogin;
		}
		public void setIsneedlogin(String isneedlogin) {
			this.isneedlogin = isneedlogin;
		}
		/**
		 * Returns the live list rather than a copy, so adding to or clearing the result changes
		 * this bean.
		 */
		public ArrayList<Item> getRows() {
			return Rows;
		}
		/**
		 * Stores the given reference as is, so later changes to the caller's list show through
		 * getRows().
		 */
		public void setRows(ArrayList<Item> rows) {
			Rows = rows;
		}
		
}
