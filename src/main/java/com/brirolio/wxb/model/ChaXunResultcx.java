/*
 * Holds a reply made of a boolean status, a sql String and a list of DataBean rows, each with
 * seven String fields carrying PATROL_ and PROJ_ values. No field has @SerializedName, so a
 * reflection mapper using default naming, such as Gson, matches keys exactly as the fields are
 * spelled, for example "PATROL_ID".
 */
package com.brirolio.wxb.model;

import java.util.List;

public class ChaXunResultcx {

    private boolean status;
    /**
     * sql is stored as received, and nothing in this class runs or inspects it.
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
     * Every DataBean field is a String, ids included. A JSON number under PROJ_ID is kept as its
     * text, so callers must parse it before any numeric comparison, for example "7" to 7.
     */
    public static class DataBean {

        private String PATROL_ID;

        private String PATROL_DESCRIPTION;
        private String PATROL_NAME;
        /**
         * PATROL_TIME stays raw text, with no date parsing here.
         */
        private String PATROL_TIME;
        private String PATROL_INPUTER;
        private String PROJ_NUM;
        private String PROJ_ID;

        public String getPATROL_ID() {
            return PATROL_ID;
        }

        public void setPATROL_ID(String PATROL_ID) {
            this.PATROL_ID = PATROL_ID;
        }

        public String getPATROL_NAME() {
            return PATROL_NAME;
        }

        public void setPATROL_NAME(String PATROL_NAME) {
            this.PATROL_NAME = PATROL_NAME;
        }

        public String getPATROL_DESCRIPTION() {
            return PATROL_DESCRIPTION;
        }

        public void setPATROL_DESCRIPTION(String PATROL_DESCRIPTION) {
            this.PATROL_DESCRIPTION = PATROL_DESCRIPTION;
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

        public String getPATROL_INPUTER() {
            return PATROL_INPUTER;
        }

        public void setPATROL_INPUTER(String PATROL_INPUTER) {
            this.PATROL_INPUTER = PATROL_INPUTER;
        }

        public String getPATROL_TIME() {
            return PATROL_TIME;
        }

        public void setPATROL_TIME(String PATROL_TIME) {
            this.PATROL_TIME = PATROL_TIME;
        }


    }
}
