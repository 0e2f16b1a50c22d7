package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 单据查询结果
 */
public class ReceiptsInfoResult {
    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<ReceiptsInfo> data;

    public boolean isStatus() {
        return status;
    }

    public List<ReceiptsInfo> getData() {
        return data;
    }
}
