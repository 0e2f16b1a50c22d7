package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 借款申请查询结果
 */
public class CashadInfoResult {
    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<DataBean> data;

    public boolean isStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String ID;
        private String TITLE;
        private String NAME;
        private String DATE;
        private String MONEY;
        private String CONTENT;
        private String STATUS;
        private String AUDIT_ID;
        private String AUDIT_NAME;

        public String getID() {
            return ID;
        }

        public String getTITLE() {
            return TITLE;
        }

        public String getNAME() {
            return NAME;
        }

        public String getDATE() {
            return DATE;
        }

        public String getMONEY() {
            return MONEY;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public String getAUDIT_ID() {
            return AUDIT_ID;
        }

        public String getAUDIT_NAME() {
            return AUDIT_NAME;
        }
    }
}
