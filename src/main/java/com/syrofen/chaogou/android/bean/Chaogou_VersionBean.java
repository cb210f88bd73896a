/*
 * Holds a version-check reply: status strings plus a single Rows object, not an array. That object
 * describes one version's number, description, download address, platform code and release flag.
 * All values are strings with plain accessors, and nothing is parsed or validated.
 */
package com.syrofen.chaogou.android.bean;

/**
 * 版本管理表
 * 
 */
public class Chaogou_VersionBean {

    private String Msg;
    private String isend;
    private String RecordNum;
    private String issuccess;
    /**
     * Created eagerly, so getRows().getVersion() on a fresh bean returns null instead of throwing.
     * Only setRows(null) brings back a null Rows.
     */
    private Rows   Rows = new Rows();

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
     * @param Version
     *            最新版本号(格式：1.0.1 其显示为:V1.0.1)
     * @param VersionDesc
     *            版本描述说明
     * @param UpdateUrl
     *            版本更新下载地址
     * @param Platform
     *            版本用途平台，1 Android；2 IOS；3 WEB；4 CRX
     * @param Release
     *            发布状态 1：已发布；0：未发布
     */
    public static class Rows {
        /**
         * Kept as text, and comparing two versions as strings puts "1.10.0" before "1.9.0". A
         * numeric comparison needs the value split on dots and each part parsed.
         */
        private String Version;
        private String VersionDesc;
        private String UpdateUrl;
        /**
         * Platform and Release hold numeric codes as strings, so checks must compare text, for
         * example "1".equals(getRelease()), rather than numbers or references.
         */
        private String Platform;
        private String Release;

        public String getVersion() {
            return Version;
        }

        public void setVersion(String version) {
            Version = version;
        }

        public String getVersionDesc() {
            return VersionDesc;
        }

        public void setVersionDesc(String versionDesc) {
            VersionDesc = versionDesc;
        }

        public String getUpdateUrl() {
            return UpdateUrl;
        }

        public void setUpdateUrl(String updateUrl) {
            UpdateUrl = updateUrl;
        }

        public String getPlatform() {
            return Platform;
        }

        public void setPlatform(String platform) {
            Platform = platform;
        }

        public String getRelease() {
            return Release;
        }

        public void setRelease(String release) {
            Release = release;
        }

    }
}
