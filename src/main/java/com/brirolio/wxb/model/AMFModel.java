/*
 * Maps a JSON reply shaped as a status flag plus a data array onto objects via Gson keys. The
 * outer class holds the flag and list, and the nested AMF class holds one record per array entry.
 * The record mirrors AMC field for field, except that FILTER_CLEAN takes the place of
 * CLEAN_DISINFECTION. Values pass through unchecked and unconverted.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AMFModel {

    /**
     * Gson leaves this false when the key is missing, so absence looks like a reported false.
     */
    @SerializedName("status")
    private boolean status;
    /**
     * Null when the reply has no data key; callers must check before iterating.
     */
    @SerializedName("data")
    private List<AMF> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<AMF> getData() {
        return data;
    }

    public void setData(List<AMF> data) {
        this.data = data;
    }

    public static class AMF {

        @SerializedName("USER_NAME")
        private String USER_NAME;
        /**
         * Text matched to the FILTER_CLEAN key. Unlike AMC's accessors for its matching field,
         * these drop the underscore and are named getFILTERCLEAN and setFILTERCLEAN.
         */
        @SerializedName("FILTER_CLEAN")
        private String FILTERCLEAN;
        /**
         * The int fields default to 0 when absent, and values beyond the int range make parsing
         * fail.
         */
        @SerializedName("HOSPITAL_ID")
        private int HOSPITALID;
        @SerializedName("IS_DELETE")
        private int ISDELETE;
        @SerializedName("MAINTAINER")
        private String MAINTAINER;
        @SerializedName("MAINTAIN_REMARK")
        private String MAINTAINREMARK;
        /**
         * Kept as the text received, so comparing records by time requires parsing these strings.
         */
        @SerializedName("MAINTAIN_TIME")
        private String MAINTAINTIME;
        /**
         * A single String per record, not split or decoded in this class.
         */
        @SerializedName("PHOTOS")
        private String PHOTOS;
        /**
         * Free text copied straight from the reply.
         */
        @SerializedName("REGION")
        private String REGION;
        @SerializedName("SIGNATURE")
        private String SIGNATURE;
        @SerializedName("SIGNATURE_REMARK")
        private String SIGNATUREREMARK;
        @SerializedName("SIGNATURE_TIME")
        private String SIGNATURETIME;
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

        public String getFILTERCLEAN() {
            return FILTERCLEAN;
        }

        public void setFILTERCLEAN(String FILTERCLEAN) {
            this.FILTERCLEAN = FILTERCLEAN;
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
