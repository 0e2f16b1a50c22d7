package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 创意查询结果
 */
public class IdeaResultcx {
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
        private String name;
        private String money;
        private String ideas;

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }

        public String getIdeas() {
            return ideas;
        }
    }
}
