/*
 * Holds four String values for one city entry and can be written with Java serialization. Values
 * are stored and returned exactly as given, and no field is checked, trimmed or defaulted.
 */
package com.syrofen.fangchan.android.bean;

import java.io.Serializable;

public class Fangchan_CityBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private String Echar;
	private String class_name;
	private String en_name;
	private String class_id;
	
	public Fangchan_CityBean() {
		super();
	}
	
	public Fangchan_CityBean(String echar, String class_name, String en_name,
			String class_id) {
		super();
		// Plain assignment reaches the field because the parameter differs from Echar only in
		// case. Renaming the parameter to Echar would make this line assign the parameter to
		// itself and leave the field null.
		Echar = echar;
		this.class_name = class_name;
		this.en_name = en_name;
		this.class_id = class_id;
	}

	public String getEchar() {
		return Echar;
	}

	public void setEchar(String echar) {
		Echar = echar;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getEn_name() {
		return en_name;
	}

	public void setEn_name(String en_name) {
		this.en_name = en_name;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

}
