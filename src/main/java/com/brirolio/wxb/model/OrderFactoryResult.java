/*
 * Holds a reply made of a status flag, a list of OrderInfo rows and a sql string, with plain
 * getters and setters at both levels. No field carries @SerializedName, so any Gson mapping
 * depends on JSON keys matching the field names exactly, including upper case and underscores.
 * OrderInfo is Serializable and the outer class is not, so single rows can go through Java
 * serialization but the whole result cannot.
 */
package com.brirolio.wxb.model;

import java.io.Serializable;
import java.util.List;

public class OrderFactoryResult {
    /**
     * False by default, and stays false when the key is absent.
     */
    private boolean status ;
    /**
     * Null when the key is absent. setData stores the caller's list itself, so the caller's later
     * changes show through here.
     */
    private List<OrderInfo> data ;
    /**
     * Nothing here uses it beyond the getter and setter.
     */
    private String sql ;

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

    public List<OrderInfo> getData() {
        return data;
    }

    public void setData(List<OrderInfo> data) {
        this.data = data;
    }

    /**
     * Static nested, so rows exist without an outer instance. It declares no serialVersionUID, so
     * the JVM computes one from the class shape, and adding or removing a field makes previously
     * serialized rows unreadable.
     */
    public static class OrderInfo implements Serializable {

        /**
         * Every id and time field is a String, FACTORY_ORDERS_ID included. Times are not parsed
         * here, so nothing checks their format.
         */
        private String FACTORY_ORDERS_ID;
        private String USER_ID;
        private String ORDER_TIME;
        private String PRODUCT_NAME;
        private String SPECIFICATIONS;
        private String MATERIAL;
        private String COLOR;
        private String REQUIREMENT;
        private String REMARKS;
        private String ADDITIONAL_ACCESSORIES;
        private String SHIPPING_TIME;
        /**
         * The APPROVAL_ and CONFIRM_ fields each form an id, time and comments group. Each field
         * is set on its own, and nothing here ties a group together or orders approval before
         * confirmation.
         */
        private String APPROVAL_ID;
        private String APPROVAL_TIME;
        private String APPROVAL_COMMENTS;
        private String CONFIRM_ID;
        private String CONFIRM_COMMENTS;
        private String CONFIRM_TIME;
        /**
         * ALLOW and STATUS are raw ints with no constants or checks here. They read as 0 when
         * unset, the same as an explicit 0.
         */
        private int ALLOW;
        /**
         * This is the per-row int STATUS, separate from the outer class's boolean status for the
         * whole reply. The two names differ only in case, and Gson matches them against different
         * JSON objects, so they do not clash.
         */
        private int STATUS;

        public String getFACTORY_ORDERS_ID() {
            return FACTORY_ORDERS_ID;
        }

        public void setFACTORY_ORDERS_ID(String FACTORY_ORDERS_ID) {
            this.FACTORY_ORDERS_ID = FACTORY_ORDERS_ID;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public String getORDER_TIME() {
            return ORDER_TIME;
        }

        public void setORDER_TIME(String ORDER_TIME) {
            this.ORDER_TIME = ORDER_TIME;
        }

        public String getPRODUCT_NAME() {
            return PRODUCT_NAME;
        }

        public void setPRODUCT_NAME(String PRODUCT_NAME) {
            this.PRODUCT_NAME = PRODUCT_NAME;
        }

        public String getSPECIFICATIONS() {
            return SPECIFICATIONS;
        }

        public void setSPECIFICATIONS(String SPECIFICATIONS) {
            this.SPECIFICATIONS = SPECIFICATIONS;
        }

        public String getMATERIAL() {
            return MATERIAL;
        }

        public void setMATERIAL(String MATERIAL) {
            this.MATERIAL = MATERIAL;
        }

        public String getCOLOR() {
            return COLOR;
        }

        public void setCOLOR(String COLOR) {
            this.COLOR = COLOR;
        }

        public String getREQUIREMENT() {
            return REQUIREMENT;
        }

        public void setREQUIREMENT(String REQUIREMENT) {
            this.REQUIREMENT = REQUIREMENT;
        }

        public String getREMARKS() {
            return REMARKS;
        }

        public void setREMARKS(String REMARKS) {
            this.REMARKS = REMARKS;
        }

        public String getADDITIONAL_ACCESSORIES() {
            return ADDITIONAL_ACCESSORIES;
        }

        public void setADDITIONAL_ACCESSORIES(String ADDITIONAL_ACCESSORIES) {
            this.ADDITIONAL_ACCESSORIES = ADDITIONAL_ACCESSORIES;
        }

        public String getSHIPPING_TIME() {
            return SHIPPING_TIME;
        }

        public void setSHIPPING_TIME(String SHIPPING_TIME) {
            this.SHIPPING_TIME = SHIPPING_TIME;
        }

        public String getAPPROVAL_ID() {
            return APPROVAL_ID;
        }

        public void setAPPROVAL_ID(String APPROVAL_ID) {
            this.APPROVAL_ID = APPROVAL_ID;
        }

        public String getAPPROVAL_TIME() {
            return APPROVAL_TIME;
        }

        public void setAPPROVAL_TIME(String APPROVAL_TIME) {
            this.APPROVAL_TIME = APPROVAL_TIME;
        }

        public String getAPPROVAL_COMMENTS() {
            return APPROVAL_COMMENTS;
        }

        public void setAPPROVAL_COMMENTS(String APPROVAL_COMMENTS) {
            this.APPROVAL_COMMENTS = APPROVAL_COMMENTS;
        }

        public String getCONFIRM_ID() {
            return CONFIRM_ID;
        }

        public void setCONFIRM_ID(String CONFIRM_ID) {
            this.CONFIRM_ID = CONFIRM_ID;
        }

        public String getCONFIRM_COMMENTS() {
            return CONFIRM_COMMENTS;
        }

        public void setCONFIRM_COMMENTS(String CONFIRM_COMMENTS) {
            this.CONFIRM_COMMENTS = CONFIRM_COMMENTS;
        }

        public String getCONFIRM_TIME() {
            return CONFIRM_TIME;
        }

        public void setCONFIRM_TIME(String CONFIRM_TIME) {
            this.CONFIRM_TIME = CONFIRM_TIME;
        }

        /**
         * Returns whatever int was parsed or set, with no range applied.
         */
        public int getALLOW() {
            return ALLOW;
        }

        public void setALLOW(int ALLOW) {
            this.ALLOW = ALLOW;
        }

        public int getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(int STATUS) {
            this.STATUS = STATUS;
        }

    }
}
