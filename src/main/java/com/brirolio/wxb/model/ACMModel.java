/*
 * Decodes, with Gson, a status flag and a list of ACM records. Each record holds nine int fields,
 * then maintenance text, photos, signature details, a hospital id, a delete flag and a user name.
 * Binding uses the @SerializedName keys, so the JSON key strings must stay exactly as the server
 * sends them while the Java names can change freely. No value is checked or converted, and absent
 * keys leave Java defaults.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/*超净末端*/
public class ACMModel {

    /**
     * Defaults to false when the key is missing, so a missing flag looks the same as a false one.
     */
    @SerializedName("status")
    private boolean status;
    /**
     * Null when "data" is absent; Gson only creates the list when the key is present.
     */
    @SerializedName("data")
    private List<ACM> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Hands out the stored list itself, so edits by one caller are visible to all.
     */
    public List<ACM> getData() {
        return data;
    }

    public void setData(List<ACM> data) {
        this.data = data;
    }

    /**
     * Static nested, so instances need no enclosing ACMModel. Field names drop the key's
     * underscores except USER_NAME.
     */
    public static class ACM {
        @SerializedName("UID")
        private int UID;
        /**
         * This and the following eight int fields store the server's integers unchanged. A missing
         * or null key leaves 0, which cannot be told apart from a sent 0.
         */
        @SerializedName("FILTER")
        private int FILTER;
        @SerializedName("THERMOMETER")
        private int THERMOMETER;
        @SerializedName("CONDENSATE_DISCHARGE")
        private int CONDENSATEDISCHARGE;
        @SerializedName("APPEARANCE_DETECTION")
        private int APPEARANCEDETECTION;
        @SerializedName("INTERNAL_CLEAN")
        private int INTERNALCLEAN;
        @SerializedName("WATER_COIL_PIPE")
        private int WATERCOILPIPE;
        @SerializedName("VALVE")
        private int VALVE;
        @SerializedName("PRESSURE_GAUGE")
        private int PRESSUREGAUGE;
        /**
         * The key string here is what Gson matches, so it must stay spelled as the server sends
         * it, whatever the field is called.
         */
        @SerializedName("ELECTRIC_FEN_MACHINA")
        private int ELECTRICFENMACHINA;
        /**
         * Text fields from here on are null, not empty, when the key is absent or null.
         */
        @SerializedName("MAINTAINER")
        private String MAINTAINER;
        @SerializedName("MAINTAIN_TIME")
        private String MAINTAINTIME;
        @SerializedName("MAINTAIN_REMARK")
        private String MAINTAINREMARK;
        /**
         * One string; any parsing of its content is left to the caller.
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
         * An int; a JSON value outside the int range makes Gson reject the whole response.
         */
        @SerializedName("HOSPITAL_ID")
        private int HOSPITALID;
        @SerializedName("IS_DELETE")
        private int ISDELETE;
        /**
         * The only field whose Java name keeps an underscore, so its accessors are getUSER_NAME
         * and setUSER_NAME.
         */
        @SerializedName("USER_NAME")
        private String USER_NAME;

        public int getUID() {
            return UID;
        }

        public void setUID(int UID) {
            this.UID = UID;
        }

        /**
         * Each accessor only reads or writes its field, with no conversion or check.
         */
        public int getFILTER() {
            return FILTER;
        }

        public void setFILTER(int FILTER) {
            this.FILTER = FILTER;
        }

        public int getTHERMOMETER() {
            return THERMOMETER;
        }

        public void setTHERMOMETER(int THERMOMETER) {
            this.THERMOMETER = THERMOMETER;
        }

        public int getCONDENSATEDISCHARGE() {
            return CONDENSATEDISCHARGE;
        }

        public void setCONDENSATEDISCHARGE(int CONDENSATEDISCHARGE) {
            this.CONDENSATEDISCHARGE = CONDENSATEDISCHARGE;
        }

        public int getAPPEARANCEDETECTION() {
            return APPEARANCEDETECTION;
        }

        public void setAPPEARANCEDETECTION(int APPEARANCEDETECTION) {
            this.APPEARANCEDETECTION = APPEARANCEDETECTION;
        }

        public int getINTERNALCLEAN() {
            return INTERNALCLEAN;
        }

        public void setINTERNALCLEAN(int INTERNALCLEAN) {
            this.INTERNALCLEAN = INTERNALCLEAN;
        }

        public int getWATERCOILPIPE() {
            return WATERCOILPIPE;
        }

        public void setWATERCOILPIPE(int WATERCOILPIPE) {
            this.WATERCOILPIPE = WATERCOILPIPE;
        }

        public int getVALVE() {
            return VALVE;
        }

        public void setVALVE(int VALVE) {
            this.VALVE = VALVE;
        }

        public int getPRESSUREGAUGE() {
            return PRESSUREGAUGE;
        }

        public void setPRESSUREGAUGE(int PRESSUREGAUGE) {
            this.PRESSUREGAUGE = PRESSUREGAUGE;
        }

        /**
         * Accessor names mirror the field spelling exactly.
         */
        public int getELECTRICFENMACHINA() {
            return ELECTRICFENMACHINA;
        }

        public void setELECTRICFENMACHINA(int ELECTRICFENMACHINA) {
            this.ELECTRICFENMACHINA = ELECTRICFENMACHINA;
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

        /**
         * Returns the time text as received, with no parsing, so format checks belong to the
         * caller.
         */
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

        /**
         * Returns the raw value; records are not filtered by it anywhere in this class.
         */
        public int getISDELETE() {
            return ISDELETE;
        }

        public void setISDELETE(int ISDELETE) {
            this.ISDELETE = ISDELETE;
        }

        public String getUSER_NAME() {
            return USER_NAME;
        }

        /**
         * Null is allowed. Gson's default serialization then leaves the USER_NAME key out rather
         * than writing null.
         */
        public void setUSER_NAME(String USER_NAME) {
            this.USER_NAME = USER_NAME;
        }
    }
}
