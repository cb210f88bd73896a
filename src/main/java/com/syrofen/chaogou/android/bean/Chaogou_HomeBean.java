/*
 * Models one result whose single Rows object groups five section arrays: BigPics, Fashion,
 * FashionStreet, BrandPics and mCategory. Each mCategory entry nests its own Photos and Tags
 * arrays, which gives a three-level tree reached as getRows().getmCategory()[i].getPhotos(). Every
 * class only stores values through getters and setters, and sizes, prices and ids stay Strings
 * with no parsing. Every array field starts empty, but the top-level Rows field does not, so
 * getRows() returns null until setRows is called.
 */
package com.syrofen.chaogou.android.bean;

//超购首页 
public class Chaogou_HomeBean {
	private String Msg;
	private String isend;
	private String RecordNum;
	private String issuccess;
	/**
	 * Unlike the array fields below, this has no initializer, so a caller that skips setRows must
	 * handle null before it reaches any section array.
	 */
	private Rows Rows;

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public String getIsend() {
		return isend;
	}

	public void setIsend(String isend) {
		this.isend = isend;
	}

	public String getRecordNum() {
		return RecordNum;
	}

	public void setRecordNum(String recordNum) {
		RecordNum = recordNum;
	}

	public String getIssuccess() {
		return issuccess;
	}

	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}

	public Rows getRows() {
		return Rows;
	}

	public void setRows(Rows rows) {
		Rows = rows;
	}

	/**
	 * Each section array begins as {}, so a partly filled object gives length 0 for absent
	 * sections instead of null. A setter given null undoes that.
	 */
	public static class Rows {
		private BigPics[] BigPics = {};
		private Fashion[] Fashion = {};
		private FashionStreet[] FashionStreet = {};
		private BrandPics[] BrandPics = {};
		/**
		 * The field and its nested type share the lowercase name mCategory. The getter is
		 * therefore named getmCategory, and the setter needs this. because its parameter hides the
		 * field.
		 */
		private mCategory[] mCategory = {};

		public BigPics[] getBigPics() {
			return BigPics;
		}

		public void setBigPics(BigPics[] bigPics) {
			BigPics = bigPics;
		}

		public Fashion[] getFashion() {
			return Fashion;
		}

		public void setFashion(Fashion[] fashion) {
			Fashion = fashion;
		}

		public FashionStreet[] getFashionStreet() {
			return FashionStreet;
		}

		public void setFashionStreet(FashionStreet[] fashionStreet) {
			FashionStreet = fashionStreet;
		}

		public BrandPics[] getBrandPics() {
			return BrandPics;
		}

		public void setBrandPics(BrandPics[] brandPics) {
			BrandPics = brandPics;
		}

		public mCategory[] getmCategory() {
			return mCategory;
		}

		public void setmCategory(mCategory[] mCategory) {
			this.mCategory = mCategory;
		}

	}

	/**
	 * A flat record of link and identifier strings plus a Pic string. None of its identifiers is
	 * checked against the mCategory or Tags entries elsewhere in this tree.
	 */
	public static class BigPics {
		private String url;
		private String classid;
		private String smallclassid;
		private String tagid;
		private String TagName;
		private String classname;
		private String Pic;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getClassid() {
			return classid;
		}

		public void setClassid(String classid) {
			this.classid = classid;
		}

		public String getSmallclassid() {
			return smallclassid;
		}

		public void setSmallclassid(String smallclassid) {
			this.smallclassid = smallclassid;
		}

		public String getTagid() {
			return tagid;
		}

		public void setTagid(String tagid) {
			this.tagid = tagid;
		}

		public String getClassname() {
			return classname;
		}

		public void setClassname(String classname) {
			this.classname = classname;
		}

		public String getTagName() {
			return TagName;
		}

		public void setTagName(String tagName) {
			TagName = tagName;
		}

		public String getPic() {
			return Pic;
		}

		public void setPic(String pic) {
			Pic = pic;
		}

	}

	/**
	 * Has the same nine String fields as Photos but is a separate type, so a Fashion cannot be
	 * used where a Photos is expected without copying each field.
	 */
	public static class Fashion {
		private String UserID;
		private String UserName;
		private String photoID;
		private String PhotoName;
		private String PhotoUrl;
		/**
		 * Price and OrgPrice are text, and comparing them as strings puts "100" before "99", so
		 * they need parsing before any numeric use.
		 */
		private String Price;
		private String OrgPrice;
		/**
		 * Width and height are text too. A ratio from "600" and "800" needs both parsed first,
		 * which gives 0.75.
		 */
		private String OriWidth;
		private String OriHeight;

		public String getPhotoID() {
			return photoID;
		}

		public void setPhotoID(String photoID) {
			this.photoID = photoID;
		}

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

		public String getOriWidth() {
			return OriWidth;
		}

		public void setOriWidth(String oriWidth) {
			OriWidth = oriWidth;
		}

		public String getOriHeight() {
			return OriHeight;
		}

		public void setOriHeight(String oriHeight) {
			OriHeight = oriHeight;
		}

	}

	public static class FashionStreet {

	}

	public static class BrandPics {

	}

	/**
	 * One category node: two id strings, two names, and its own Photos and Tags arrays. Those
	 * arrays start empty, so a category with no children loops zero times.
	 */
	public static class mCategory {
		private String ClassID;
		private String SmallClassID;
		private String CategoryName;
		private String CategoryEnname;
		private Photos[] Photos = {};
		private Tags[] Tags = {};

		public String getClassID() {
			return ClassID;
		}

		public void setClassID(String classID) {
			ClassID = classID;
		}

		public String getSmallClassID() {
			return SmallClassID;
		}

		public void setSmallClassID(String smallClassID) {
			SmallClassID = smallClassID;
		}

		public String getCategoryName() {
			return CategoryName;
		}

		public void setCategoryName(String categoryName) {
			CategoryName = categoryName;
		}

		public String getCategoryEnname() {
			return CategoryEnname;
		}

		public void setCategoryEnname(String categoryEnname) {
			CategoryEnname = categoryEnname;
		}

		public Photos[] getPhotos() {
			return Photos;
		}

		public void setPhotos(Photos[] photos) {
			Photos = photos;
		}

		public Tags[] getTags() {
			return Tags;
		}

		public void setTags(Tags[] tags) {
			Tags = tags;
		}

	}

	/**
	 * The element type of mCategory.Photos. It holds the same fields as Fashion but is an
	 * unrelated class.
	 */
	public static class Photos {
		private String UserID;
		private String UserName;
		private String photoID;
		private String PhotoName;
		private String PhotoUrl;
		private String Price;
		private String OrgPrice;
		private String OriWidth;
		private String OriHeight;

		public String getPhotoID() {
			return photoID;
		}

		public void setPhotoID(String photoID) {
			this.photoID = photoID;
		}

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

		public String getOriWidth() {
			return OriWidth;
		}

		public void setOriWidth(String oriWidth) {
			OriWidth = oriWidth;
		}

		public String getOriHeight() {
			return OriHeight;
		}

		public void setOriHeight(String oriHeight) {
			OriHeight = oriHeight;
		}

	}

	/**
	 * Unlike Chaogou_BabyBean.Tags, this carries ClassID and SmallClassID next to TagName and
	 * TagID. The two are unrelated types that share a simple name.
	 */
	public static class Tags {
		private String ClassID;
		private String SmallClassID;
		private String TagName;
		private String TagID;

		public String getTagName() {
			return TagName;
		}

		public void setTagName(String tagName) {
			TagName = tagName;
		}

		public String getTagID() {
			return TagID;
		}

		public void setTagID(String tagID) {
			TagID = tagID;
		}

		public String getClassID() {
			return ClassID;
		}

		public void setClassID(String classID) {
			ClassID = classID;
		}

		public String getSmallClassID() {
			return SmallClassID;
		}

		public void setSmallClassID(String smallClassID) {
			SmallClassID = smallClassID;
		}

	}
}
