/*
 * Holds a Gson-parsed reply of a status flag, a UserInfo list and a sql string. It has no setters,
 * so values arrive only through deserialization.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LoginResult implements Serializable {
    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private List<UserInfo> data;
    @SerializedName("sql")
    private String sql;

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
     * Prints data through the list's own toString, so each UserInfo shows however that class
     * renders itself.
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
