/*
 * Holds a status flag and a list of AttendanceDate entries bound to Gson keys. status has only a
 * getter, since Gson writes private fields directly.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SignInResult implements Serializable {

    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private List<AttendanceDate> data;

    public boolean isStatus() {
        return status;
    }

    public List<AttendanceDate> getData() {
        return data;
    }

    public void setData(List<AttendanceDate> data) {
        this.data = data;
    }

    /**
     * Prints data through the list's own toString, so each element's text comes from
     * AttendanceDate.
     */
    @Override
    public String toString() {
        return "SignInResult{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
