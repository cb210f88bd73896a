/*
 * A node of a name/value category tree whose son array holds child nodes of the same type. It is
 * Serializable, so a whole subtree can be passed as one Intent extra.
 */
package com.syrofen.android.bean;

import java.io.Serializable;

/**
 * 发布分类（频道 → 分类 → 子分类）。作为 Intent 的 extra "bean" 传递，所以可序列化。
 */
public class Center_PublishListBean implements Serializable {

	/**
	 * An explicit id keeps the serialized form from depending on a computed default id.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String value;
	private Center_PublishListBean[] son;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public Center_PublishListBean[] getSon() {
		return son;
	}

	/**
	 * ArrayAdapter 用 toString() 显示名称
	 */
	@Override
	public String toString() {
		return name;
	}
}
