/*
 * Holds a category listing reply: status strings plus an array of Rows. Each Rows is a category
 * with ID, classname and ClassEnname strings and its own array of Tags. Each Tags has fields with
 * those same three names alongside tag and key fields. Both arrays start empty, so a fresh reply
 * can be walked without null checks. Tags overrides toString to give TagName, which matters
 * wherever a Tags object is turned into text directly.
 */
package com.syrofen.chaogou.android.bean;

/**
 * 新产品分类获取bean
 * 
 */
public class Chaogou_TypeProductBean {
    private String Msg;
    private String issuccess;
    private String isend;
    private String RecordNum;
    /**
     * Empty by default, so getRows() returns a zero-length array until setRows replaces it.
     */
    private Rows[] Rows = new Rows[0];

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

    /**
     * One category entry; the tag entries that go with it are nested in its Tags array.
     */
    public static class Rows {
        private String ID;
        private String classname;
        private String ClassEnname;
        /**
         * Defaults to an empty array, so a category without tags yields a zero-length array from
         * getTags().
         */
        private Tags[] Tags = new Tags[0];

        public String getID() {
            return ID;
        }

        public void setID(String iD) {
            ID = iD;
        }

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public String getClassEnname() {
            return ClassEnname;
        }

        public void setClassEnname(String classEnname) {
            ClassEnname = classEnname;
        }

        public Tags[] getTags() {
            return Tags;
        }

        public void setTags(Tags[] tags) {
            Tags = tags;
        }

    }

    /**
     * Declared in the outer class, not inside Rows, so it is referred to as
     * Chaogou_TypeProductBean.Tags.
     */
    public static class Tags {
        private String ID;
        private String classname;
        private String ClassEnname;
        private String TagName;
        private String TagID;
        private String Depclassid;// 原ID
        private String onlyID;// 如50100 第一个并键，只有没标签的栏目是分类的ID，其他都是分类ID+标签ID
        /**
         * Stored as given; nothing here builds it from classname or TagName.
         */
        private String onlyName;

        public String getID() {
            return ID;
        }

        public void setID(String iD) {
            ID = iD;
        }

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public String getClassEnname() {
            return ClassEnname;
        }

        public void setClassEnname(String classEnname) {
            ClassEnname = classEnname;
        }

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

        public String getDepclassid() {
            return Depclassid;
        }

        public void setDepclassid(String depclassid) {
            Depclassid = depclassid;
        }

        public String getOnlyID() {
            return onlyID;
        }

        public void setOnlyID(String onlyID) {
            this.onlyID = onlyID;
        }

        public String getOnlyName() {
            return onlyName;
        }

        public void setOnlyName(String onlyName) {
            this.onlyName = onlyName;
        }

        /**
         * Returns TagName alone, so any code that turns a Tags into text, such as string
         * concatenation, shows only the tag name. When TagName is null this method returns null,
         * and concatenation then prints "null".
         */
        @Override
        public String toString() {
            return TagName;
        }

    }

}
