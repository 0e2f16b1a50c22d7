/*
 * Read-only holder of a parsed reply: Gson fills status, sql and a UserInfo list through
 * @SerializedName. No setters exist, so values arrive only through deserialization.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactsResult {

    @SerializedName("status")
    private boolean status;
    @SerializedName("sql")
    private String sql;
    @SerializedName("data")
    private List<UserInfo> data;

    public boolean isStatus() {
        return status;
    }


    public List<UserInfo> getData() {
        return data;
    }


    public String getSql() {
        return sql;
    }


    /**
     * The data part of this string comes from List.toString, which calls toString on each
     * UserInfo.
     */
    @Override
    public String toString() {

        return "LoginResult{" +
                "status=" + status +
                ", data=" + data +
                ", sql='" + sql + '\'' +
                '}';
    }
}
