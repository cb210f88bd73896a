/*
 * Holds an array of category rows, each an id and a name; each row's toString returns its name, so
 * list adapters can show rows directly.
 */
package com.syrofen.android.bean;

/**
 * 分类信息列表（买卖、服务、教育、交友、招聘的分类）
 */
public class Center_ClassInfoBean {

	private Rows[] Rows;

	public Rows[] getRows() {
		return Rows;
	}

	public static class Rows {
		private String classid;
		private String classname;

		public String getClassid() {
			return classid;
		}

		public String getClassname() {
			return classname;
		}

		/**
		 * ArrayAdapter 用 toString() 显示分类名
		 */
		@Override
		public String toString() {
			return classname;
		}
	}
}
