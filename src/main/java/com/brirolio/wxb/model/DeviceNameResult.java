/*
 * Holds a reply parsed into a boolean status, a sql String and a list of DeviceName entries, each
 * holding PLCID, NAME and DEVICE_ID as Strings. The DeviceName fields have no @SerializedName, so
 * under Gson's default naming their keys must match the field names exactly.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceNameResult {

    @SerializedName("status")
    private boolean status;
    @SerializedName("sql")
    private String sql;
    @SerializedName("data")
    private List<DeviceName> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public List<DeviceName> getData() {
        return data;
    }

    public void setData(List<DeviceName> data) {
        this.data = data;
    }

    /**
     * The data part of this string comes from List.toString, which calls DeviceName.toString on
     * each entry.
     */
    @Override
    public String toString() {
        return "DeviceNameResult{" +
                "status=" + status +
                ", sql='" + sql + '\'' +
                ", data=" + data +
                '}';
    }


    /**
     * DeviceName is a static nested class, so it can be created without a DeviceNameResult
     * instance.
     */
    public static class DeviceName {

        /**
         * All three values are Strings, so a DEVICE_ID sent as a JSON number is kept by Gson as
         * its text.
         */
        private String PLCID;
        private String NAME;
        private String DEVICE_ID;

        public String getPLCID() {
            return PLCID;
        }

        public void setPLCID(String PLCID) {
            this.PLCID = PLCID;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getDEVICE_ID() {
            return DEVICE_ID;
        }

        public void setDEVICE_ID(String DEVICE_ID) {
            this.DEVICE_ID = DEVICE_ID;
        }

        @Override
        public String toString() {
            return "DeviceName {" +
                    " PLCID=" + PLCID +
                    ",NAME=" + NAME +
                    ",DEVICE_ID=" + DEVICE_ID;
        }
    }
}
