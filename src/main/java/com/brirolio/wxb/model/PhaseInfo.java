package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

/**
 * IVF日志阶段查询结果
 */
public class PhaseInfo {
    @SerializedName("status")
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
