package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 部门人员查询结果
 */
public class MGTCheckResult {
    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<MGTCheck> data;

    public boolean isStatus() {
        return status;
    }

    public List<MGTCheck> getData() {
        return data;
    }
}
