/*
 * Serializable carrier for one cached-image request: a url, a tag, a map from cache file names to
 * image addresses, and a view that is held in memory only.
 */
package com.syrofen.android.bean;

import android.widget.ImageView;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 首页图片缓存信息；作为 Intent 的 extra 传给 CacheHandler，所以 view 不参与序列化。
 */
public class ImageCacheBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private String tag;
	/**
	 * The view is transient, so once the bean has passed through an Intent the receiver gets it
	 * back with view null; only the url, tag and map survive.
	 */
	private transient ImageView view;
	// 标记（缓存文件名）对应的图片地址
	private HashMap<String, String> hsHashMap;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public ImageView getView() {
		return view;
	}

	public void setView(ImageView view) {
		this.view = view;
	}

	public HashMap<String, String> getHsHashMap() {
		return hsHashMap;
	}

	public void setHsHashMap(HashMap<String, String> hsHashMap) {
		this.hsHashMap = hsHashMap;
	}
}
