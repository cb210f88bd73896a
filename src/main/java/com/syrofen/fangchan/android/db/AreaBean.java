/*
 * Carries one row of the area table as three strings, filled either through the three-argument
 * constructor or field by field through the setters after the empty constructor.
 */
package com.syrofen.fangchan.android.db;

/**
 * 行政区域的Bean信息
 */
public class AreaBean {
	
	/**该行政区域的对应id的key*/
	private String class_id;
	private String depclass_id;
	/**该行政区域的名称*/
	private String class_name;
	
	public AreaBean() {}
	
	/**
	 * Arguments go in column order, class_id, depclass_id, class_name, and are stored as given
	 * without checks.
	 */
	public AreaBean(String class_id,String depclass_id,String class_name){
		this.class_id = class_id;
		this.depclass_id = depclass_id;
		this.class_name = class_name;
	}
	
	public String getClass_id() {
		return class_id;
	}
	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}
	public String getDepclass_id() {
		return depclass_id;
	}
	public void setDepclass_id(String depclass_id) {
		this.depclass_id = depclass_id;
	}
	public String getClass_name() {
		return class_name;
	}
	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
}
