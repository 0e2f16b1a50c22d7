/*
 * Carries a reply made of a status flag and a list of AttendEvection entries, read from the JSON
 * keys "status" and "data".
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 出差model
 */

public class EvectionResult {

    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private List<AttendEvection> data;

    /**
     * There is no setter, so status keeps its default false unless deserialization writes it.
     */
    public boolean isStatus() {
        return status;
    }

    public List<AttendEvection> getData() {
        return data;
    }

    public void setData(List<AttendEvection> data) {
        this.data = data;
    }


    @Override
    public String toString() {
        return "EvectionResult{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
