/*
 * Models a reply that carries a success flag, a text field named sql and a list of user rows,
 * where each row holds a large set of account and profile columns. Every row column is a String,
 * and every field on both the reply and the rows has a getter and a setter, so either a JSON
 * mapper or hand-written code can fill an instance. No field carries @SerializedName, so under
 * Gson's default naming the JSON keys must be spelled exactly like these field names, capitals and
 * underscores included. Nothing here parses, validates or copies values: each setter stores what
 * it receives and each getter returns the stored reference.
 */
package com.brirolio.wxb.model;

import java.util.List;

public class UserResultcx {

    /**
     * A primitive boolean, so a reply with no status key reads as false rather than null.
     */
    private boolean status;
    /**
     * Kept as raw text; nothing in this class reads it or acts on it.
     */
    private String sql;
    /**
     * Left null when the key is missing, so callers must check it before iterating. An empty JSON
     * array gives an empty list instead.
     */
    private List<DataBean> data;

    /**
     * Returns false both for an explicit false and for a missing key, so the two cases cannot be
     * told apart here.
     */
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
     * Returns the live list, so adding or removing rows through it changes this reply's data.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the given reference as it is, so a later change to the caller's list also shows up
     * here.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One user row. Unlike UserInfo, every column here is a String, including UID and DEPT_ID, so
     * a numeric value stays as text and a non-numeric value never fails at decode time.
     */
    public static class DataBean {

        /**
         * Text form of the key that UserInfo holds as an int. Compare it as a string or parse it
         * yourself.
         */
        private String UID;
        private String USER_ID;
        private String USER_NAME;
        private String BYNAME;
        private String PASSWORD;
        private String USER_PRIV;
        private String USER_PRIV_NO;
        private String USER_PRIV_NAME;
        private String POST_PRIV;
        private String POST_DEPT;
        /**
         * Kept as a String here, while UserInfo maps the same key to an int. Converting between
         * the two needs an explicit parse.
         */
        private String DEPT_ID;
        /**
         * Stored separately from DEPT_ID; nothing in this class links the two.
         */
        private String DEPT_ID_OTHER;
        private String SEX;
        private String BIRTHDAY;
        private String IS_LUNAR;
        private String TEL_NO_DEPT;
        private String FAX_NO_DEPT;
        private String ADD_HOME;
        private String POST_NO_HOME;
        private String TEL_NO_HOME;
        private String MOBIL_NO;
        private String EMAIL;
        private String OICQ_NO;
        private String MSN;
        private String AVATAR;
        private String CALL_SOUND;
        /**
         * Time columns such as this one, LAST_PASS_TIME and LEAVE_TIME are raw strings with no
         * date parsing, so their format is whatever the source sends.
         */
        private String LAST_VISIT_TIME;
        private String SMS_ON;
        private String LAST_PASS_TIME;
        private String ONLINE;
        private String ON_STATUS;
        private String ATTEND_STATUS;
        /**
         * Independent of MOBIL_NO; each getter returns only its own field.
         */
        private String MOBIL_NO_HIDDEN;
        private String USER_PRIV_OTHER;
        private String USER_NO;
        private String NOT_LOGIN;
        private String NOT_VIEW_USER;
        private String NOT_SEARCH;
        private String BIND_IP;
        private String LAST_VISIT_IP;
        private String WEATHER_CITY;
        private String REMARK;
        private String MY_STATUS;
        private String LIMIT_LOGIN;
        private String PHOTO;
        private String IM_RANGE;
        private String LEAVE_TIME;
        private String SECRET_LEVEL;

        /**
         * Returns null when the key was absent, while an empty JSON string comes back as an empty
         * string.
         */
        public String getUID() {
            return UID;
        }

