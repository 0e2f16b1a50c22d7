package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 工作总结查询结果
 */
public class WorkSummarizeResult {
    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<WorkSummarizeInfo> data;

    public boolean isStatus() {
        return status;
    }

    public List<WorkSummarizeInfo> getData() {
        return data;
    }
}
