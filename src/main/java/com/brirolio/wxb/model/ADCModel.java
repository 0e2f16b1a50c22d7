/*
 * Maps a JSON reply shaped as a status flag plus a data array onto Java objects through Gson's
 * @SerializedName keys. The outer class holds the flag and the list, and the nested ADC class
 * holds one record per array entry. Each record carries a user name, hospital ID and UID, a run of
 * int fields, and text fields for maintainer, signature, remarks, times and photos. Nothing here
 * validates or converts values: the getters and setters only read and write the fields Gson
 * filled.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ADCModel {

    /**
     * Gson leaves this false when the key is absent, so a missing flag reads the same as an
     * explicit false; check it before using data.
     */
    @SerializedName("status")
    private boolean status;
    /**
     * Stays null if the reply has no data key, so callers need a null check before iterating.
     */
    @SerializedName("data")
    private List<ADC> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<ADC> getData() {
        return data;
    }

    public void setData(List<ADC> data) {
        this.data = data;
    }

    /**
     * Static, so each entry can be constructed on its own without an enclosing ADCModel instance.
     */
    public static class ADC {

        /**
         * Most Java field names here differ from their keys, such as BELTRACK for BELT_RACK. Gson
         * matches the annotation string, not the field name, so a field can be renamed freely but
         * the string must equal the JSON key.
         */
        @SerializedName("USER_NAME")
        private String USER_NAME;
        /**
         * Each int field defaults to 0 when its key is missing, which cannot be told apart from a
         * sent 0. A value Gson cannot read as an int makes parsing throw rather than skip the
         * field.
         */
        @SerializedName("BELT_RACK")
        private int BELTRACK;
        @SerializedName("DOOR_BODY")
        private int DOORBODY;
        @SerializedName("DOOR_LAMP")
        private int DOORLAMP;
        @SerializedName("EARTH_CASTER")
        private int EARTHCASTER;
        @SerializedName("ELECTRIC_MACHINA")
        private int ELECTRICMACHINA;
        @SerializedName("ELECTRONIC_BOARD")
        private int ELECTRONICBOARD;
        @SerializedName("FREQUENCY_CONVERTER")
        private int FREQUENCYCONVERTER;
        /**
         * Held as an int, so an ID outside the int range in the JSON fails to parse instead of
         * wrapping around.
         */
        @SerializedName("HOSPITAL_ID")
        private int HOSPITALID;
        @SerializedName("INDUCTION_SWITCH")
        private int INDUCTIONSWITCH;
        /**
         * Kept as the raw int from the reply; no code here limits it to particular values or
         * filters records by it.
         */
        @SerializedName("IS_DELETE")
        private int ISDELETE;
        @SerializedName("LIMIT_WHEEL")
        private int LIMITWHEEL;
        @SerializedName("MAGNETIC_SWITCH")
        private int MAGNETICSWITCH;
        /**
         * Each String field stays null when its key is absent, so every String getter below can
         * return null.
         */
        @SerializedName("MAINTAINER")
        private String MAINTAINER;
        @SerializedName("MAINTAIN_REMARK")
        private String MAINTAINREMARK;
        /**
         * Times are kept as the text received, with no parsing or time zone handling, so ordering
         * or arithmetic on them needs the strings parsed first.
         */
        @SerializedName("MAINTAIN_TIME")
        private String MAINTAINTIME;
        /**
         * A single String per record; this class does no splitting or decoding of it.
         */
        @SerializedName("PHOTOS")
        private String PHOTOS;
        @SerializedName("POWER_SWITCH")
        private int POWERSWITCH;
        @SerializedName("PULLEY")
        private int PULLEY;
        /**
         * Gson matches this key character for character, so the JSON must spell it exactly as
         * written here for the field to fill. The getter and setter follow the same spelling.
         */
        @SerializedName("REDUCTIOIN_GEARBOX")
        private int REDUCTIOINGEARBOX;
        /**
         * Likewise matched exactly as spelled, as are the accessor names below.
         */
        @SerializedName("ROLL_WHELL")
        private int ROLLWHELL;
        @SerializedName("RUNNING")
        private int RUNNING;
        @SerializedName("SIGNATURE")
        private String SIGNATURE;
        @SerializedName("SIGNATURE_REMARK")
        private String SIGNATUREREMARK;
        @SerializedName("SIGNATURE_TIME")
        private String SIGNATURETIME;
        @SerializedName("SYNC_WHEEL")
        private int SYNCWHEEL;
        /**
         * Read as an int like HOSPITAL_ID; a record without a UID shows 0.
         */
        @SerializedName("UID")
        private int UID;

        /**
         * Accessors are plain field reads and writes with no copying or checks, and their order
         * does not follow the field order above.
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

        public int getELECTRONICBOARD() {
            return ELECTRONICBOARD;
        }

        public void setELECTRONICBOARD(int ELECTRONICBOARD) {
            this.ELECTRONICBOARD = ELECTRONICBOARD;
        }

        public int getMAGNETICSWITCH() {
            return MAGNETICSWITCH;
        }

        public void setMAGNETICSWITCH(int MAGNETICSWITCH) {
            this.MAGNETICSWITCH = MAGNETICSWITCH;
        }

        public int getLIMITWHEEL() {
            return LIMITWHEEL;
        }

        public void setLIMITWHEEL(int LIMITWHEEL) {
            this.LIMITWHEEL = LIMITWHEEL;
        }

        public int getROLLWHELL() {
            return ROLLWHELL;
        }

        public void setROLLWHELL(int ROLLWHELL) {
            this.ROLLWHELL = ROLLWHELL;
        }

        public int getINDUCTIONSWITCH() {
            return INDUCTIONSWITCH;
        }

        public void setINDUCTIONSWITCH(int INDUCTIONSWITCH) {
            this.INDUCTIONSWITCH = INDUCTIONSWITCH;
        }

        public int getPOWERSWITCH() {
            return POWERSWITCH;
        }

        public void setPOWERSWITCH(int POWERSWITCH) {
            this.POWERSWITCH = POWERSWITCH;
        }

        public int getELECTRICMACHINA() {
            return ELECTRICMACHINA;
        }

        public void setELECTRICMACHINA(int ELECTRICMACHINA) {
            this.ELECTRICMACHINA = ELECTRICMACHINA;
        }

        public int getREDUCTIOINGEARBOX() {
            return REDUCTIOINGEARBOX;
        }

        public void setREDUCTIOINGEARBOX(int REDUCTIOINGEARBOX) {
            this.REDUCTIOINGEARBOX = REDUCTIOINGEARBOX;
        }

        public int getFREQUENCYCONVERTER() {
            return FREQUENCYCONVERTER;
        }

        public void setFREQUENCYCONVERTER(int FREQUENCYCONVERTER) {
            this.FREQUENCYCONVERTER = FREQUENCYCONVERTER;
        }

        public int getDOORLAMP() {
            return DOORLAMP;
        }

        public void setDOORLAMP(int DOORLAMP) {
            this.DOORLAMP = DOORLAMP;
        }

        public int getSYNCWHEEL() {
            return SYNCWHEEL;
        }

        public void setSYNCWHEEL(int SYNCWHEEL) {
            this.SYNCWHEEL = SYNCWHEEL;
        }

        public int getPULLEY() {
            return PULLEY;
        }

        public void setPULLEY(int PULLEY) {
            this.PULLEY = PULLEY;
        }

        public int getEARTHCASTER() {
            return EARTHCASTER;
        }

        public void setEARTHCASTER(int EARTHCASTER) {
            this.EARTHCASTER = EARTHCASTER;
        }

        public int getBELTRACK() {
            return BELTRACK;
        }

        public void setBELTRACK(int BELTRACK) {
            this.BELTRACK = BELTRACK;
        }

        public int getRUNNING() {
            return RUNNING;
        }

        public void setRUNNING(int RUNNING) {
            this.RUNNING = RUNNING;
        }

        public int getDOORBODY() {
            return DOORBODY;
        }

        public void setDOORBODY(int DOORBODY) {
            this.DOORBODY = DOORBODY;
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
