/*
 * Holds one decoded result made of a boolean status, a text sql value and a list of records, each
 * record being a set of String fields bound to upper-case JSON keys through Gson's
 * @SerializedName. Gson fills the wrapper and its DataBean list by reflection, and callers then
 * read status and walk getData(). No field has an initial value, so anything missing from the
 * input stays false or null.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IVFLog_commentsInfo {

    /**
     * A primitive boolean defaults to false, so a missing status key reads the same as an explicit
     * false.
     */
    private boolean status;
    private String sql;
    /**
     * Stays null, not an empty list, when the input has no data key, so callers must check it
     * before iterating.
     */
    private List<DataBean> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    /**
     * Returns the list held in the field itself, so any change a caller makes to it is also seen
     * through this object.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Only this nested record implements Serializable, so a single record can go through Java
     * serialization while the wrapper cannot. Every field here is a String, including ID and TIME,
     * so any date or number handling is left to the reader.
     */
    public static class DataBean implements Serializable {

        @SerializedName("ID")
        private String ID;
        @SerializedName("FROMUID")
        private String FROMUID;
        @SerializedName("TOUID")
        private String TOUID;
        @SerializedName("CONNENT")
        private String CONNENT;
        @SerializedName("TIME")
        private String TIME;
        @SerializedName("TID")
        private String TID;
        @SerializedName("THUMB")
        private String THUMB;
        @SerializedName("AVATAR")
        private String AVATAR;
        @SerializedName("USER_NAME")
        private String USER_NAME;
        @SerializedName("BYNAME")
        private String BYNAME;
        @SerializedName("USER_NAMEED")
        private String USER_NAMEED;
        @SerializedName("BYNAMEED")
        private String BYNAMEED;
        @SerializedName("BRFORECONNENT")
        private String BRFORECONNENT;
        @SerializedName("SYMPTOMS")
        private String SYMPTOMS;
        @SerializedName("HOSPTA_NAME")
        private String HOSPTA_NAME;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getFROMUID() {
            return FROMUID;
        }

        public void setFROMUID(String FROMUID) {
            this.FROMUID = FROMUID;
        }

        public String getTOUID() {
            return TOUID;
        }

        public void setTOUID(String TOUID) {
            this.TOUID = TOUID;
        }

        /**
         * Returns the text stored under the CONNENT key exactly as received, with no trimming and
         * no replacement of null.
         */
        public String getCONNENT() {
            return CONNENT;
        }

        public void setCONNENT(String CONNENT) {
            this.CONNENT = CONNENT;
        }

        public String getTIME() {
            return TIME;
        }

        public void setTIME(String TIME) {
            this.TIME = TIME;
        }

        public String getTID() {
            return TID;
        }

        public void setTID(String TID) {
            this.TID = TID;
        }

        public String getTHUMB() {
            return THUMB;
        }

        public void setTHUMB(String THUMB) {
            this.THUMB = THUMB;
        }

        public String getAVATAR() {
            return AVATAR;
        }

        public void setAVATAR(String AVATAR) {
            this.AVATAR = AVATAR;
        }

        public String getUSER_NAME() {
            return USER_NAME;
        }

        public void setUSER_NAME(String USER_NAME) {
            this.USER_NAME = USER_NAME;
        }

        public String getBYNAME() {
            return BYNAME;
        }

        public void setBYNAME(String BYNAME) {
            this.BYNAME = BYNAME;
        }

        public String getUSER_NAMEED() {
            return USER_NAMEED;
        }

        public void setUSER_NAMEED(String USER_NAMEED) {
            this.USER_NAMEED = USER_NAMEED;
        }

        public String getBYNAMEED() {
            return BYNAMEED;
        }

        public void setBYNAMEED(String BYNAMEED) {
            this.BYNAMEED = BYNAMEED;
        }

        public String getBRFORECONNENT() {
            return BRFORECONNENT;
        }

        public void setBRFORECONNENT(String BRFORECONNENT) {
            this.BRFORECONNENT = BRFORECONNENT;
        }

        public String getSYMPTOMS() {
            return SYMPTOMS;
        }

        public void setSYMPTOMS(String SYMPTOMS) {
            this.SYMPTOMS = SYMPTOMS;
        }

        /**
         * Like every other getter here, returns null when its key, HOSPTA_NAME, was absent from
         * the parsed input.
         */
        public String getHOSPTA_NAME() {
            return HOSPTA_NAME;
        }

        public void setHOSPTA_NAME(String HOSPTA_NAME) {
            this.HOSPTA_NAME = HOSPTA_NAME;
        }
    }
}