        /**
         * Does no trimming or format check, so a non-numeric value is accepted here without
         * complaint.
         */
        public void setUID(String UID) {
            this.UID = UID;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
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

        public String getPASSWORD() {
            return PASSWORD;
        }

        public void setPASSWORD(String PASSWORD) {
            this.PASSWORD = PASSWORD;
        }

        public String getUSER_PRIV() {
            return USER_PRIV;
        }

        public void setUSER_PRIV(String USER_PRIV) {
            this.USER_PRIV = USER_PRIV;
        }

        public String getUSER_PRIV_NO() {
            return USER_PRIV_NO;
        }

        public void setUSER_PRIV_NO(String USER_PRIV_NO) {
            this.USER_PRIV_NO = USER_PRIV_NO;
        }

        public String getUSER_PRIV_NAME() {
            return USER_PRIV_NAME;
        }

        public void setUSER_PRIV_NAME(String USER_PRIV_NAME) {
            this.USER_PRIV_NAME = USER_PRIV_NAME;
        }

        public String getPOST_PRIV() {
            return POST_PRIV;
        }

        public void setPOST_PRIV(String POST_PRIV) {
            this.POST_PRIV = POST_PRIV;
        }

        public String getPOST_DEPT() {
            return POST_DEPT;
        }

        public void setPOST_DEPT(String POST_DEPT) {
            this.POST_DEPT = POST_DEPT;
        }

        public String getDEPT_ID() {
            return DEPT_ID;
        }

        public void setDEPT_ID(String DEPT_ID) {
            this.DEPT_ID = DEPT_ID;
        }

        public String getDEPT_ID_OTHER() {
            return DEPT_ID_OTHER;
        }

        public void setDEPT_ID_OTHER(String DEPT_ID_OTHER) {
            this.DEPT_ID_OTHER = DEPT_ID_OTHER;
        }

        public String getSEX() {
            return SEX;
        }

        public void setSEX(String SEX) {
            this.SEX = SEX;
        }

        public String getBIRTHDAY() {
            return BIRTHDAY;
        }

        public void setBIRTHDAY(String BIRTHDAY) {
            this.BIRTHDAY = BIRTHDAY;
        }

        public String getIS_LUNAR() {
            return IS_LUNAR;
        }

        public void setIS_LUNAR(String IS_LUNAR) {
            this.IS_LUNAR = IS_LUNAR;
        }

        public String getTEL_NO_DEPT() {
            return TEL_NO_DEPT;
        }

        public void setTEL_NO_DEPT(String TEL_NO_DEPT) {
            this.TEL_NO_DEPT = TEL_NO_DEPT;
        }

        public String getFAX_NO_DEPT() {
            return FAX_NO_DEPT;
        }

        public void setFAX_NO_DEPT(String FAX_NO_DEPT) {
            this.FAX_NO_DEPT = FAX_NO_DEPT;
        }

        public String getADD_HOME() {
            return ADD_HOME;
        }

        public void setADD_HOME(String ADD_HOME) {
            this.ADD_HOME = ADD_HOME;
        }

        public String getPOST_NO_HOME() {
            return POST_NO_HOME;
        }

        public void setPOST_NO_HOME(String POST_NO_HOME) {
            this.POST_NO_HOME = POST_NO_HOME;
        }

        public String getTEL_NO_HOME() {
            return TEL_NO_HOME;
        }

        public void setTEL_NO_HOME(String TEL_NO_HOME) {
            this.TEL_NO_HOME = TEL_NO_HOME;
        }

        public String getMOBIL_NO() {
            return MOBIL_NO;
        }

        public void setMOBIL_NO(String MOBIL_NO) {
            this.MOBIL_NO = MOBIL_NO;
        }

        public String getEMAIL() {
            return EMAIL;
        }

        public void setEMAIL(String EMAIL) {
            this.EMAIL = EMAIL;
        }

        public String getOICQ_NO() {
            return OICQ_NO;
        }

        public void setOICQ_NO(String OICQ_NO) {
            this.OICQ_NO = OICQ_NO;
        }

        public String getMSN() {
            return MSN;
        }

        public void setMSN(String MSN) {
            this.MSN = MSN;
        }

        public String getAVATAR() {
            return AVATAR;
        }

        public void setAVATAR(String AVATAR) {
            this.AVATAR = AVATAR;
        }

        public String getCALL_SOUND() {
            return CALL_SOUND;
        }

        public void setCALL_SOUND(String CALL_SOUND) {
            this.CALL_SOUND = CALL_SOUND;
        }

        public String getLAST_VISIT_TIME() {
            return LAST_VISIT_TIME;
        }

        public void setLAST_VISIT_TIME(String LAST_VISIT_TIME) {
            this.LAST_VISIT_TIME = LAST_VISIT_TIME;
        }

        public String getSMS_ON() {
            return SMS_ON;
        }

        public void setSMS_ON(String SMS_ON) {
            this.SMS_ON = SMS_ON;
        }

        public String getLAST_PASS_TIME() {
            return LAST_PASS_TIME;
        }

        public void setLAST_PASS_TIME(String LAST_PASS_TIME) {
            this.LAST_PASS_TIME = LAST_PASS_TIME;
        }

        public String getONLINE() {
            return ONLINE;
        }

        public void setONLINE(String ONLINE) {
            this.ONLINE = ONLINE;
        }

        public String getON_STATUS() {
            return ON_STATUS;
        }

        public void setON_STATUS(String ON_STATUS) {
            this.ON_STATUS = ON_STATUS;
        }

        public String getATTEND_STATUS() {
            return ATTEND_STATUS;
        }

        public void setATTEND_STATUS(String ATTEND_STATUS) {
            this.ATTEND_STATUS = ATTEND_STATUS;
        }

        public String getMOBIL_NO_HIDDEN() {
            return MOBIL_NO_HIDDEN;
        }

        public void setMOBIL_NO_HIDDEN(String MOBIL_NO_HIDDEN) {
            this.MOBIL_NO_HIDDEN = MOBIL_NO_HIDDEN;
        }

        public String getUSER_PRIV_OTHER() {
            return USER_PRIV_OTHER;
        }

        public void setUSER_PRIV_OTHER(String USER_PRIV_OTHER) {
            this.USER_PRIV_OTHER = USER_PRIV_OTHER;
        }

        public String getUSER_NO() {
            return USER_NO;
        }

        public void setUSER_NO(String USER_NO) {
            this.USER_NO = USER_NO;
        }

        public String getNOT_LOGIN() {
            return NOT_LOGIN;
        }

        public void setNOT_LOGIN(String NOT_LOGIN) {
            this.NOT_LOGIN = NOT_LOGIN;
        }

        public String getNOT_VIEW_USER() {
            return NOT_VIEW_USER;
        }

        public void setNOT_VIEW_USER(String NOT_VIEW_USER) {
            this.NOT_VIEW_USER = NOT_VIEW_USER;
        }

        public String getNOT_SEARCH() {
            return NOT_SEARCH;
        }

        public void setNOT_SEARCH(String NOT_SEARCH) {
            this.NOT_SEARCH = NOT_SEARCH;
        }

        public String getBIND_IP() {
            return BIND_IP;
        }

        public void setBIND_IP(String BIND_IP) {
            this.BIND_IP = BIND_IP;
        }

        public String getLAST_VISIT_IP() {
            return LAST_VISIT_IP;
        }

        public void setLAST_VISIT_IP(String LAST_VISIT_IP) {
            this.LAST_VISIT_IP = LAST_VISIT_IP;
        }

        public String getWEATHER_CITY() {
            return WEATHER_CITY;
        }

        public void setWEATHER_CITY(String WEATHER_CITY) {
            this.WEATHER_CITY = WEATHER_CITY;
        }

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }

