/*
 * Parses a JSON response of a "status" boolean and a "data" array, turning each array element into
 * a nested IFC record through Gson. Each record has the UID, maintenance, photo, signature,
 * hospital, delete and user-name keys seen in the other records, plus eleven int fields from
 * "EXHAUST_FILTER" through "MUSIC_HORM". Gson binds every key to its field through the
 * @SerializedName string, and the accessors only read or overwrite fields, with no checks or
 * computed values.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IFCModel {

    @SerializedName("status")
    private boolean status;

    /**
     * getData hands back this same list object, so changes made through it are seen by every
     * holder of this model.
     */
    @SerializedName("data")
    private List<IFC> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<IFC> getData() {
        return data;
    }

    public void setData(List<IFC> data) {
        this.data = data;
    }

    /**
     * Static so that Gson can construct records on their own, without an enclosing IFCModel
     * instance.
     */
    public static class IFC {
        @SerializedName("UID")
        private int UID;
        /**
         * Each of the eleven int fields from here down falls back to 0 when its key is absent: for
         * a record of {"EXHAUST_FILTER":1}, getEXHAUSTFILTER returns 1 while getRETURNAIRLOUVERS
         * returns 0, the same as if the server had sent 0, so a missing key cannot be told apart
         * from an explicit 0.
         */
        @SerializedName("EXHAUST_FILTER")
        private int EXHAUSTFILTER;
        @SerializedName("RETURN_AIR_LOUVERS")
        private int RETURNAIRLOUVERS;
        /**
         * A number with a fraction such as 1.5 does not fit an int, so Gson throws and the whole
         * parse fails instead of rounding.
         */
        @SerializedName("X_SUNLIGHT")
        private int XSUNLIGHT;
        @SerializedName("X_SWITCH")
        private int XSWITCH;
        @SerializedName("CLEAN_SMALLPOX")
        private int CLEANSMALLPOX;
        @SerializedName("EXHAUST_FAN_MOTOR")
        private int EXHAUSTFANMOTOR;
        @SerializedName("EXHAUST_FAN_NOISE")
        private int EXHAUSTFANNOISE;
        @SerializedName("WRITE_DESK")
        private int WRITEDESK;
        @SerializedName("MEDICAL_GAS_TERMINAL")
        private int MEDICALGASTERMINAL;
        @SerializedName("BACKGROUND_MUSIC_SWITCH")
        private int BACKGROUNDMUSICSWITCH;
        /**
         * Gson matches keys case-sensitively, so this annotation must repeat the server's
         * "MUSIC_HORM" spelling exactly or the field stays 0.
         */
        @SerializedName("MUSIC_HORM")
        private int MUSICHORM;
        @SerializedName("MAINTAINER")
        private String MAINTAINER;
        @SerializedName("MAINTAIN_TIME")
        private String MAINTAINTIME;
        @SerializedName("MAINTAIN_REMARK")
        private String MAINTAINREMARK;
        /**
         * A single string even though the key is plural; nothing here splits it into separate
         * photos.
         */
        @SerializedName("PHOTOS")
        private String PHOTOS;
        @SerializedName("SIGNATURE")
        private String SIGNATURE;
        @SerializedName("SIGNATURE_REMARK")
        private String SIGNATUREREMARK;
        /**
         * Stays a string like the other time fields, with no parsing or time zone handling.
         */
        @SerializedName("SIGNATURE_TIME")
        private String SIGNATURETIME;
        @SerializedName("HOSPITAL_ID")
        private int HOSPITALID;
        @SerializedName("IS_DELETE")
        private int ISDELETE;
        /**
         * Field order is irrelevant to Gson, which matches by key name, so placing this last has
         * no effect on parsing.
         */
        @SerializedName("USER_NAME")
        private String USER_NAME;

        public int getUID() {
            return UID;
        }

        public void setUID(int UID) {
            this.UID = UID;
        }

        public int getEXHAUSTFILTER() {
            return EXHAUSTFILTER;
        }

        public void setEXHAUSTFILTER(int EXHAUSTFILTER) {
            this.EXHAUSTFILTER = EXHAUSTFILTER;
        }

        public int getRETURNAIRLOUVERS() {
            return RETURNAIRLOUVERS;
        }

        public void setRETURNAIRLOUVERS(int RETURNAIRLOUVERS) {
            this.RETURNAIRLOUVERS = RETURNAIRLOUVERS;
        }

        public int getXSUNLIGHT() {
            return XSUNLIGHT;
        }

        public void setXSUNLIGHT(int XSUNLIGHT) {
            this.XSUNLIGHT = XSUNLIGHT;
        }

        public int getXSWITCH() {
            return XSWITCH;
        }

        public void setXSWITCH(int XSWITCH) {
            this.XSWITCH = XSWITCH;
        }

        public int getCLEANSMALLPOX() {
            return CLEANSMALLPOX;
        }

        public void setCLEANSMALLPOX(int CLEANSMALLPOX) {
            this.CLEANSMALLPOX = CLEANSMALLPOX;
        }

        public int getEXHAUSTFANMOTOR() {
            return EXHAUSTFANMOTOR;
        }

        public void setEXHAUSTFANMOTOR(int EXHAUSTFANMOTOR) {
            this.EXHAUSTFANMOTOR = EXHAUSTFANMOTOR;
        }

        public int getEXHAUSTFANNOISE() {
            return EXHAUSTFANNOISE;
        }

        public void setEXHAUSTFANNOISE(int EXHAUSTFANNOISE) {
            this.EXHAUSTFANNOISE = EXHAUSTFANNOISE;
        }

        public int getWRITEDESK() {
            return WRITEDESK;
        }

        public void setWRITEDESK(int WRITEDESK) {
            this.WRITEDESK = WRITEDESK;
        }

        public int getMEDICALGASTERMINAL() {
            return MEDICALGASTERMINAL;
        }

        public void setMEDICALGASTERMINAL(int MEDICALGASTERMINAL) {
            this.MEDICALGASTERMINAL = MEDICALGASTERMINAL;
        }

        public int getBACKGROUNDMUSICSWITCH() {
            return BACKGROUNDMUSICSWITCH;
        }

        public void setBACKGROUNDMUSICSWITCH(int BACKGROUNDMUSICSWITCH) {
            this.BACKGROUNDMUSICSWITCH = BACKGROUNDMUSICSWITCH;
        }

        public int getMUSICHORM() {
            return MUSICHORM;
        }

        public void setMUSICHORM(int MUSICHORM) {
            this.MUSICHORM = MUSICHORM;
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

        /**
         * Returns null when the record had no "USER_NAME" key, unlike the int getters, which fall
         * back to 0.
         */
        public String getUSER_NAME() {
            return USER_NAME;
        }

        public void setUSER_NAME(String USER_NAME) {
            this.USER_NAME = USER_NAME;
        }
    }
}
