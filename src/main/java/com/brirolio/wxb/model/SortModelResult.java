package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

/**
 * 客户查询结果
 */
public class SortModelResult {
    @SerializedName("status")
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
