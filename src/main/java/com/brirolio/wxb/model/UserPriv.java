package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 角色查询结果
 */
public class UserPriv {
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
        private String USER_PRIV;
        private String PRIV_NAME;
        private String FUNC_ID_STR;

        public String getUSER_PRIV() {
            return USER_PRIV;
        }

        public void setUSER_PRIV(String USER_PRIV) {
            this.USER_PRIV = USER_PRIV;
        }

        public String getPRIV_NAME() {
            return PRIV_NAME;
        }

        public void setPRIV_NAME(String PRIV_NAME) {
            this.PRIV_NAME = PRIV_NAME;
        }

        public String getFUNC_ID_STR() {
            return FUNC_ID_STR;
        }

        public void setFUNC_ID_STR(String FUNC_ID_STR) {
            this.FUNC_ID_STR = FUNC_ID_STR;
        }
    }
}
