package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 备用金申请查询结果
 */
public class PettycashInfoResult {
    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<PettycashInfo> data;

    public boolean isStatus() {
        return status;
    }

    public List<PettycashInfo> getData() {
        return data;
    }
}
