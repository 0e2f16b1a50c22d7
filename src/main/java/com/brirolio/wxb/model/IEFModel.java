/*
 * Maps a JSON response of a "status" boolean plus a "data" array onto this wrapper, with each
 * array element parsed by Gson into a nested IEF record. The record carries the same keys as the
 * HSM record, except that an "INIT_FILTER" string takes the place of "HUMIDITY_SYSTEM". Gson binds
 * each key to a field through its @SerializedName string, and the accessors only read or replace
 * those fields.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IEFModel {

    @SerializedName("status")
    private boolean status;

    /**
     * An empty JSON array gives an empty list, while an absent or null "data" key leaves this
     * null, so callers need to handle both cases.
     */
    @SerializedName("data")
    private List<IEF> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<IEF> getData() {
        return data;
    }

    /**
     * Stores the given reference as is, without a null check or copy.
     */
    public void setData(List<IEF> data) {
        this.data = data;
    }

    /**
     * Must stay static for Gson to instantiate it without an outer IEFModel.
     */
    public static class IEF {
        @SerializedName("UID")
        private int UID;
        @SerializedName("PHOTOS")
        private String PHOTOS;
        @SerializedName("REGION")
        private String REGION;
        @SerializedName("SIGNATURE")
        private String SIGNATURE;
        /**
         * The only key that sets this record apart from the HSM record; a missing or null key
         * leaves it null.
         */
        @SerializedName("INIT_FILTER")
        private String INIT_FILTER;
        @SerializedName("IS_DELETE")
        private int ISDELETE;
        @SerializedName("MAINTAIN_REMARK")
        private String MAINTAINREMARK;
        @SerializedName("SIGNATURE_REMARK")
        private String SIGNATUREREMARK;
        @SerializedName("MAINTAINER")
        private String MAINTAINER;
        @SerializedName("MAINTAIN_TIME")
        private String MAINTAINTIME;
        /**
         * Being an int, a missing key reads as 0, and a non-numeric string under this key makes
         * Gson throw during parsing rather than leave a value here.
         */
        @SerializedName("HOSPITAL_ID")
        private int HOSPITALID;
        @SerializedName("SIGNATURE_TIME")
        private String SIGNATURETIME;
        /**
         * Unlike most fields here, the Java name keeps the underscore of its key; only the
         * annotation string decides which key binds.
         */
        @SerializedName("USER_NAME")
        private String USER_NAME;

        public String getUSER_NAME() {
            return USER_NAME;
        }

        public void setUSER_NAME(String USER_NAME) {
            this.USER_NAME = USER_NAME;
        }

        public int getUID() {
            return UID;
        }

        public void setUID(int UID) {
            this.UID = UID;
        }

        public String getREGION() {
            return REGION;
        }

        public void setREGION(String REGION) {
            this.REGION = REGION;
        }

        public String getINIT_FILTER() {
            return INIT_FILTER;
        }

        public void setINIT_FILTER(String INIT_FILTER) {
            this.INIT_FILTER = INIT_FILTER;
        }

        public String getMAINTAINER() {
            return MAINTAINER;
        }

        public void setMAINTAINER(String MAINTAINER) {
            this.MAINTAINER = MAINTAINER;
        }

        public String getMAINTAINTIME() {
            return MAINTAINTIME;
        }

        public void setMAINTAINTIME(String MAINTAINTIME) {
            this.MAINTAINTIME = MAINTAINTIME;
        }

        public String getMAINTAINREMARK() {
            return MAINTAINREMARK;
        }

        public void setMAINTAINREMARK(String MAINTAINREMARK) {
            this.MAINTAINREMARK = MAINTAINREMARK;
        }

        public String getPHOTOS() {
            return PHOTOS;
        }

        public void setPHOTOS(String PHOTOS) {
            this.PHOTOS = PHOTOS;
        }

        public String getSIGNATURE() {
            return SIGNATURE;
        }

        public void setSIGNATURE(String SIGNATURE) {
            this.SIGNATURE = SIGNATURE;
        }

        public String getSIGNATUREREMARK() {
            return SIGNATUREREMARK;
        }

        public void setSIGNATUREREMARK(String SIGNATUREREMARK) {
            this.SIGNATUREREMARK = SIGNATUREREMARK;
        }

        public String getSIGNATURETIME() {
            return SIGNATURETIME;
        }

        public void setSIGNATURETIME(String SIGNATURETIME) {
            this.SIGNATURETIME = SIGNATURETIME;
        }

        public int getHOSPITALID() {
            return HOSPITALID;
        }

        public void setHOSPITALID(int HOSPITALID) {
            this.HOSPITALID = HOSPITALID;
        }

        public int getISDELETE() {
            return ISDELETE;
        }

        public void setISDELETE(int ISDELETE) {
            this.ISDELETE = ISDELETE;
        }
    }
}
