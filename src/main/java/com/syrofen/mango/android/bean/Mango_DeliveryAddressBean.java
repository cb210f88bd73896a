/*
 * Holds one response of delivery addresses: text flags for success, login need and end of data, a
 * record count as text, and a list of address Items. Both the outer bean and Item implement
 * Serializable, and their String and ArrayList fields are serializable too, so the whole object
 * can go through Java serialization. An Item can be built only through its all-fields constructor,
 * then changed through setters.
 */
package com.syrofen.mango.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
 * removing fields changes it, and older serialized forms will no longer load.
 */
public class Mango_DeliveryAddressBean implements Serializable{
	private String issuccess;
	private String isneedlogin;
	/**
	 * The count is kept as text, so it must be parsed before any arithmetic.
	 */
	private String RecordNum;
	private String isend;
	/**
	 * Starts empty, so getRows is not null until setRows is given null.
	 */
	private ArrayList<Item>Rows=new ArrayList<Mango_DeliveryAddressBean.Item>();
	public String getIssuccess() {
		return issuccess;
	}
	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}
	public String getIsneedlogin() {
		return isneedlogin;
	}
	public void setIsneedlogin(String isneedlogin) {
		this.isneedlogin = isneedlogin;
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
	 * The only constructor takes all eight values, so there is no no-arg constructor; code that
	 * builds an Item must supply every field, passing null where a value is unknown.
	 */
	public static class Item implements Serializable{
		private String ID;
		private String AddressID;
		private String UserID;
		private String RecipientName;
		private String RecipientAddress;
		private String RecipientZip;
		private String RecipientEmail;
		private String RecipientTel;
		/**
		 * The arguments follow the field order: ID, AddressID, UserID, name, address, zip, email,
		 * tel. All are Strings, so swapping two still compiles and silently stores values in the
		 * wrong fields.
		 */
		public Item(String iD, String addressID, String userID, String recipientName, String recipientAddress,
				String recipientZip, String recipientEmail, String recipientTel) {
			super();
			ID = iD;
			AddressID = addressID;
			UserID = userID;
			RecipientName = recipientName;
			RecipientAddress = recipientAddress;
			RecipientZip = recipientZip;
			RecipientEmail = recipientEmail;
			RecipientTel = recipientTel;
		}
		public String getID() {
			return ID;
		}
		public void setID(String iD) {
			ID = iD;
		}
		public String getAddressID() {
			return AddressID;
		}
		public void setAddressID(String addressID) {
			AddressID = addressID;
		}
		public String getUserID() {
			return UserID;
		}
		public void setUserID(String userID) {
			UserID = userID;
		}
		public String getRecipientName() {
			return RecipientName;
		}
		public void setRecipientName(String recipientName) {
			RecipientName = recipientName;
		}
		public String getRecipientAddress() {
			return RecipientAddress;
		}
		public void setRecipientAddress(String recipientAddress) {
			RecipientAddress = recipientAddress;
		}
		public String getRecipientZip() {
			return RecipientZip;
		}
		public void setRecipientZip(String recipientZip) {
			RecipientZip = recipientZip;
		}
		public String getRecipientEmail() {
			return RecipientEmail;
		}
		public void setRecipientEmail(String recipientEmail) {
			RecipientEmail = recipientEmail;
		}
		public String getRecipientTel() {
			return RecipientTel;
		}
		public void setRecipientTel(String recipientTel) {
			RecipientTel = recipientTel;
		}
		
		
		
	}
}
