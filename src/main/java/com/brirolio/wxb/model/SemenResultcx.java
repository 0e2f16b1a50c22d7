package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 报名查询结果
 */
public class SemenResultcx {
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

    public static class DataBean {
        private String userName;
        private String telephone;
        private String otherContact;
        private String supplement;

        public String getUserName() {
            return userName;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getOtherContact() {
            return otherContact;
        }

        public String getSupplement() {
            return supplement;
        }
    }
}
