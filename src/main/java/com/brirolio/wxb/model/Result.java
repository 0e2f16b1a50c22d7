/*
 * Wraps a response read through the Gson keys status, data and sql. There are no setters, so only
 * reflective mapping fills the fields, and a missing status reads as false.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private String data;

    @SerializedName("sql")
    private String sql;

    public boolean isStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

    public String getSql() {
        return sql;
    }

    @Override
    public String toString() {
        return "Result{" +
                "status=" + status +
                ", data=" + data +
                ", sql='" + sql + '\'' +
                '}';
    }
}
