/*
 * Wraps one query response: a success flag, a sql string and a list of DataBean rows. Each row is
 * a flat set of String fields with plain getters and setters and no other logic.
 */
package com.brirolio.wxb.model;

import java.util.List;

public class XuQiuResultcx {

    /**
     * Stays false, with data null, until a setter or a deserializer fills them, so readers should
     * check both before iterating.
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
     * Returns the stored list itself, so changes a caller makes are seen by every other holder of
     * this object.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Every field is a String and, unlike the ZhuBiaoResultcx rows, this class is not
     * Serializable. EQUI_TIME is raw text with no parsing.
     */
    public static class DataBean {

        private String EQUI_ID;
        private String EQUI_NAME;
        private String EQUI_DESCRIPTION;
        private String PROJ_NUM;
        private String PROJ_ID;
        private String EQUI_INPUTER;
        private String EQUI_TIME;

        public String getEQUI_ID() {
            return EQUI_ID;
        }

        public void setEQUI_ID(String EQUI_ID) {
            this.EQUI_ID = EQUI_ID;
        }

        public String getEQUI_NAME() {
            return EQUI_NAME;
        }

        public void setEQUI_NAME(String EQUI_NAME) {
            this.EQUI_NAME = EQUI_NAME;
        }

        public String getEQUI_DESCRIPTION() {
            return EQUI_DESCRIPTION;
        }

        public void setEQUI_DESCRIPTION(String EQUI_DESCRIPTION) {
            this.EQUI_DESCRIPTION = EQUI_DESCRIPTION;
        }

        public String getPROJ_NUM() {
            return PROJ_NUM;
        }

        public void setPROJ_NUM(String PROJ_NUM) {
            this.PROJ_NUM = PROJ_NUM;
        }

        public String getPROJ_ID() {
            return PROJ_ID;
        }

        public void setPROJ_ID(String PROJ_ID) {
            this.PROJ_ID = PROJ_ID;
        }

        public String getEQUI_INPUTER() {
            return EQUI_INPUTER;
        }

        public void setEQUI_INPUTER(String EQUI_INPUTER) {
            this.EQUI_INPUTER = EQUI_INPUTER;
        }

        public String getEQUI_TIME() {
            return EQUI_TIME;
        }

        public void setEQUI_TIME(String EQUI_TIME) {
            this.EQUI_TIME = EQUI_TIME;
        }
    }
}
