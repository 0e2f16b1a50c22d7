/*
 * Wraps one query response in the same shape as XuQiuResultcx: a success flag, a sql string and a
 * list of DataBean rows. Each row is a flat record of String fields with plain getters and
 * setters. The field declarations are split into two groups around the accessors, which changes
 * nothing about how they are stored or read. Only the nested DataBean implements Serializable, so
 * a single row can be written with Java serialization but the wrapper cannot.
 */
package com.brirolio.wxb.model;

import java.io.Serializable;
import java.util.List;

/**
 * This class is not Serializable, so writing a ZhuBiaoResultcx with ObjectOutputStream throws
 * NotSerializableException; pass the rows or a copy of the list instead.
 */
public class ZhuBiaoResultcx {

    /**
     * Starts false, with sql and data null, until they are set.
     */
    private boolean status;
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

    /**
     * Returns the stored list itself, not a copy. When data was never set this is null, so callers
     * must guard before iterating.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable works here because every field is a String. With no serialVersionUID declared,
     * adding or removing a field changes the computed ID, and rows serialized earlier stop
     * loading.
     */
    public static class DataBean implements Serializable {

        private String PROJ_ID;
        private String PROJ_NAME;
        private String PROJ_NUM;
        private String PROJ_DESCRIPTION;

        public String getPROJ_ID() {
            return PROJ_ID;
        }

        public void setPROJ_ID(String PROJ_ID) {
            this.PROJ_ID = PROJ_ID;
        }

        public String getPROJ_NAME() {
            return PROJ_NAME;
        }

        public void setPROJ_NAME(String PROJ_NAME) {
            this.PROJ_NAME = PROJ_NAME;
        }

        public String getPROJ_NUM() {
            return PROJ_NUM;
        }

        public void setPROJ_NUM(String PROJ_NUM) {
            this.PROJ_NUM = PROJ_NUM;
        }

        public String getPROJ_DESCRIPTION() {
            return PROJ_DESCRIPTION;
        }

        public void setPROJ_DESCRIPTION(String PROJ_DESCRIPTION) {
            this.PROJ_DESCRIPTION = PROJ_DESCRIPTION;
        }

        /**
         * This second group of fields is declared after the first accessors, which has no effect
         * on storage or on access through the getters.
         */
        private String PROJ_TYPE;
        private String PROJ_DEPT;
        private String PROJ_UPDATE_TIME;
        private String PROJ_START_TIME;
        private String PROJ_END_TIME;
        /**
         * PROJ_ACT_END_TIME is kept apart from PROJ_END_TIME, and nothing here checks that either
         * one falls after PROJ_START_TIME.
         */
        private String PROJ_ACT_END_TIME;
        private String PROJ_OWNER;
        private String PROJ_LEADER;
        private String PROJ_VIWER;
        private String PROJ_USER;
        private String PROJ_PRIV;
        private String PROJ_MANAGER;
        private String PROJ_COMMENT;
        private String PROJ_STATUS;
        private String PROJ_PERCENT_COMPLETE;
        private String COST_TYPE;
        /**
         * COST_TYPE and COST_MONEY are text, with no numeric parsing or currency check here. Sums
         * need conversion and must handle null or empty values.
         */
        private String COST_MONEY;
        /**
         * APPROVE_LOG is a single string, and any structure inside it is left to the code that
         * reads it.
         */
        private String APPROVE_LOG;
        private String ATTACHMENT_ID;
        private String ATTACHMENT_NAME;

        public String getPROJ_TYPE() {
            return PROJ_TYPE;
        }

        public void setPROJ_TYPE(String PROJ_TYPE) {
            this.PROJ_TYPE = PROJ_TYPE;
        }

        public String getPROJ_DEPT() {
            return PROJ_DEPT;
        }

        public void setPROJ_DEPT(String PROJ_DEPT) {
            this.PROJ_DEPT = PROJ_DEPT;
        }

        public String getPROJ_UPDATE_TIME() {
            return PROJ_UPDATE_TIME;
        }

        public void setPROJ_UPDATE_TIME(String PROJ_UPDATE_TIME) {
            this.PROJ_UPDATE_TIME = PROJ_UPDATE_TIME;
        }

