package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 报修记录查询结果
 */
public class RepairResult {
    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private List<RepairInfo> data;

    public boolean isStatus() {
        return status;
    }

    public List<RepairInfo> getData() {
        return data;
    }
}
