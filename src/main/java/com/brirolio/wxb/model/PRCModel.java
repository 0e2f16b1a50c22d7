/*
 * Models a reply made of a status flag and a list of PRC rows. Each row holds one record's
 * department, level, eight numbered section speeds plus an average, noise, pressure, temperature,
 * humidity, maintenance and signature fields. Gson maps each JSON key to the field named in its
 * SerializedName annotation. Every PRC field has a plain getter and setter pair with no checks, so
 * a row can be filled by Gson or built and edited in code. Neither class defines toString, so
 * logging them prints only the default class name and hash.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 日常维护
 */

public class PRCModel {

    /**
     * Stays false when the reply lacks a status key.
     */
    @SerializedName("status")
    private boolean status;

    /**
     * Null when the data key is missing; an empty JSON array gives an empty list instead.
     */
    @SerializedName("data")
    private List<PRC> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<PRC> getData() {
        return data;
    }

    /**
     * Stores the given reference, so later changes to that list show through getData.
     */
    public void setData(List<PRC> data) {
        this.data = data;
    }

    /**
     * Rows are plain holders: setters store values as given, with no range or format checks.
     * Nothing ties SECTIONSPEEDAVERAGE to the eight speed fields, so changing a speed does not
     * update the average.
     */
    public static class PRC {
        @SerializedName("DEPT")
        private String DEPT;
        /**
         * Gson parses a JSON number or a numeric string such as "12" into this int. A JSON null
         * leaves it at 0, and non-numeric text makes Gson throw, so the whole reply fails to
         * parse.
         */
        @SerializedName("UID")
        private int UID;
        /**
         * Spelled exactly as its JSON key PURIFITION_LEVEL. Gson matches keys exactly, so changing
         * the annotation to any other spelling would leave this field null.
         */
        @SerializedName("PURIFITION_LEVEL")
        private String PURIFITIONLEVEL;
        /**
         * Measurements are kept as the strings received, so "0.35" stays text. Any arithmetic
         * needs the caller to parse it and to handle the null that an absent key leaves.
         */
        @SerializedName("SECTION_SPEED_ONE")
        private String SECTIONSPEEDONE;
        @SerializedName("SECTION_SPEED_TWO")
        private String SECTIONSPEEDTWO;
        @SerializedName("SECTION_SPEED_THREE")
        private String SECTIONSPEEDTHREE;
        @SerializedName("SECTION_SPEED_FOUR")
        private String SECTIONSPEEDFOUR;
        @SerializedName("SECTION_SPEED_FIVE")
        private String SECTIONSPEEDFIVE;
        @SerializedName("SECTION_SPEED_SIX")
        private String SECTIONSPEEDSIX;
        @SerializedName("SECTION_SPEED_SEVEN")
        private String SECTIONSPEEDSEVEN;
        @SerializedName("SECTION_SPEED_EIGHT")
        private String SECTIONSPEEDEIGHT;
        /**
         * Read from its own JSON key rather than computed from the eight speeds, so it holds
         * whatever value the server sent.
         */
        @SerializedName("SECTION_SPEED_AVERAGE")
        private String SECTIONSPEEDAVERAGE;
        @SerializedName("VENTILATION_NUMBER")
        private String VENTILATIONNUMBER;
        @SerializedName("CENTER_NOISE")
        private String CENTERNOISE;
        /**
         * The four periphery readings are separate fields rather than a list, each mapped
         * one-to-one from PERIPHERY_NOISE1 through PERIPHERY_NOISE4.
         */
        @SerializedName("PERIPHERY_NOISE1")
        private String PERIPHERYNOISE1;
        @SerializedName("PERIPHERY_NOISE2")
        private String PERIPHERYNOISE2;
        @SerializedName("PERIPHERY_NOISE3")
        private String PERIPHERYNOISE3;
        @SerializedName("PERIPHERY_NOISE4")
        private String PERIPHERYNOISE4;
        @SerializedName("STATIC_PRESS_DIFF")
        private String STATICPRESSDIFF;
        @SerializedName("TEMP")
        private String TEMP;
        @SerializedName("HUMIDITY")
        private String HUMIDITY;
        @SerializedName("MAINTAINER")
        private String MAINTAINER;
        /**
         * Kept as text with no date parsing, so its format is whatever the reply contained; the
         * same holds for SIGNATURETIME.
         */
        @SerializedName("MAINTAIN_TIME")
        private String MAINTAINTIME;
        @SerializedName("MAINTAIN_REMARK")
        private String MAINTAINREMARK;
        /**
         * Held as one String; any inner structure of its content is left to the caller to split or
         * decode.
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
         * Uses the same int rules as UID, so a row without HOSPITAL_ID reads as 0.
         */
        @SerializedName("HOSPITAL_ID")
        private int HOSPITALID;
        /**
         * Stored exactly as sent. This class filters nothing, so rows with any ISDELETE value stay
         * in the data list.
         */
        @SerializedName("IS_DELETE")
        private int ISDELETE;
        /**
         * Unlike most fields here, the Java name keeps its underscore, matching getUSER_NAME and
         * setUSER_NAME.
         */
        @SerializedName("USER_NAME")
        private String USER_NAME;

        public int getUID() {
            return UID;
        }