        public String getPROJ_START_TIME() {
            return PROJ_START_TIME;
        }

        public void setPROJ_START_TIME(String PROJ_START_TIME) {
            this.PROJ_START_TIME = PROJ_START_TIME;
        }

        public String getPROJ_END_TIME() {
            return PROJ_END_TIME;
        }

        public void setPROJ_END_TIME(String PROJ_END_TIME) {
            this.PROJ_END_TIME = PROJ_END_TIME;
        }

        public String getPROJ_ACT_END_TIME() {
            return PROJ_ACT_END_TIME;
        }

        public void setPROJ_ACT_END_TIME(String PROJ_ACT_END_TIME) {
            this.PROJ_ACT_END_TIME = PROJ_ACT_END_TIME;
        }

        public String getPROJ_OWNER() {
            return PROJ_OWNER;
        }

        public void setPROJ_OWNER(String PROJ_OWNER) {
            this.PROJ_OWNER = PROJ_OWNER;
        }

        public String getPROJ_LEADER() {
            return PROJ_LEADER;
        }

        public void setPROJ_LEADER(String PROJ_LEADER) {
            this.PROJ_LEADER = PROJ_LEADER;
        }

        public String getPROJ_VIWER() {
            return PROJ_VIWER;
        }

        public void setPROJ_VIWER(String PROJ_VIWER) {
            this.PROJ_VIWER = PROJ_VIWER;
        }

        public String getPROJ_USER() {
            return PROJ_USER;
        }

        public void setPROJ_USER(String PROJ_USER) {
            this.PROJ_USER = PROJ_USER;
        }

        public String getPROJ_PRIV() {
            return PROJ_PRIV;
        }

        public void setPROJ_PRIV(String PROJ_PRIV) {
            this.PROJ_PRIV = PROJ_PRIV;
        }

        public String getPROJ_MANAGER() {
            return PROJ_MANAGER;
        }

        public void setPROJ_MANAGER(String PROJ_MANAGER) {
            this.PROJ_MANAGER = PROJ_MANAGER;
        }

        public String getPROJ_COMMENT() {
            return PROJ_COMMENT;
        }

        public void setPROJ_COMMENT(String PROJ_COMMENT) {
            this.PROJ_COMMENT = PROJ_COMMENT;
        }

        public String getPROJ_STATUS() {
            return PROJ_STATUS;
        }

        public void setPROJ_STATUS(String PROJ_STATUS) {
            this.PROJ_STATUS = PROJ_STATUS;
        }

        /**
         * Completion is a String, so values outside 0 to 100, or non-numeric text, pass through
         * unchanged.
         */
        public String getPROJ_PERCENT_COMPLETE() {
            return PROJ_PERCENT_COMPLETE;
        }

        public void setPROJ_PERCENT_COMPLETE(String PROJ_PERCENT_COMPLETE) {
            this.PROJ_PERCENT_COMPLETE = PROJ_PERCENT_COMPLETE;
        }

        public String getCOST_TYPE() {
            return COST_TYPE;
        }

        public void setCOST_TYPE(String COST_TYPE) {
            this.COST_TYPE = COST_TYPE;
        }

        public String getCOST_MONEY() {
            return COST_MONEY;
        }

        public void setCOST_MONEY(String COST_MONEY) {
            this.COST_MONEY = COST_MONEY;
        }

        public String getAPPROVE_LOG() {
            return APPROVE_LOG;
        }

        public void setAPPROVE_LOG(String APPROVE_LOG) {
            this.APPROVE_LOG = APPROVE_LOG;
        }

        public String getATTACHMENT_ID() {
            return ATTACHMENT_ID;
        }

        public void setATTACHMENT_ID(String ATTACHMENT_ID) {
            this.ATTACHMENT_ID = ATTACHMENT_ID;
        }

        /**
         * The attachment ID and name are stored separately, with no check that they refer to the
         * same item.
         */
        public String getATTACHMENT_NAME() {
            return ATTACHMENT_NAME;
        }

        public void setATTACHMENT_NAME(String ATTACHMENT_NAME) {
            this.ATTACHMENT_NAME = ATTACHMENT_NAME;
        }
    }
}
