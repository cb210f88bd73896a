/*
 * Holds one field, NewsContent, read through its only getter.
 */
package com.syrofen.xinwen.android.bean;

/**
 * 新闻详情: the article as HTML in NewsContent.
 */
public class Xinwen_XinwenDetailBean
{
	private String NewsContent;

	public String getNewsContent() {
		return NewsContent;
	}
}
