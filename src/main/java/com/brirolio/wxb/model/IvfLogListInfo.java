/*
 * Holds a decoded list result made of a status flag, a sql string and a list of DataBean records.
 * Each record carries upper-case String fields bound to JSON keys through Gson's @SerializedName,
 * plus one int flag with no annotation. Gson fills the objects by reflection, and callers check
 * status before walking getData(). Fields start unset, so absent keys leave status false, the
 * strings and the list null, and flag at 0.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IvfLogListInfo {

    /**
     * Being primitive, this cannot tell a missing key apart from an explicit false.
     */
    private boolean status;
    private String sql;
    /**
     * Null rather than empty when the input lacks data, so callers must check before iterating.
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Implements Serializable, unlike the wrapper, so a single record can go through Java
     * serialization on its own. All fields are text except flag.
     */
    public static class DataBean implements Serializable {

        /**
         * Keys are matched exactly and case-sensitively, and a mismatch leaves the field null
         * without any error.
         */
        @SerializedName("ID")
        private String ID;
        @SerializedName("UID")
        private String UID;
        @SerializedName("CONTENT")
        private String CONTENT;
        @SerializedName("THUMB")
        private String THUMB;
        @SerializedName("CREATETIME")
        private String CREATETIME;
        @SerializedName("AVATAR")
        private String AVATAR;
        @SerializedName("USER_NAME")
        private String USER_NAME;
        @SerializedName("BYNAME")
        private String BYNAME;
        @SerializedName("PHASE")
        private String PHASE;
        /**
         * RECORDDATE and CREATETIME come from separate keys and are both kept as unparsed text.
         */
        @SerializedName("RECORDDATE")
        private String RECORDDATE;
        @SerializedName("HOSPTA_NAME")
        private String HOSPTA_NAME;
        @SerializedName("SYMPTOMS")
        private String SYMPTOMS;
        /**
         * Held as a String, so using it as a count needs parsing, with null and non-numeric text
         * handled first.
         */
        @SerializedName("COMMENTNUM")
        private String COMMENTNUM;
        @SerializedName("THUMBUPID")
        private String THUMBUPID;
        @SerializedName("MODE")
        private String MODE;
        private int flag;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getUID() {
            return UID;
        }

        public void setUID(String UID) {
            this.UID = UID;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }

        public String getTHUMB() {
            return THUMB;
        }

        public void setTHUMB(String THUMB) {
            this.THUMB = THUMB;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }

        public void setCREATETIME(String CREATETIME) {
            this.CREATETIME = CREATETIME;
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

        /**
         * Returns 0 unless parsing found a flag key or setFlag has since been called.
         */
        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getRECORDDATE() {
            return RECORDDATE;
        }

        public void setRECORDDATE(String RECORDDATE) {
            this.RECORDDATE = RECORDDATE;
        }

        public String getPHASE() {
            return PHASE;
        }

        public void setPHASE(String PHASE) {
            this.PHASE = PHASE;
        }

        public String getHOSPTA_NAME() {
            return HOSPTA_NAME;
        }

        public void setHOSPTA_NAME(String HOSPTA_NAME) {
            this.HOSPTA_NAME = HOSPTA_NAME;
        }

        public String getSYMPTOMS() {
            return SYMPTOMS;
        }

        public void setSYMPTOMS(String SYMPTOMS) {
            this.SYMPTOMS = SYMPTOMS;
        }

        public String getCOMMENTNUM() {
            return COMMENTNUM;
        }

        public void setCOMMENTNUM(String COMMENTNUM) {
            this.COMMENTNUM = COMMENTNUM;
        }

        public String getTHUMBUPID() {
            return THUMBUPID;
        }

        public void setTHUMBUPID(String THUMBUPID) {
            this.THUMBUPID = THUMBUPID;
        }

        /**
         * Returns the MODE text as received, and this class attaches no meaning to its values.
         */
        public String getMODE() {
            return MODE;
        }

        public void setMODE(String MODE) {
            this.MODE = MODE;
        }
    }
}
