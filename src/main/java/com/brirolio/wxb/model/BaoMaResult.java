package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

/**
 * 报码查询结果
 */
public class BaoMaResult {
    @SerializedName("status")
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
