/*
 * Maps a JSON reply made of a status flag and a list of HEF records. Each record binds upper-case
 * keys to fields through @SerializedName. Several Java names drop the key's underscores, so the
 * annotation, not the field name, decides which key is read. Getters and setters only copy values.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HEFModel {

    /**
     * Read from the "status" key; false if the key is missing.
     */
    @SerializedName("status")
    private boolean status;
    /**
     * Null when the reply has no "data" key, and an empty list when the key holds an empty array.
     */
    @SerializedName("data")
    private List<HEF> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<HEF> getData() {
        return data;
    }

    public void setData(List<HEF> data) {
        this.data = data;
    }

    /**
     * Because the class is static, records can be created without an HEFModel instance. Unlike the
     * record classes in some sibling models, it does not implement Serializable.
     */
    public static class HEF {

        /**
         * UID, HOSPITALID and ISDELETE are ints. A missing or null key leaves 0, and a non-numeric
         * value makes parsing fail.
         */
        @SerializedName("UID")
        private int UID;
        /**
         * The key HOSPITAL_ID fills HOSPITALID, and the accessors follow the field name, as in
         * getHOSPITALID.
         */
        @SerializedName("HOSPITAL_ID")
        private int HOSPITALID;
        @SerializedName("REGION")
        private String REGION;
        /**
         * HIGH_FILTER keeps its key's underscore, unlike MAINTAINTIME or SIGNATURETIME, so both
         * naming styles appear side by side in this class.
         */
        @SerializedName("HIGH_FILTER")
        private String HIGH_FILTER;
        @SerializedName("MAINTAINER")
        private String MAINTAINER;
        /**
         * Times are kept as the raw strings from the reply; no date parsing happens here.
         */
        @SerializedName("MAINTAIN_TIME")
        private String MAINTAINTIME;
        @SerializedName("MAINTAIN_REMARK")
        private String MAINTAINREMARK;
        /**
         * PHOTOS and SIGNATURE are single Strings, and this class does not split or decode their
         * content.
         */
        @SerializedName("PHOTOS")
        private String PHOTOS;
        @SerializedName("SIGNATURE")
        private String SIGNATURE;
        @SerializedName("SIGNATURE_REMARK")
        private String SIGNATUREREMARK;
        @SerializedName("SIGNATURE_TIME")
        private String SIGNATURETIME;
        /**
         * ISDELETE is an int, not a boolean, and this class attaches no meaning to its values.
         */
        @SerializedName("IS_DELETE")
        private int ISDELETE;
        @SerializedName(value = "USER_NAME")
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

        public String getHIGH_FILTER() {
            return HIGH_FILTER;
        }

        public void setHIGH_FILTER(String HIGH_FILTER) {
            this.HIGH_FILTER = HIGH_FILTER;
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

        /**
         * These accessors sit after the String ones but serve the int field bound to HOSPITAL_ID.
         */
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
