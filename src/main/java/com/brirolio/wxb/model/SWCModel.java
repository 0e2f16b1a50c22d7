/*
 * Wraps a status flag and a list of SWC records, with Gson @SerializedName annotations binding
 * each field to its JSON key. Several Java names drop the underscores of their keys (HOSPITALID
 * for HOSPITAL_ID, ISDELETE for IS_DELETE, MAINTAINTIME for MAINTAIN_TIME), so the annotation, not
 * the field name, decides which key is read and written. The class only stores and returns values
 * and performs no checks.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SWCModel {

    /**
     * Gson leaves status false when the key is absent, which reads the same as an explicit false
     * in the JSON.
     */
    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<SWC> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<SWC> getData() {
        return data;
    }

    public void setData(List<SWC> data) {
        this.data = data;
    }

    /**
     * Static nested, so Gson and callers can create it without an outer SWCModel instance.
     */
    public static class SWC {
        /**
         * The annotation supplies the underscore that the field name lacks. Renaming the field is
         * safe, but changing the annotation string changes which JSON key fills it.
         */
        @SerializedName("HOSPITAL_ID")
        private int HOSPITALID;
        @SerializedName("REGION")
        private String REGION;
        @SerializedName("SANITARY_WARE_CHECK")
        private String SANITARY_WARE_CHECK;
        @SerializedName("MAINTAINER")
        private String MAINTAINER;
        @SerializedName("MAINTAIN_TIME")
        private String MAINTAINTIME;
        @SerializedName("MAINTAIN_REMARK")
        private String MAINTAINREMARK;
        /**
         * PHOTOS is held as one string, so if it carries several values the caller has to split
         * them.
         */
        @SerializedName("PHOTOS")
        private String PHOTOS;
        @SerializedName("SIGNATURE")
        private String SIGNATURE;
        @SerializedName("SIGNATURE_TIME")
        private String SIGNATURETIME;
        @SerializedName("SIGNATURE_REMARK")
        private String SIGNATUREREMARK;
        /**
         * IS_DELETE is an int, so a missing key yields 0 under Gson, the same as an explicit 0.
         */
        @SerializedName("IS_DELETE")
        private int ISDELETE;
        @SerializedName("UID")
        private int UID;
        /**
         * USER_NAME keeps its underscore in both the field and the key, unlike the renamed fields
         * above.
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

        public String getSANITARY_WARE_CHECK() {
            return SANITARY_WARE_CHECK;
        }

        public void setSANITARY_WARE_CHECK(String SANITARY_WARE_CHECK) {
            this.SANITARY_WARE_CHECK = SANITARY_WARE_CHECK;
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
