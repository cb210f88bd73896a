/*
 * Models a three-level region tree: the root list holds provinces, each province holds cities, and
 * each city holds district entries. Every level exposes only its name and its child list through
 * getters, with no setters. Each child list starts out empty.
 */
package com.syrofen.android.wheel;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区县数据（assets/area.json）
 */
public class AeraListBean {
	private List<Province> rows = new ArrayList<Province>();

	public List<Province> getRows() {
		return rows;
	}

	public static class Province {
		private String p_classname;
		private List<City> city = new ArrayList<City>();

		public String getP_classname() {
			return p_classname;
		}

		public List<City> getCity() {
			return city;
		}
	}

	public static class City {
		private String c_classname;
		private List<Dep> dep = new ArrayList<Dep>();

		public String getC_classname() {
			return c_classname;
		}

		public List<Dep> getDep() {
			return dep;
		}
	}

	public static class Dep {
		private String d_classname;

		public String getD_classname() {
			return d_classname;
		}
	}
}
