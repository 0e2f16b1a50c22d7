/*
 * Maps a JSON reply shaped as a status flag plus a data array onto objects through Gson keys. The
 * outer class keeps the flag and list, and the nested AMC class holds one record per array entry.
 * Each record has a user name, hospital ID, UID and REGION, a text field CLEAN_DISINFECTION, and
 * the same maintainer, signature, remark, time and photo text fields as ADC, with no validation or
 * conversion.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AMCModel {

    /**
     * False when the key is missing, indistinguishable from a reported false.
     */
    @SerializedName("status")
    private boolean status;
    /**
     * Null when the reply carries no data key, so check it before iterating.
     */
    @SerializedName("data")
    private List<AMC> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<AMC> getData() {
        return data;
    }

    public void setData(List<AMC> data) {
        this.data = data;
    }

    public static class AMC {

        @SerializedName("USER_NAME")
        private String USER_NAME;
        /**
         * Held as text rather than as an int like ADC's status fields, so it is null when absent.
         */
        @SerializedName("CLEAN_DISINFECTION")
        private String CLEANDISINFECTION;
        @SerializedName("HOSPITAL_ID")
        private int HOSPITALID;
        @SerializedName("IS_DELETE")
        private int ISDELETE;
        @SerializedName("MAINTAINER")
        private String MAINTAINER;
        @SerializedName("MAINTAIN_REMARK")
        private String MAINTAINREMARK;
        /**
         * Kept as received text; any ordering by time needs the string parsed first.
         */
        @SerializedName("MAINTAIN_TIME")
        private String MAINTAINTIME;
        /**
         * One String per record, neither split nor decoded here.
         */
        @SerializedName("PHOTOS")
        private String PHOTOS;
        /**
         * Free text as received; no lookup or normalization happens in this class.
         */
        @SerializedName("REGION")
        private String REGION;
        @SerializedName("SIGNATURE")
        private String SIGNATURE;
        @SerializedName("SIGNATURE_REMARK")
        private String SIGNATUREREMARK;
        @SerializedName("SIGNATURE_TIME")
        private String SIGNATURETIME;
        /**
         * Defaults to 0 when absent, as does HOSPITAL_ID, and a value beyond the int range fails
         * to parse.
         */
        @SerializedName("UID")
        private int UID;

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

        /**
         * The accessor names keep the key's underscore while the field drops it, so bean code
         * using CLEAN_DISINFECTION reaches the CLEANDISINFECTION field.
         */
        public String getCLEAN_DISINFECTION() {
            return CLEANDISINFECTION;
        }

        public void setCLEAN_DISINFECTION(String CLEANDISINFECTION) {
            this.CLEANDISINFECTION = CLEANDISINFECTION;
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
