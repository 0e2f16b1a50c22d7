package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 部门名称查询结果
 */
public class DepartmentNameResult {
    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<DeparmentName> data;

    public boolean isStatus() {
        return status;
    }

    public List<DeparmentName> getData() {
        return data;
    }
}
