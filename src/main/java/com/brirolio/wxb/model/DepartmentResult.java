package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 部门查询结果
 */
public class DepartmentResult {
    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<DepartmentInfo> data;

    @SerializedName("sql")
    private String sql;

    public boolean isStatus() {
        return status;
    }

    public List<DepartmentInfo> getData() {
        return data;
    }

    public String getSql() {
        return sql;
    }
}
