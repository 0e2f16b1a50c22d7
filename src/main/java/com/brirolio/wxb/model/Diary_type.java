package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

/**
 * 日志类型查询结果
 */
public class Diary_type {
    @SerializedName("status")
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
