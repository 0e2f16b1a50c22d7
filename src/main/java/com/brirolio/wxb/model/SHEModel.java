/*
 * Wraps a status flag and a list of SHE entries, each holding an integer UID and three strings.
 * Gson @SerializedName annotations fix the JSON key for every field. The keys equal the field
 * names, so renaming a Java field is safe only while its annotation keeps the old key.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SHEModel {

    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<SHE> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<SHE> getData() {
        return data;
    }

    public void setData(List<SHE> data) {
        this.data = data;
    }

    public static class SHE {

        /**
         * If the UID key is missing from the JSON, Gson leaves this int at 0, so 0 cannot be told
         * apart from an absent value.
         */
        @SerializedName("UID")
        private int UID;

        @SerializedName("EQUIPMENT_NAME")
        private String EQUIPMENT_NAME;

        @SerializedName("EQUIPMENT_EXPLAIN")
        private String EQUIPMENT_EXPLAIN;

        @SerializedName("PHOTO")
        private String PHOTO;

        public int getUID() {
            return UID;
        }

        public void setUID(int UID) {
            this.UID = UID;
        }

        public String getEQUIPMENT_NAME() {
            return EQUIPMENT_NAME;
        }

        public void setEQUIPMENT_NAME(String EQUIPMENT_NAME) {
            this.EQUIPMENT_NAME = EQUIPMENT_NAME;
        }

        public String getEQUIPMENT_EXPLAIN() {
            return EQUIPMENT_EXPLAIN;
        }

        public void setEQUIPMENT_EXPLAIN(String EQUIPMENT_EXPLAIN) {
            this.EQUIPMENT_EXPLAIN = EQUIPMENT_EXPLAIN;
        }

        public String getPHOTO() {
            return PHOTO;
        }

        public void setPHOTO(String PHOTO) {
            this.PHOTO = PHOTO;
        }
    }
}
