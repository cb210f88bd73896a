/*
 * Holds one saved search keyword and its row id; KeywordsDao fills both when reading and uses only
 * the name when inserting.
 */
package com.syrofen.chaogou.android.db;

/**
 * 搜索记录：一条关键词，id 为表中的 _id。
 */
public class KeyWords {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
