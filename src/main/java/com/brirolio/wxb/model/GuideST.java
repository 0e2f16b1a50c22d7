/*
 * Holds a reply made of a status flag, the "sql" text and a list of DataBean rows, where each row
 * is a flat set of String columns with getter/setter pairs. No field carries @SerializedName. A
 * field-name-matching mapper, such as the Gson used by the other models in this package, therefore
 * needs the JSON keys spelled exactly like these fields, and renaming a field changes which key it
 * reads.
 */
package com.brirolio.wxb.model;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike DataBean, this wrapper does not implement Serializable, so only individual rows can go
 * through Java serialization.
 */
public class GuideST {

    /**
     * False by default when the reply omits the key.
     */
    private boolean status;
    /**
     * Plain text of the "sql" key, stored and returned unchanged.
     */
    private String sql;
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
     * Because the class is static, rows can be created without a GuideST instance. It implements
     * Serializable, and every field is a String, so a single row can be passed whole.
     */
    public static class DataBean implements Serializable{

        /**
         * LIST_ID and ORDER_ID come from separate keys. Both are Strings, so any numeric
         * comparison needs the caller to parse them first.
         */
        private String LIST_ID;
        private String ORDER_ID;
        private String PRODUCT_NAME;
        private String SPECIFICATION;
        private String MEASURE;
        /**
         * NUMBER, PRICE and TOTAL are all held as text, so arithmetic needs a parse step first.
         * For example, Double.parseDouble("3.5") gives 3.5, while a null field throws
         * NullPointerException and text like "abc" throws NumberFormatException.
         */
        private String NUMBER;
        private String PRICE;
        /**
         * REMARK and REMARKS are two distinct fields that match two distinct keys.
         */
        private String REMARK;
        private String TOTAL;
        private String PRODUCT_PHOTO;
        private String REMARKS;
        private String USER_ID;
        private String CREATE_TIME;
        private String ORDER_NAME;
        private String ORDER_TYPE;
        private String ORDER_URL;
        private String PRODUCT_CODE;
        /**
         * ORDER_DATE and CREATE_TIME are raw strings; no date parsing or format check happens
         * here.
         */
        private String ORDER_DATE;
        private String PRODUCT_BAND;
        private String ORDER_ADD;
        private String ORDER_TELEPHONE;
        private String ORDER_MOBILE;
        /**
         * Kept as text like the other amounts, so it needs the same parse step before use.
         */
        private String TOTAL_AMOUNT;
        /**
         * LONGITUDE and LATITUDE are Strings as well and must be parsed before any numeric use.
         * For example, Double.parseDouble("120.5") yields 120.5.
         */
        private String LONGITUDE;
        private String LATITUDE;
        private String NEAR_MARK;
        private String PAYMENT_METHOD;
        private String CERTIFICATE_PHOTO;

        public String getLIST_ID() {
            return LIST_ID;
        }

        public void setLIST_ID(String LIST_ID) {
            this.LIST_ID = LIST_ID;
        }

        public String getPRODUCT_NAME() {
            return PRODUCT_NAME;
        }

        public void setPRODUCT_NAME(String PRODUCT_NAME) {
            this.PRODUCT_NAME = PRODUCT_NAME;
        }

        public String getSPECIFICATION() {
            return SPECIFICATION;
        }

        public void setSPECIFICATION(String SPECIFICATION) {
            this.SPECIFICATION = SPECIFICATION;
        }

        public String getMEASURE() {
            return MEASURE;
        }

        public void setMEASURE(String MEASURE) {
            this.MEASURE = MEASURE;
        }

        public String getNUMBER() {
            return NUMBER;
        }

        public void setNUMBER(String NUMBER) {
            this.NUMBER = NUMBER;
        }

        public String getPRICE() {
            return PRICE;
        }

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }

        /**
         * setPRICE sits apart from getPRICE but writes the same PRICE field.
         */
        public void setPRICE(String PRICE) {
            this.PRICE = PRICE;
        }

        public String getTOTAL() {
            return TOTAL;
        }

        public void setTOTAL(String TOTAL) {
            this.TOTAL = TOTAL;
        }

        public String getORDER_ID() {
            return ORDER_ID;
        }

        public void setORDER_ID(String ORDER_ID) {
            this.ORDER_ID = ORDER_ID;
        }

