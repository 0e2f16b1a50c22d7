/*
 * Wraps a list response carrying a login flag, a status flag and a list of DataBean rows. Each row
 * holds a UID, a user id, name, city, send time, age, budget, remark, phone and a delete marker.
 * Unlike the getter-only models, every field here also has a setter, so objects can be built or
 * changed in code as well as filled from JSON through the @SerializedName keys. No setter
 * validates its input or copies lists: setData stores the reference it is given.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaoMaEmployResult {

    /**
     * login and status are separate flags and nothing here combines them, so a caller has to check
     * each one.
     */
    @SerializedName("login")
    private boolean login;
    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private List<DataBean> data;

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested row type; the int fields UID, AGE and IS_DELETE read 0 when their keys are
     * absent, and the rest read null.
     */
    public static class DataBean {
        /**
         * SEND_TIME : 送单时间
         * UID : 送单ID
         * USER_ID : 用户ID
         * NAME : 姓名
         * CITY : 城市
         * AGE : 年龄
         * BUDGET : 预算
         * REMARK : 备注
         * PHONE : 电话
         */

        @SerializedName("UID")
        private int UID;
        /**
         * The field drops the underscore, but the annotation keeps USER_ID as the key.
         */
        @SerializedName("USER_ID")
        private String USERID;
        @SerializedName("NAME")
        private String NAME;
        @SerializedName("CITY")
        private String CITY;
        @SerializedName("SEND_TIME")
        private String SEND_TIME;
        /**
         * An int, so a non-numeric JSON value fails to parse, while BUDGET, a string, takes any
         * text.
         */
        @SerializedName("AGE")
        private int AGE;
        @SerializedName("BUDGET")
        private String BUDGET;
        @SerializedName("REMARK")
        private String REMARK;
        @SerializedName("PHONE")
        private String PHONE;
        /**
         * Not in the key list above; an int marker with no filtering on it in this class.
         */
        @SerializedName("IS_DELETE")
        private int IS_DELETE;

        public int getUID() {
            return UID;
        }

        /**
         * Overwrites the int UID directly; no uniqueness is enforced across rows.
         */
        public void setUID(int UID) {
            this.UID = UID;
        }

        public String getUSERID() {
            return USERID;
        }

        public void setUSERID(String USERID) {
            this.USERID = USERID;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getCITY() {
            return CITY;
        }

        public void setCITY(String CITY) {
            this.CITY = CITY;
        }

        public String getSEND_TIME() {
            return SEND_TIME;
        }

        public void setSEND_TIME(String SEND_TIME) {
            this.SEND_TIME = SEND_TIME;
        }

        public int getAGE() {
            return AGE;
        }

        public void setAGE(int AGE) {
            this.AGE = AGE;
        }

        public String getBUDGET() {
            return BUDGET;
        }

        public void setBUDGET(String BUDGET) {
            this.BUDGET = BUDGET;
        }

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }

        public String getPHONE() {
            return PHONE;
        }

        public void setPHONE(String PHONE) {
            this.PHONE = PHONE;
        }

        public int getIS_DELETE() {
            return IS_DELETE;
        }

        /**
         * Only stores the value; a row marked this way stays in the data list until a caller
         * removes it.
         */
        public void setIS_DELETE(int IS_DELETE) {
            this.IS_DELETE = IS_DELETE;
        }
    }
}
