/*
 * Holds the parsed form of a JSON response with a top-level "status" boolean and a "data" array,
 * where each array element becomes one nested HSM record. Gson fills the private fields by
 * reflection, matching JSON keys through the @SerializedName strings, so the getters and setters
 * only pass values through. Neither the wrapper nor the records check, convert or derive anything;
 * they keep exactly what the JSON supplied.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HSMModel {

    /**
     * Read separately from data: a true status does not guarantee a list, because a missing "data"
     * key leaves the list null.
     */
    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<HSM> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this model
     * too.
     */
    public List<HSM> getData() {
        return data;
    }

    public void setData(List<HSM> data) {
        this.data = data;
    }

    /**
     * Static so Gson can create records without an enclosing HSMModel instance, which it could not
     * supply for a non-static inner class.
     */
    public static class HSM {
        @SerializedName("UID")
        private int UID;
        @SerializedName("PHOTOS")
        private String PHOTOS;
        @SerializedName("REGION")
        private String REGION;
        @SerializedName("SIGNATURE")
        private String SIGNATURE;
        @SerializedName("HUMIDITY_SYSTEM")
        private String HUMIDITY_SYSTEM;
        /**
         * The Java name drops the underscore, but the annotation still binds the "IS_DELETE" key,
         * so the field can be renamed freely while the annotation string must match the server
         * key. A record without that key reads back as 0.
         */
        @SerializedName("IS_DELETE")
        private int ISDELETE;
        @SerializedName("MAINTAIN_REMARK")
        private String MAINTAINREMARK;
        @SerializedName("SIGNATURE_REMARK")
        private String SIGNATUREREMARK;
        @SerializedName("MAINTAINER")
        private String MAINTAINER;
        /**
         * Kept as the raw JSON string with no date parsing, so whatever format the server sends
         * passes through unchanged.
         */
        @SerializedName("MAINTAIN_TIME")
        private String MAINTAINTIME;
        @SerializedName("HOSPITAL_ID")
        private int HOSPITALID;
        @SerializedName("SIGNATURE_TIME")
        private String SIGNATURETIME;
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

        public String getHUMIDITY_SYSTEM() {
            return HUMIDITY_SYSTEM;
        }

        public void setHUMIDITY_SYSTEM(String HUMIDITY_SYSTEM) {
            this.HUMIDITY_SYSTEM = HUMIDITY_SYSTEM;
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