        public String getPRODUCT_PHOTO() {
            return PRODUCT_PHOTO;
        }

        public void setPRODUCT_PHOTO(String PRODUCT_PHOTO) {
            this.PRODUCT_PHOTO = PRODUCT_PHOTO;
        }

        /**
         * Declared to return Object even though the field is a String, so callers must cast or
         * call toString. When the field is null this returns null, and calling toString on it then
         * throws NullPointerException.
         */
        public Object getREMARKS() {
            return REMARKS;
        }

        public void setREMARKS(String REMARKS) {
            this.REMARKS = REMARKS;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public String getCREATE_TIME() {
            return CREATE_TIME;
        }

        public void setCREATE_TIME(String CREATE_TIME) {
            this.CREATE_TIME = CREATE_TIME;
        }

        public String getORDER_NAME() {
            return ORDER_NAME;
        }

        public void setORDER_NAME(String ORDER_NAME) {
            this.ORDER_NAME = ORDER_NAME;
        }

        public String getORDER_TYPE() {
            return ORDER_TYPE;
        }

        public void setORDER_TYPE(String ORDER_TYPE) {
            this.ORDER_TYPE = ORDER_TYPE;
        }

        public String getORDER_URL() {
            return ORDER_URL;
        }

        public void setORDER_URL(String ORDER_URL) {
            this.ORDER_URL = ORDER_URL;
        }

        public String getPRODUCT_CODE() {
            return PRODUCT_CODE;
        }

        public void setPRODUCT_CODE(String PRODUCT_CODE) {
            this.PRODUCT_CODE = PRODUCT_CODE;
        }

        public String getORDER_DATE() {
            return ORDER_DATE;
        }

        public void setORDER_DATE(String ORDER_DATE) {
            this.ORDER_DATE = ORDER_DATE;
        }

        public String getPRODUCT_BAND() {
            return PRODUCT_BAND;
        }

        public void setPRODUCT_BAND(String PRODUCT_BAND) {
            this.PRODUCT_BAND = PRODUCT_BAND;
        }

        public String getORDER_ADD() {
            return ORDER_ADD;
        }

        public void setORDER_ADD(String ORDER_ADD) {
            this.ORDER_ADD = ORDER_ADD;
        }

        public String getORDER_TELEPHONE() {
            return ORDER_TELEPHONE;
        }

        public void setORDER_TELEPHONE(String ORDER_TELEPHONE) {
            this.ORDER_TELEPHONE = ORDER_TELEPHONE;
        }

        public String getORDER_MOBILE() {
            return ORDER_MOBILE;
        }

        public void setORDER_MOBILE(String ORDER_MOBILE) {
            this.ORDER_MOBILE = ORDER_MOBILE;
        }

        public String getTOTAL_AMOUNT() {
            return TOTAL_AMOUNT;
        }

        public void setTOTAL_AMOUNT(String TOTAL_AMOUNT) {
            this.TOTAL_AMOUNT = TOTAL_AMOUNT;
        }

        public String getLONGITUDE() {
            return LONGITUDE;
        }

        public void setLONGITUDE(String LONGITUDE) {
            this.LONGITUDE = LONGITUDE;
        }

        public String getLATITUDE() {
            return LATITUDE;
        }

        public void setLATITUDE(String LATITUDE) {
            this.LATITUDE = LATITUDE;
        }

        /**
         * Like getREMARKS, this returns Object for a String field, so cast the result back with
         * (String) before using String methods.
         */
        public Object getNEAR_MARK() {
            return NEAR_MARK;
        }

        public void setNEAR_MARK(String NEAR_MARK) {
            this.NEAR_MARK = NEAR_MARK;
        }

        public String getPAYMENT_METHOD() {
            return PAYMENT_METHOD;
        }

        public void setPAYMENT_METHOD(String PAYMENT_METHOD) {
            this.PAYMENT_METHOD = PAYMENT_METHOD;
        }

        public String getCERTIFICATE_PHOTO() {
            return CERTIFICATE_PHOTO;
        }

        public void setCERTIFICATE_PHOTO(String CERTIFICATE_PHOTO) {
            this.CERTIFICATE_PHOTO = CERTIFICATE_PHOTO;
        }
    }
}
