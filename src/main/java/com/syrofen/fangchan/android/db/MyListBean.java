/*
 * Plain data holder for one saved record, with getters and setters only. _id is an int, while
 * every other field, including the type id in style, is a String and must be compared with string
 * equality.
 */
package com.syrofen.fangchan.android.db;

/**
 * 收藏、浏览、通话记录的一条数据（对应表collect、scan、call的一行）
 */
public class MyListBean {

	/**自增主键*/
	private int _id;
	/**房源id*/
	private String roomId;
	/**第一张图片地址*/
	private String photoUrl;
	/**房源标题（地址）*/
	private String roomTitle;
	/**房源类型名称*/
	private String roomStyle;
	/**记录时间*/
	private String writeTime;
	/**房源类型id（adtype）*/
	private String style;

	/**
	 * _id stays 0 until it is set.
	 */
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String getRoomId() {
		return roomId;
	}
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
	public String getPhotoUrl() {
		return photoUrl;
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	public String getRoomTitle() {
		return roomTitle;
	}
	public void setRoomTitle(String roomTitle) {
		this.roomTitle = roomTitle;
	}
	public String getRoomStyle() {
		return roomStyle;
	}
	public void setRoomStyle(String roomStyle) {
		this.roomStyle = roomStyle;
	}
	public String getWriteTime() {
		return writeTime;
	}
	public void setWriteTime(String writeTime) {
		this.writeTime = writeTime;
	}
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
}
