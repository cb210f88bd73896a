/*
 * Holds one item's fields as strings: name, image URL, prices, channel, original image size, a
 * height value, like and comment counts, a like flag and a marker. Alongside these it keeps an
 * array of its own nested Comments type. That nested class uses comment-prefixed field names and
 * is a separate type from the detail bean's Comments, so copying between the two has to go field
 * by field. Neither class implements Serializable, and no method does more than store or return a
 * value.
 */
package com.syrofen.chaogou.android.bean;

public class Chaogou_ProductShowBean {
    private String                PhotoName;
    private String                PhotoUrl;
    private String                Price;
    /**
     * Named OriPrice here but OrgPrice in the detail bean's Rows, and the same split holds for the
     * width and height fields. Code that copies one bean into the other must map these names by
     * hand.
     */
    private String                OriPrice;
    private String                ChannelID;
    private String                OriWidth;                   // 原图宽
    private String                OriHeight;                  // 原图高
    private String                height;                     // 与手机宽对应的高
    private String                LoveCount;                  // 喜欢数
    private String                isLoved;                    // 是否喜欢过
    private String                CommentCount;               // 评论数
    private String                TR;                         // 标识
    /**
     * Starts with a lower-case p, unlike PhotoName and PhotoUrl; the accessors are getPhotoID and
     * setPhotoID.
     */
    private String                photoID;

    /**
     * Starts as an empty array, so an item with no comments set yields a zero-length array rather
     * than null.
     */
    private Comments[]            Comments         = new Comments[0];

    public String getPhotoID() {
        return photoID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public String getTR() {
        return TR;
    }

    public void setTR(String tR) {
        TR = tR;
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

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getOriPrice() {
        return OriPrice;
    }

    public void setOriPrice(String oriPrice) {
        OriPrice = oriPrice;
    }

    public String getChannelID() {
        return ChannelID;
    }

    public void setChannelID(String channelID) {
        ChannelID = channelID;
    }

    /**
     * Returns only the stored string. The bean never derives it from OriWidth and OriHeight, so
     * whoever fills the bean must compute and set it.
     */
    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getOriHeight() {
        return OriHeight;
    }

    public void setOriHeight(String oriHeight) {
        OriHeight = oriHeight;
    }

    public String getOriWidth() {
        return OriWidth;
    }

    public void setOriWidth(String oriWidth) {
        OriWidth = oriWidth;
    }

    public String getLoveCount() {
        return LoveCount;
    }

    public void setLoveCount(String loveCount) {
        LoveCount = loveCount;
    }

    public String getIsLoved() {
        return isLoved;
    }

    public void setIsLoved(String isLoved) {
        this.isLoved = isLoved;
    }

    public String getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(String commentCount) {
        CommentCount = commentCount;
    }

    public Comments[] getComments() {
        return Comments;
    }

    /**
     * Keeps the caller's array reference; passing null makes getComments() return null.
     */
    public void setComments(Comments[] comments) {
        Comments = comments;
    }

    /**
     * Holds one comment as six strings, and the date is not parsed. It has no link back to the
     * item that holds it.
     */
    public static class Comments {
        private String commentUserID;
        private String commentUserName;
        private String commentUserPhoto;
        private String commentUserNick;
        private String commentDate;
        private String commentContext;

        public String getCommentUserID() {
            return commentUserID;
        }

        public void setCommentUserID(String commentUserID) {
            this.commentUserID = commentUserID;
        }

        public String getCommentUserName() {
            return commentUserName;
        }

        public void setCommentUserName(String commentUserName) {
            this.commentUserName = commentUserName;
        }

        public String getCommentUserNick() {
            return commentUserNick;
        }

        public void setCommentUserNick(String commentUserNick) {
            this.commentUserNick = commentUserNick;
        }

        public String getCommentDate() {
            return commentDate;
        }

        public void setCommentDate(String commentDate) {
            this.commentDate = commentDate;
        }

        public String getCommentContext() {
            return commentContext;
        }

        public void setCommentContext(String commentContext) {
            this.commentContext = commentContext;
        }

        public String getCommentUserPhoto() {
            return commentUserPhoto;
        }

        public void setCommentUserPhoto(String commentUserPhoto) {
            this.commentUserPhoto = commentUserPhoto;
        }

    }
}
