/*
 * Holds a response made of a boolean status, a sql string and a list of DataBean records whose
 * sixteen fields are all strings. The wrapper and its nested record only store and return values,
 * with no checks or conversion. None of the fields carry @SerializedName, so any reflective JSON
 * mapper has to match incoming keys against the field names exactly as spelled, including
 * BEFORE_REMAIND.
 */
package com.brirolio.wxb.model;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike DataBean, this wrapper does not implement Serializable, so Java serialization of a whole
 * RiLiDate throws NotSerializableException, while single DataBean entries can be serialized on
 * their own.
 */
public class RiLiDate {

    private boolean status;
    private String sql;

    /**
     * Stays null until setData is called or a mapper fills it, so callers iterating it must handle
     * null as well as an empty list.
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
     * Serializable needs no extra code here because every field is a String. Being static, the
     * class can be created without an enclosing RiLiDate.
     */
    public static class DataBean implements Serializable{
        /**
         * Times, levels, types and IDs are all kept as raw strings, so any numeric or date
         * comparison needs parsing by the caller. A missing value is null rather than zero.
         */
        private String TIME_TYPE;
        private String END_TIME;
        private String CAL_ID;
        private String CAL_LEVEL;
        private String ADD_TIME;
        private String TITLE;
        private String CONTENT;
        private String USER_ID;
        private String CAL_TIME;
        private String MANAGER_ID;
        private String CAL_TYPE;
        private String OVER_STATUS;
        private String BEFORE_REMAIND;
        private String OWNER;
        private String TAKER;
        /**
         * LOCAL_ID sits beside CAL_ID with its own accessors, and nothing in this class links the
         * two or fills one from the other.
         */
        private String LOCAL_ID;

        public String getCAL_ID() {
            return CAL_ID;
        }

        public void setCAL_ID(String CAL_ID) {
            this.CAL_ID = CAL_ID;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public String getCAL_TIME() {
            return CAL_TIME;
        }

        public void setCAL_TIME(String CAL_TIME) {
            this.CAL_TIME = CAL_TIME;
        }

        public String getEND_TIME() {
            return END_TIME;
        }

        public void setEND_TIME(String END_TIME) {
            this.END_TIME = END_TIME;
        }

        public String getCAL_TYPE() {
            return CAL_TYPE;
        }

        public void setCAL_TYPE(String CAL_TYPE) {
            this.CAL_TYPE = CAL_TYPE;
        }

        public String getCAL_LEVEL() {
            return CAL_LEVEL;
        }

        public void setCAL_LEVEL(String CAL_LEVEL) {
            this.CAL_LEVEL = CAL_LEVEL;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }

        public String getMANAGER_ID() {
            return MANAGER_ID;
        }

        public void setMANAGER_ID(String MANAGER_ID) {
            this.MANAGER_ID = MANAGER_ID;
        }

        public String getOVER_STATUS() {
            return OVER_STATUS;
        }

        public void setOVER_STATUS(String OVER_STATUS) {
            this.OVER_STATUS = OVER_STATUS;
        }

        public String getBEFORE_REMAIND() {
            return BEFORE_REMAIND;
        }

        public void setBEFORE_REMAIND(String BEFORE_REMAIND) {
            this.BEFORE_REMAIND = BEFORE_REMAIND;
        }

        public String getADD_TIME() {
            return ADD_TIME;
        }

        public void setADD_TIME(String ADD_TIME) {
            this.ADD_TIME = ADD_TIME;
        }

        public String getOWNER() {
            return OWNER;
        }

        public void setOWNER(String OWNER) {
            this.OWNER = OWNER;
        }

        public String getTAKER() {
            return TAKER;
        }

        public void setTAKER(String TAKER) {
            this.TAKER = TAKER;
        }

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

        public String getTIME_TYPE() {
            return TIME_TYPE;
        }

        public void setTIME_TYPE(String TIME_TYPE) {
            this.TIME_TYPE = TIME_TYPE;
        }

        public String getLOCAL_ID() {
            return LOCAL_ID;
        }

        public void setLOCAL_ID(String LOCAL_ID) {
            this.LOCAL_ID = LOCAL_ID;
        }
    }
}
