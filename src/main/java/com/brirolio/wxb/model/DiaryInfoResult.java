package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 工作日志查询结果
 */
public class DiaryInfoResult {
    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<DiaryInfo> data;

    public boolean isStatus() {
        return status;
    }

    public List<DiaryInfo> getData() {
        return data;
    }
}
