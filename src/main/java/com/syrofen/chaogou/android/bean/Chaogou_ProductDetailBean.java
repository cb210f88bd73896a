/*
 * Holds one result with two arrays. Rows holds detailed photo records, each with user, channel and
 * counter fields plus a nested Comments array. Faces holds name and url pairs. The comment tree is
 * reached as getRows()[i].getComments()[j], while Faces sits beside Rows at the top level. There
 * are only getters and setters, and counts, prices and flags are all Strings with no parsing.
 * Every array starts empty, so a missing section loops zero times instead of throwing.
 */
package com.syrofen.chaogou.android.bean;

//超购宝贝详情
public class Chaogou_ProductDetailBean {
	private String Msg;
	private String isend;
	private String RecordNum;
	private String issuccess;
	private Rows[] Rows = {};
	/**
	 * Faces is independent of Rows, and nothing here links a face entry to a row or a comment.
	 */
	private Faces[] Faces={};

	public String getIssuccess() {
		return issuccess;
	}

	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}

	public String getRecordNum() {
		return RecordNum;
	}

	public void setRecordNum(String recordNum) {
		RecordNum = recordNum;
	}

	public String getIsend() {
		return isend;
	}

	public void setIsend(String isend) {
		this.isend = isend;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public Rows[] getRows() {
		return Rows;
	}

	public void setRows(Rows[] rows) {
		Rows = rows;
	}
	
	public Faces[] getFaces() {
		return Faces;
	}

	public void setFaces(Faces[] faces) {
		Faces = faces;
	}

	public static class Rows {
		private String PhotoName;//名称
		private String PhotoUrl;//图片
		private String Price;//价格
		private String OrgPrice;//原价
		private String Color;//颜色
		private String Size;//尺码
		/**
		 * Named OrgWidth and OrgHeight here, while the other beans use OriWidth and OriHeight, so
		 * code that copies between them must map these names by hand.
		 */
		private String OrgWidth;
		private String OrgHeight;
		private String ChannelID;
		private String ChannelName;
		private String UserID;
		private String UserName;
		private String UserNick;
		private String UserPhoto;
		/**
		 * PhotoLoves and CommentCounts are strings. CommentCounts is stored apart from the
		 * Comments array, so its value and Comments.length can differ, for example "12" with an
		 * array of 3.
		 */
		private String PhotoLoves;
		/**
		 * isLoved is a String, not a boolean, so any true or false test depends on how the caller
		 * compares the text. No conversion happens here.
		 */
		private String isLoved;
		private String CommentCounts;
		/**
		 * Starts empty for each row, and setComments(null) makes getComments() return null.
		 */
		private Comments[] Comments={};
		
		
		public String getPhotoName() {
			return PhotoName;
		}
		public void setPhotoName(String photoName) {
			PhotoName = photoName;
		}
		public String getPhotoUrl() {
			return PhotoUrl;
		}
		public void setPhotoUrl(String photoUrl) {
			PhotoUrl = photoUrl;
		}
		public String getPrice() {
			return Price;
		}
		public void setPrice(String price) {
			Price = price;
		}
		public String getOrgPrice() {
			return OrgPrice;
		}
		public void setOrgPrice(String orgPrice) {
			OrgPrice = orgPrice;
		}
		public String getColor() {
			return Color;
		}
		public void setColor(String color) {
			Color = color;
		}
		public String getSize() {
			return Size;
		}
		public void setSize(String size) {
			Size = size;
		}
		public String getOrgWidth() {
			return OrgWidth;
		}
		public void setOrgWidth(String orgWidth) {
			OrgWidth = orgWidth;
		}
		public String getOrgHeight() {
			return OrgHeight;
		}
		public void setOrgHeight(String orgHeight) {
			OrgHeight = orgHeight;
		}
		public String getChannelID() {
			return ChannelID;
		}
		public void setChannelID(String channelID) {
			ChannelID = channelID;
		}
		public String getChannelName() {
			return ChannelName;
		}
		public void setChannelName(String channelName) {
			ChannelName = channelName;
		}
		public String getUserID() {
			return UserID;
		}
		public void setUserID(String userID) {
			UserID = userID;
		}
		public String getUserName() {
			return UserName;
		}
		public void setUserName(String userName) {
			UserName = userName;
		}
		public String getUserNick() {
			return UserNick;
		}
		public void setUserNick(String userNick) {
			UserNick = userNick;
		}
		public String getUserPhoto() {
			return UserPhoto;
		}
		public void setUserPhoto(String userPhoto) {
			UserPhoto = userPhoto;
		}
		public String getPhotoLoves() {
			return PhotoLoves;
		}
		public void setPhotoLoves(String photoLoves) {
			PhotoLoves = photoLoves;
		}
		public String getIsLoved() {
			return isLoved;
		}
		public void setIsLoved(String isLoved) {
			this.isLoved = isLoved;
		}
		public String getCommentCounts() {
			return CommentCounts;
		}
		public void setCommentCounts(String commentCounts) {
			CommentCounts = commentCounts;
		}
		public Comments[] getComments() {
			return Comments;
		}
		public void setComments(Comments[] comments) {
			Comments = comments;
		} 
		
	}
	/**
	 * Declared at the top level of the bean, not inside Rows, although in this code it appears
	 * only as the element type of Rows.Comments.
	 */
	public static class Comments{
		private String UserID;
		private String UserName;
		private String UserNick;
		private String UserPhoto;
		/**
		 * The comment text is held in the lowercase field context. PostDateTime and ActiveType are
		 * also plain strings with no parsing.
		 */
		private String context;
		private String PostDateTime;
		private String ActiveType;
		public String getUserID() {
			return UserID;
		}
		public void setUserID(String userID) {
			UserID = userID;
		}
		public String getUserName() {
			return UserName;
		}
		public void setUserName(String userName) {
			UserName = userName;
		}
		public String getUserNick() {
			return UserNick;
		}
		public void setUserNick(String userNick) {
			UserNick = userNick;
		}
		public String getUserPhoto() {
			return UserPhoto;
		}
		public void setUserPhoto(String userPhoto) {
			UserPhoto = userPhoto;
		}
		public String getContext() {
			return context;
		}
		public void setContext(String context) {
			this.context = context;
		}
		public String getPostDateTime() {
			return PostDateTime;
		}
		public void setPostDateTime(String postDateTime) {
			PostDateTime = postDateTime;
		}
		public String getActiveType() {
			return ActiveType;
		}
		public void setActiveType(String activeType) {
			ActiveType = activeType;
		}
		
	}
	/**
	 * Holds two strings with lowercase names, and neither is validated.
	 */
	public static class Faces{
		private String facename;
		private String faceurl;
		
		public String getFacename() {
			return facename;
		}
		public void setFacename(String facename) {
			this.facename = facename;
		}
		public String getFaceurl() {
			return faceurl;
		}
		public void setFaceurl(String faceurl) {
			this.faceurl = faceurl;
		}
		
	}
}
