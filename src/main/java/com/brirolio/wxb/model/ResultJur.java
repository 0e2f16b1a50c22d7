/*
 * Like Result, except that data is a List<Jurisdiction>, which Gson builds from the field's
 * generic type. If the data key is missing or null, getData returns null rather than an empty
 * list.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultJur {

    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<Jurisdiction> data;

    @SerializedName("sql")
    private String sql;

    public boolean isStatus() {
        return status;
    }

    public List<Jurisdiction> getData() {
        return data;
    }

    public String getSql() {
        return sql;
    }

    @Override
    public String toString() {
        return "ResultJur{" +
                "status=" + status +
                ", data=" + data +
                ", sql='" + sql + '\'' +
                '}';
    }
}
