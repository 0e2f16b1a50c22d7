/*
 * Wraps a status flag, a sql string and a list of UpdatedInfo entries bound to Gson keys, exposing
 * getters only. toString prints data through the list's toString, which calls UpdatedInfo.toString
 * for each element.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdatedResult {

    @SerializedName("status")
    private boolean status;
    @SerializedName("sql")
    private String sql;
    @SerializedName("data")
    private List<UpdatedInfo> data;

    public boolean isStatus() {
        return status;
    }

    public String getSql() {
        return sql;
    }

    public List<UpdatedInfo> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "UpdatedResult{" +
                "status=" + status +
                ", sql='" + sql + '\'' +
                ", data=" + data +
                '}';
    }
}
