/*
 * Has the same wrapper shape as CCBModel: Gson fills a boolean "status" and a "data" list of CPP
 * records through @SerializedName keys. CPP holds PANEL_PROOFREADING, the maintenance and
 * signature strings, HOSPITAL_ID, IS_DELETE, UID, REGION and USER_NAME. The accessors only read or
 * write single fields, with no parsing or checks.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CPPModel {

    @SerializedName("status")
    private boolean status;
    /**
     * data is null when the reply has no "data" key, and an empty list when the array is empty.
     */
    @SerializedName("data")
    private List<CPP> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<CPP> getData() {
        return data;
    }

    public void setData(List<CPP> data) {
        this.data = data;
    }

    /**
     * CPP is a static nested class, so it can be created as new CPPModel.CPP() without a CPPModel
     * instance, unlike CCBModel.CCB.
     */
    public static class CPP {

        /**
         * PANEL_PROOFREADING is held as a String, so a JSON number or boolean under this key is
         * kept as its text rather than rejected.
         */
        @SerializedName("PANEL_PROOFREADING")
        private String PANEL_PROOFREADING;
        /**
         * The keys from MAINTAINER to SIGNATURE_TIME match those in CCBModel.CCB. The dropped
         * underscores in the Java names don't affect parsing, because each annotation fixes its
         * key.
         */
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
         * HOSPITAL_ID, IS_DELETE and UID are ints: a missing key leaves 0, and non-numeric text
         * makes the Gson parse fail.
         */
        @SerializedName("HOSPITAL_ID")
        private int HOSPITALID;
        @SerializedName("IS_DELETE")
        private int ISDELETE;
        @SerializedName("UID")
        private int UID;
        /**
         * REGION and USER_NAME are Strings and stay null when their keys are absent.
         */
        @SerializedName("REGION")
        private String REGION;
        @SerializedName("USER_NAME")
        private String USER_NAME;

        /**
         * The accessors follow a different order from the fields, which has no effect on parsing.
         * Each accessor only copies one field, with no checks.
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

        public String getREGION() {
            return REGION;
        }

        public void setREGION(String REGION) {
            this.REGION = REGION;
        }

        public String getPANEL_PROOFREADING() {
            return PANEL_PROOFREADING;
        }

        public void setPANEL_PROOFREADING(String PANEL_PROOFREADING) {
            this.PANEL_PROOFREADING = PANEL_PROOFREADING;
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