        public void setUID(int UID) {
            this.UID = UID;
        }

        public String getDEPT() {
            return DEPT;
        }

        public void setDEPT(String DEPT) {
            this.DEPT = DEPT;
        }


        public String getPURIFITIONLEVEL() {
            return PURIFITIONLEVEL;
        }

        public void setPURIFITIONLEVEL(String PURIFITIONLEVEL) {
            this.PURIFITIONLEVEL = PURIFITIONLEVEL;
        }

        /**
         * Accessor names follow the Java field names, not the JSON keys, so getSECTIONSPEEDONE
         * returns what Gson read from SECTION_SPEED_ONE.
         */
        public String getSECTIONSPEEDONE() {
            return SECTIONSPEEDONE;
        }

        public void setSECTIONSPEEDONE(String SECTIONSPEEDONE) {
            this.SECTIONSPEEDONE = SECTIONSPEEDONE;
        }

        public String getSECTIONSPEEDTWO() {
            return SECTIONSPEEDTWO;
        }

        public void setSECTIONSPEEDTWO(String SECTIONSPEEDTWO) {
            this.SECTIONSPEEDTWO = SECTIONSPEEDTWO;
        }

        public String getSECTIONSPEEDTHREE() {
            return SECTIONSPEEDTHREE;
        }

        public void setSECTIONSPEEDTHREE(String SECTIONSPEEDTHREE) {
            this.SECTIONSPEEDTHREE = SECTIONSPEEDTHREE;
        }

        public String getSECTIONSPEEDFOUR() {
            return SECTIONSPEEDFOUR;
        }

        public void setSECTIONSPEEDFOUR(String SECTIONSPEEDFOUR) {
            this.SECTIONSPEEDFOUR = SECTIONSPEEDFOUR;
        }

        public String getSECTIONSPEEDFIVE() {
            return SECTIONSPEEDFIVE;
        }

        public void setSECTIONSPEEDFIVE(String SECTIONSPEEDFIVE) {
            this.SECTIONSPEEDFIVE = SECTIONSPEEDFIVE;
        }

        public String getSECTIONSPEEDSIX() {
            return SECTIONSPEEDSIX;
        }

        public void setSECTIONSPEEDSIX(String SECTIONSPEEDSIX) {
            this.SECTIONSPEEDSIX = SECTIONSPEEDSIX;
        }

        public String getSECTIONSPEEDSEVEN() {
            return SECTIONSPEEDSEVEN;
        }

        public void setSECTIONSPEEDSEVEN(String SECTIONSPEEDSEVEN) {
            this.SECTIONSPEEDSEVEN = SECTIONSPEEDSEVEN;
        }

        public String getSECTIONSPEEDEIGHT() {
            return SECTIONSPEEDEIGHT;
        }

        public void setSECTIONSPEEDEIGHT(String SECTIONSPEEDEIGHT) {
            this.SECTIONSPEEDEIGHT = SECTIONSPEEDEIGHT;
        }

        public String getSECTIONSPEEDAVERAGE() {
            return SECTIONSPEEDAVERAGE;
        }

        public void setSECTIONSPEEDAVERAGE(String SECTIONSPEEDAVERAGE) {
            this.SECTIONSPEEDAVERAGE = SECTIONSPEEDAVERAGE;
        }

        public String getVENTILATIONNUMBER() {
            return VENTILATIONNUMBER;
        }

        public void setVENTILATIONNUMBER(String VENTILATIONNUMBER) {
            this.VENTILATIONNUMBER = VENTILATIONNUMBER;
        }

        public String getCENTERNOISE() {
            return CENTERNOISE;
        }

        public void setCENTERNOISE(String CENTERNOISE) {
            this.CENTERNOISE = CENTERNOISE;
        }

        public String getPERIPHERYNOISE1() {
            return PERIPHERYNOISE1;
        }

        public void setPERIPHERYNOISE1(String PERIPHERYNOISE1) {
            this.PERIPHERYNOISE1 = PERIPHERYNOISE1;
        }

        public String getPERIPHERYNOISE2() {
            return PERIPHERYNOISE2;
        }

        public void setPERIPHERYNOISE2(String PERIPHERYNOISE2) {
            this.PERIPHERYNOISE2 = PERIPHERYNOISE2;
        }

        public String getPERIPHERYNOISE3() {
            return PERIPHERYNOISE3;
        }

        public void setPERIPHERYNOISE3(String PERIPHERYNOISE3) {
            this.PERIPHERYNOISE3 = PERIPHERYNOISE3;
        }

        public String getPERIPHERYNOISE4() {
            return PERIPHERYNOISE4;
        }

        public void setPERIPHERYNOISE4(String PERIPHERYNOISE4) {
            this.PERIPHERYNOISE4 = PERIPHERYNOISE4;
        }

        public String getSTATICPRESSDIFF() {
            return STATICPRESSDIFF;
        }

        public void setSTATICPRESSDIFF(String STATICPRESSDIFF) {
            this.STATICPRESSDIFF = STATICPRESSDIFF;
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

        public String getUSER_NAME() {
            return USER_NAME;
        }

        public void setUSER_NAME(String USER_NAME) {
            this.USER_NAME = USER_NAME;
        }
    }

}
