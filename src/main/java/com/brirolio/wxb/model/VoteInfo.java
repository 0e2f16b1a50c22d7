package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 投票查询结果
 */
public class VoteInfo {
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
        private String VOTE_ID;
        private String SUBJECT;
        private String CONTENT;
        private String BEGIN_DATE;
        private String END_DATE;
        private String SEND_TIME;
        private String TOP;
        private String ANONYMITY;
        private String VIEW_PRIV;
        private String PRIV_ID;
        private String TO_ID;
        private String USER_ID;
        private String USER_NAME;

        public String getVOTE_ID() {
            return VOTE_ID;
        }

        public String getSUBJECT() {
            return SUBJECT;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public String getBEGIN_DATE() {
            return BEGIN_DATE;
        }

        public String getEND_DATE() {
            return END_DATE;
        }

        public String getSEND_TIME() {
            return SEND_TIME;
        }

        public String getTOP() {
            return TOP;
        }

        public String getANONYMITY() {
            return ANONYMITY;
        }

        public String getVIEW_PRIV() {
            return VIEW_PRIV;
        }

        public String getPRIV_ID() {
            return PRIV_ID;
        }

        public String getTO_ID() {
            return TO_ID;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public String getUSER_NAME() {
            return USER_NAME;
        }
    }
}
