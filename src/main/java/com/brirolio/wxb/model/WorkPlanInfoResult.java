package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 工作计划查询结果
 */
public class WorkPlanInfoResult {
    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<WorkPlanInfo> data;

    public boolean isStatus() {
        return status;
    }

    public List<WorkPlanInfo> getData() {
        return data;
    }
}