        public String getMY_STATUS() {
            return MY_STATUS;
        }

        public void setMY_STATUS(String MY_STATUS) {
            this.MY_STATUS = MY_STATUS;
        }

        public String getLIMIT_LOGIN() {
            return LIMIT_LOGIN;
        }

        public void setLIMIT_LOGIN(String LIMIT_LOGIN) {
            this.LIMIT_LOGIN = LIMIT_LOGIN;
        }

        public String getPHOTO() {
            return PHOTO;
        }

        public void setPHOTO(String PHOTO) {
            this.PHOTO = PHOTO;
        }

        public String getIM_RANGE() {
            return IM_RANGE;
        }

        public void setIM_RANGE(String IM_RANGE) {
            this.IM_RANGE = IM_RANGE;
        }

        public String getLEAVE_TIME() {
            return LEAVE_TIME;
        }

        public void setLEAVE_TIME(String LEAVE_TIME) {
            this.LEAVE_TIME = LEAVE_TIME;
        }

        public String getSECRET_LEVEL() {
            return SECRET_LEVEL;
        }

        /**
         * Last setter of the row. Like the others, it overwrites the field with no check, so a
         * null argument clears it.
         */
        public void setSECRET_LEVEL(String SECRET_LEVEL) {
            this.SECRET_LEVEL = SECRET_LEVEL;
        }
    }
}
