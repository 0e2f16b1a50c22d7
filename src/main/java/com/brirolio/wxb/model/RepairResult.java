package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

/**
 * 报修记录查询结果
 */
public class RepairResult {
    @SerializedName("status")
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
