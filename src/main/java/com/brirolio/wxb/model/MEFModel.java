/*
 * Carries a parsed reply made of a status flag and a list of MEF rows, each mirroring one record's
 * upper-case JSON keys. Gson fills the outer and inner objects through the @SerializedName keys,
 * and the setters let other code build or change the same shape by hand.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MEFModel {
    /**
     * Stays false when the reply omits the key, since Gson leaves the primitive at its default.
     */
    @SerializedName("status")
    private boolean status ;
    /**
     * Stays null, not empty, when the key is missing, so callers must check it before iterating.
     */
    @SerializedName("data")
    private List<MEF> data ;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<MEF> getData() {
        return data;
    }

    public void setData(List<MEF> data) {
        this.data = data;
    }

    /**
     * Static nested, so rows can be created without an outer MEFModel instance. Each field's
     * getter and setter follow the field name, not the JSON key: getMAINTAINTIME reads
     * MAINTAIN_TIME.
     */
    public static class MEF{
        /**
         * UID, HOSPITALID and ISDELETE read as 0 when the key is absent from a row, which cannot
         * be told apart from a real 0.
         */
        @SerializedName("UID")
        private int UID ;
        @SerializedName("USER_NAME")
        private String USER_NAME ;
        @SerializedName("REGION")
        private String REGION;
        @SerializedName("MIDDLE_FILTER")
        private String MIDDLE_FILTER ;
        @SerializedName("MAINTAINER")
        private String MAINTAINER;
        /**
         * The annotation string is what matches the underscored JSON key to the underscore-free
         * field. Renaming the field keeps parsing intact, but editing the string breaks the match;
         * the same holds for the other renamed keys below.
         */
        @SerializedName("MAINTAIN_TIME")
        private String MAINTAINTIME;
        @SerializedName("MAINTAIN_REMARK")
        private String MAINTAINREMARK ;
        @SerializedName("PHOTOS")
        private String PHOTOS ;
        @SerializedName("SIGNATURE")
        private String SIGNATURE ;
        @SerializedName("SIGNATURE_REMARK")
        private String SIGNATUREREMARK ;
        @SerializedName("SIGNATURE_TIME")
        private String SIGNATURETIME ;
        @SerializedName("HOSPITAL_ID")
        private int HOSPITALID ;
        /**
         * Kept as a raw int; nothing here maps its values to states.
         */
        @SerializedName("IS_DELETE")
        private int ISDELETE ;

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

        public String getMIDDLE_FILTER() {
            return MIDDLE_FILTER;
        }

        public void setMIDDLE_FILTER(String MIDDLE_FILTER) {
            this.MIDDLE_FILTER = MIDDLE_FILTER;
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
