/*
 * Holds a JSON reply: Gson fills the "status" flag and the "data" list of AttendLeave records by
 * their keys, and fills sql by its field name because it has no annotation.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LeaveResult {
    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<AttendLeave> data;

    public boolean isStatus() {
        return status;
    }

    public List<AttendLeave> getData() {
        return data;
    }

    private String sql;

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }
}
