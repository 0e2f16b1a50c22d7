/*
 * Wraps a response with status, sql and a List<NoticeInfo> data, filled by Gson through the
 * annotated keys. Only data has a setter, so a caller can replace the list after parsing.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultNotices {

    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<NoticeInfo> data;

    @SerializedName("sql")
    private String sql;


    public void setData(List<NoticeInfo> data) {
        this.data = data;
    }

    public boolean isStatus() {
        return status;
    }

    public String getSql() {
        return sql;
    }


    public List<NoticeInfo> getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints sql before data, the reverse of the field order.
        return "ResultNotices{" +
                "status=" + status +
                ", sql='" + sql + '\'' +
                ", data=" + data +
                '}';
    }
}
