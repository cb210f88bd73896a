/*
 * Holds one page of prizes with success, login and end flags plus a record count, all as text, and
 * a list of Prize entries. Each Prize has an ID, name, big picture, price and a has value, all
 * strings. Callers read the flags by comparing text. Two Prize objects can be grouped into the
 * left and right slots of Mango_SyroFenMangoArray.
 */
package com.syrofen.mango.android.bean;

import java.util.ArrayList;

public class Mango_SyroFenMangoBean {
	private String issuccess;
	private String RecordNum;
	private String isend;
	private String islogin;
	/**
	 * Starts empty, so getRows returns a list even before any data is set.
	 */
	private ArrayList<Prize>Rows=new ArrayList<Mango_SyroFenMangoBean.Prize>();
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
	public String getIslogin() {
		return islogin;
	}
	public void setIslogin(String islogin) {
		this.islogin = islogin;
	}
	public String getIssuccess() {
		return issuccess;
	}
	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}
	public ArrayList<Prize> getRows() {
		return Rows;
	}
	public void setRows(ArrayList<Prize> rows) {
		Rows = rows;
	}
	/**
	 * Static nested with only the implicit constructor, so each Prize is filled through its
	 * setters.
	 */
	public static class Prize{
	private String PrizeID;
	public String getPrizeID() {
		return PrizeID;
	}
	public void setPrizeID(String prizeID) {
		PrizeID = prizeID;
	}
	public String getPrizeName() {
		return PrizeName;
	}
	public void setPrizeName(String prizeName) {
		PrizeName = prizeName;
	}
	public String getPrizeBigPic() {
		return PrizeBigPic;
	}
	public void setPrizeBigPic(String prizeBigPic) {
		PrizeBigPic = prizeBigPic;
	}
	public String getPrizePrice() {
		return PrizePrice;
	}
	public void setPrizePrice(String prizePrice) {
		PrizePrice = prizePrice;
	}
	/**
	 * These fields are declared after their accessors; Java allows this and the order has no
	 * effect.
	 */
	private String PrizeName;
	private String PrizeBigPic;
	private String PrizePrice;
	/**
	 * has is raw text with no parsing here; callers decide which values mean true.
	 */
	private String has; 
	
	public String getHas() {
		return has;
	}
	public void setHas(String has) {
		this.has = has;
	}
	
	}
}
