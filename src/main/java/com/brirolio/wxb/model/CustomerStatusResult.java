package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 客户状态查询结果
 */
public class CustomerStatusResult {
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
        private String ACCOUNT_TYPE;

        public String getACCOUNT_TYPE() {
            return ACCOUNT_TYPE;
        }
    }
}
