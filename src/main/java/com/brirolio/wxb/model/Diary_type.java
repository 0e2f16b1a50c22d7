package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 日志类型查询结果
 */
public class Diary_type {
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
        private String DTID;
        private String NAME;

        public String getDTID() {
            return DTID;
        }

        public String getNAME() {
            return NAME;
        }
    }
}
