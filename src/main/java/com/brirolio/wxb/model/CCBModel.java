/*
 * Holds a JSON reply made of a boolean "status" and a "data" array, and Gson maps each array
 * element into a CCB record through the @SerializedName keys. CCB carries the int fields from
 * CLOCK_DISPLAY to GAS_POLICE_DISPLAY, then maintenance and signature values kept as plain
 * Strings, then HOSPITAL_ID, IS_DELETE, USER_NAME and UID. No method converts or checks a value.
 * Each accessor only reads or writes one field, so callers must parse any times, photos or
 * signatures themselves.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CCBModel {

    /**
     * status is a primitive, so a reply without the "status" key leaves it false rather than null.
     */
    @SerializedName("status")
    private boolean status;
    /**
     * data stays null when the key is absent, so callers must check it before iterating. An empty
     * JSON array gives an empty list instead.
     */
    @SerializedName("data")
    private List<CCB> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<CCB> getData() {
        return data;
    }

    public void setData(List<CCB> data) {
        this.data = data;
    }

    /**
     * CCB is a non-static inner class, so code that builds one with new needs an enclosing
     * CCBModel instance, written as outer.new CCB().
     */
    public class CCB {

        /**
         * The key is the upper-case "UID" and Gson reads it as an int. A fractional or non-numeric
         * value makes the parse fail rather than falling back to a default.
         */
        @SerializedName("UID")
        private int UID;
        /**
         * The Java names drop the underscores of their keys, so CLOCKDISPLAY maps to
         * "CLOCK_DISPLAY". Because the annotation fixes the key, renaming the field leaves parsing
         * unchanged, while editing the annotation string changes which key is read.
         */
        @SerializedName("CLOCK_DISPLAY")
        private int CLOCKDISPLAY;
        /**
         * This field and the other int fields down to GAS_POLICE_DISPLAY stay 0 when their key is
         * absent, so callers can't tell a zero value from a missing key.
         */
        @SerializedName("TIMING_CLOCK_DISPLAY")
        private int TIMINGCLOCKDISPLAY;
        @SerializedName("TELEPHONE_BOARD")
        private int TELEPHONEBOARD;
        @SerializedName("OPERATIVE_LIGHTING")
        private int OPERATIVELIGHTING;
        @SerializedName("ANESTHETIC_EXHAUST_GAS")
        private int ANESTHETICEXHAUSTGAS;
        @SerializedName("CONTROL_BOX_AIR")
        private int CONTROLBOXAIR;
        @SerializedName("ELECTRONIC_BOARD")
        private int ELECTRONICBOARD;
        @SerializedName("THREAD_HEAD")
        private int THREADHEAD;
        @SerializedName("TRANSFORMER")
        private int TRANSFORMER;
        @SerializedName("GAS_POLICE_DISPLAY")
        private int GASPOLICEDISPLAY;
        /**
         * MAINTAINER, MAINTAIN_TIME and MAINTAIN_REMARK are stored exactly as received. No date
         * parsing happens, so MAINTAINTIME keeps whatever text format the JSON carries.
         */
        @SerializedName("MAINTAINER")
        private String MAINTAINER;
        @SerializedName("MAINTAIN_TIME")
        private String MAINTAINTIME;
        @SerializedName("MAINTAIN_REMARK")
        private String MAINTAINREMARK;
        /**
         * PHOTOS is a single String, not a list, so any splitting into several entries happens
         * outside this class.
         */
        @SerializedName("PHOTOS")
        private String PHOTOS;
        /**
         * The signature values are Strings too. A JSON number or boolean under these keys is
         * stored as its text by Gson's String handling.
         */
        @SerializedName("SIGNATURE")
        private String SIGNATURE;
        @SerializedName("SIGNATURE_REMARK")
        private String SIGNATUREREMARK;
        @SerializedName("SIGNATURE_TIME")
        private String SIGNATURETIME;
        /**
         * HOSPITAL_ID and IS_DELETE are ints, not booleans, so a JSON true or false under
         * IS_DELETE fails the parse. Callers must compare the number instead.
         */
        @SerializedName("HOSPITAL_ID")
        private int HOSPITALID;
        @SerializedName("IS_DELETE")
        private int ISDELETE;
        /**
         * USER_NAME keeps its underscore in the Java name, unlike the other fields, which is why
         * its accessors are getUSER_NAME and setUSER_NAME.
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
         * Each getter and setter pair copies the field with no validation, so a negative value or
         * a null String is stored exactly as given.
         */
        public int getCLOCKDISPLAY() {
            return CLOCKDISPLAY;
        }

        public void setCLOCKDISPLAY(int CLOCKDISPLAY) {
            this.CLOCKDISPLAY = CLOCKDISPLAY;
        }

        public int getTIMINGCLOCKDISPLAY() {
            return TIMINGCLOCKDISPLAY;
        }

        public void setTIMINGCLOCKDISPLAY(int TIMINGCLOCKDISPLAY) {
            this.TIMINGCLOCKDISPLAY = TIMINGCLOCKDISPLAY;
        }

        public int getTELEPHONEBOARD() {
            return TELEPHONEBOARD;
        }

        public void setTELEPHONEBOARD(int TELEPHONEBOARD) {
            this.TELEPHONEBOARD = TELEPHONEBOARD;
        }

        public int getOPERATIVELIGHTING() {
            return OPERATIVELIGHTING;
        }

        public void setOPERATIVELIGHTING(int OPERATIVELIGHTING) {
            this.OPERATIVELIGHTING = OPERATIVELIGHTING;
        }

        public int getANESTHETICEXHAUSTGAS() {
            return ANESTHETICEXHAUSTGAS;
        }

        public void setANESTHETICEXHAUSTGAS(int ANESTHETICEXHAUSTGAS) {
            this.ANESTHETICEXHAUSTGAS = ANESTHETICEXHAUSTGAS;
        }

        public int getCONTROLBOXAIR() {
            return CONTROLBOXAIR;
        }

        public void setCONTROLBOXAIR(int CONTROLBOXAIR) {
            this.CONTROLBOXAIR = CONTROLBOXAIR;
        }

        public int getELECTRONICBOARD() {
            return ELECTRONICBOARD;
        }

        public void setELECTRONICBOARD(int ELECTRONICBOARD) {
            this.ELECTRONICBOARD = ELECTRONICBOARD;
        }

        public int getTHREADHEAD() {
            return THREADHEAD;
        }

        public void setTHREADHEAD(int THREADHEAD) {
            this.THREADHEAD = THREADHEAD;
        }

        public int getTRANSFORMER() {
            return TRANSFORMER;
        }

        public void setTRANSFORMER(int TRANSFORMER) {
            this.TRANSFORMER = TRANSFORMER;
        }

        public int getGASPOLICEDISPLAY() {
            return GASPOLICEDISPLAY;
        }

        public void setGASPOLICEDISPLAY(int GASPOLICEDISPLAY) {
            this.GASPOLICEDISPLAY = GASPOLICEDISPLAY;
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
