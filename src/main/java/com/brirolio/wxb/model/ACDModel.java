/*
 * Decodes, with Gson, a response made of a status flag and a list of ACD records. Each record
 * carries a unit number and six text readings, followed by the same maintenance, signature,
 * hospital id, delete flag and user name fields. Every reading is a String, so values keep the
 * textual form Gson read, and any numeric use needs parsing by the caller. ACD is a static nested
 * class, so it can be created without an ACDModel instance.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ACDModel {


    /**
     * Left false when the key is missing, the same as an explicit false.
     */
    @SerializedName("status")
    private boolean status;
    /**
     * Null, not an empty list, when the response lacks "data", so callers check before looping.
     */
    @SerializedName("data")
    private List<ACD> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<ACD> getData() {
        return data;
    }

    public void setData(List<ACD> data) {
        this.data = data;
    }

    /**
     * Keys are the upper-case underscored names. The Java fields drop the underscores except
     * USER_NAME, and the accessors follow the field names.
     */
    public static class ACD {
        @SerializedName("UID")
        private int UID;
        @SerializedName("UNIT_NUMBER")
        private String UNITNUMBER;
        /**
         * Readings from here to ELECTRICCURRENT are strings. A JSON number is accepted and stored
         * as its literal text, and an absent key leaves null rather than 0.
         */
        @SerializedName("SET_TEMP")
        private String SETTEMP;
        @SerializedName("TEMP")
        private String TEMP;
        @SerializedName("HUMIDITY")
        private String HUMIDITY;
        @SerializedName("FREQUENCY")
        private String FREQUENCY;
        @SerializedName("ELECTRIC_CURRENT")
        private String ELECTRICCURRENT;
        @SerializedName("MAINTAINER")
        private String MAINTAINER;
        @SerializedName("MAINTAIN_TIME")
        private String MAINTAINTIME;
        @SerializedName("MAINTAIN_REMARK")
        private String MAINTAINREMARK;
        @SerializedName("PHOTOS")
        private String PHOTOS;
        @SerializedName("SIGNATURE")
        private String SIGNATURE;
        @SerializedName("SIGNATURE_REMARK")
        private String SIGNATUREREMARK;
        @SerializedName("SIGNATURE_TIME")
        private String SIGNATURETIME;
        /**
         * Only this id, ISDELETE and UID are ints in this record; a missing key gives 0.
         */
        @SerializedName("HOSPITAL_ID")
        private int HOSPITALID;
        @SerializedName("IS_DELETE")
        private int ISDELETE;

        @SerializedName("USER_NAME")
        private String USER_NAME;

        /**
         * These accessors sit first only by placement. Order has no effect on Gson, which binds
         * fields by annotation.
         */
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

        public String getUNITNUMBER() {
            return UNITNUMBER;
        }

        public void setUNITNUMBER(String UNITNUMBER) {
            this.UNITNUMBER = UNITNUMBER;
        }

        /**
         * Returns the text untouched. For example, a JSON 22.5 comes back as "22.5" and must be
         * parsed before comparing it with TEMP.
         */
        public String getSETTEMP() {
            return SETTEMP;
        }

        public void setSETTEMP(String SETTEMP) {
            this.SETTEMP = SETTEMP;
        }

        public String getTEMP() {
            return TEMP;
        }

        public void setTEMP(String TEMP) {
            this.TEMP = TEMP;
        }

        public String getHUMIDITY() {
            return HUMIDITY;
        }

        public void setHUMIDITY(String HUMIDITY) {
            this.HUMIDITY = HUMIDITY;
        }

        public String getFREQUENCY() {
            return FREQUENCY;
        }

        public void setFREQUENCY(String FREQUENCY) {
            this.FREQUENCY = FREQUENCY;
        }

        /**
         * Same rule as the other readings: null when absent, otherwise the exact text received.
         */
        public String getELECTRICCURRENT() {
            return ELECTRICCURRENT;
        }

        public void setELECTRICCURRENT(String ELECTRICCURRENT) {
            this.ELECTRICCURRENT = ELECTRICCURRENT;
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

        /**
         * Only changes this object; nothing in this class acts on the new value.
         */
        public void setISDELETE(int ISDELETE) {
            this.ISDELETE = ISDELETE;
        }
    }
}
