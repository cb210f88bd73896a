/*
 * Holds one product-detail reply as a tree of plain value objects. The top object keeps a
 * SelectPos string and an array of Arrays entries. Each entry carries its own status strings, a
 * PhotoID, an array of Rows and an array of Faces, and each Rows holds item fields plus an array
 * of Comments. Every class in the tree implements Serializable, so the whole graph can be written
 * and read back with Java serialization. No method computes or checks anything: each getter
 * returns the stored reference and each setter replaces it.
 */
package com.syrofen.chaogou.android.bean;

import java.io.Serializable;

/**
 * 新产品详情bean
 * 
 */
public class Chaogou_ProductDetailNewBean implements Serializable {

    /**
     * Starts as an empty array, so getArrays() on a fresh bean returns a zero-length array rather
     * than null, and callers can loop without a null check. This holds only until setArrays(null)
     * is called.
     */
    private Arrays[]          Arrays           = new Arrays[0];
    /**
     * Kept as a string like every other scalar here. A caller that uses it as a position has to
     * parse it and handle null or non-numeric text itself.
     */
    private String            SelectPos;

    public String getSelectPos() {
        return SelectPos;
    }

    public void setSelectPos(String selectPos) {
        SelectPos = selectPos;
    }

    public Arrays[] getArrays() {
        return Arrays;
    }

    /**
     * Stores the caller's array itself, not a copy, so later changes to that array's elements show
     * up in this bean and the other way round.
     */
    public void setArrays(Arrays[] arrays) {
        Arrays = arrays;
    }

    /**
     * 图片列表
     * 
     */
    public static class Arrays implements Serializable {
        /**
         * The status strings Msg, issuccess, isend and RecordNum sit on each Arrays entry, not on
         * the outer bean, so two entries can report different states. None of the classes in this
         * file declares a serialVersionUID, so the runtime computes one from each class's shape.
         * Adding, removing or renaming a field therefore makes previously serialized instances
         * fail to read back.
         */
        private String            Msg;
        private String            issuccess;
        private String            isend;
        private String            RecordNum;
        /**
         * Same empty-array default as the outer list. getRows() and getFaces() return zero-length
         * arrays until a setter replaces them, and return null only if null was passed in.
         */
        private Rows[]            Rows           = new Rows[0];
        private Faces[]           Faces          = new Faces[0];
        private String            PhotoID;

        public String getPhotoID() {
            return PhotoID;
        }

        public void setPhotoID(String photoID) {
            PhotoID = photoID;
        }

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

        /**
         * Keeps the given reference, so the bean and the caller share one array.
         */
        public void setRows(Rows[] rows) {
            Rows = rows;
        }

        public Faces[] getFaces() {
            return Faces;
        }

        public void setFaces(Faces[] faces) {
            Faces = faces;
        }

    }

    /**
     * 头像
     * 
     */
    public static class Faces implements Serializable {
        /**
         * The name and the URL are independent strings; nothing ties a face name to its URL or
         * checks that the URL is well formed.
         */
        private String            facename;
        private String            faceurl;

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

    /**
     * 图片数据
     * 
     */
    public static class Rows implements Serializable {

        /**
         * All item values are strings, including the prices, like count, like flag and comment
         * count. Any arithmetic or comparison needs parsing first, and a null or non-numeric value
         * is passed through untouched.
         */
        private String            PhotoUrl;
        private String            PhotoName;
        private String            Price;
        private String            OrgPrice;
        private String            PhotoLoves;
        private String            isLoved;
        private String            CommentCounts;
        private String            Color;
        private String            Size;
        private String            ChannelName;                // 频道名称
        private String            OrgWidth;                   // 原图宽度
        private String            OrgHeight;                  // 原图高度
        /**
         * Defaults to an empty array, so a Rows with no comments yields a zero-length array from
         * getComments().
         */
        private Comments[]        Comments         = new Comments[0];

        private String            ChannelID;
        private String            UserID;
        private String            UserName;
        private String            UserNick;
        private String            UserPhoto;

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

        /**
         * Like the other setters, this keeps the given array reference. Passing null makes
         * getComments() return null, which undoes the empty-array default.
         */
        public void setComments(Comments[] comments) {
            Comments = comments;
        }

    }

    /**
     * 评论数据
     * 
     */
    public static class Comments implements Serializable {

        private String            UserID;
        private String            UserName;
        private String            UserPhoto;
        private String            context;
        /**
         * Stored as raw text with no date parsing or format applied, so ordering comments by time
         * requires the caller to parse this value.
         */
        private String            PostDateTime;
        private String            UserNick;
        /**
         * Stored as an opaque string; this class gives no meaning to its values.
         */
        private String            ActiveType;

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
}
