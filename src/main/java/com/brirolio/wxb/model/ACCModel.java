/*
 * Holds one Gson-decoded response: a boolean status flag plus a list of ACC records. Each record
 * has a long run of int fields, then maintenance and signature text, a hospital id, a delete flag
 * and a user name. Gson matches each JSON key to the field that carries the same @SerializedName
 * string, so Java names can change without touching the wire format, but the annotation strings
 * must match the server keys exactly, spelling included. Nothing here validates or converts
 * values. A key missing from the JSON leaves its field at the Java default (false, 0 or null), and
 * callers read results only through the plain getters.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/*空调主机*/
public class ACCModel {

    /**
     * Gson fills this from the "status" key. When the key is absent it stays false, so false alone
     * does not tell a negative response apart from a missing flag.
     */
    @SerializedName("status")
    private boolean status;
    /**
     * Elements are decoded as ACC. The list is null rather than empty when the response carries no
     * "data" key, so callers must null-check before iterating.
     */
    @SerializedName("data")
    private List<ACC> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Returns the field itself, not a copy, so changes made through the returned list are seen by
     * every holder of this model.
     */
    public List<ACC> getData() {
        return data;
    }

    /**
     * Stores the reference exactly as given. Null is accepted, and later getData calls return it.
     */
    public void setData(List<ACC> data) {
        this.data = data;
    }


    /**
     * One element of the data list. Every field is bound to an upper-case JSON key whose words are
     * joined by underscores, while the Java names drop the underscores, except USER_NAME.
     */
    public class ACC {
        /**
         * Stored as an int, so a JSON record without "UID" reads 0, which callers cannot tell
         * apart from a real 0.
         */
        @SerializedName("UID")
        private int UID;
        /**
         * This and each int field after it, up to the second stream-valve field, hold plain
         * integers exactly as the server sent them. No range check or mapping happens in this
         * class.
         */
        @SerializedName("TRANSFORMER")
        private int TRANSFORMER;
        @SerializedName("ELECTRONIC_BOARD")
        private int ELECTRONICBOARD;
        @SerializedName("POLICE_RUN_TIP")
        private int POLICERUNTIP;
        @SerializedName("AUTO_START_STOP")
        private int AUTOSTARTSTOP;
        @SerializedName("MANUAL_START_STOP")
        private int MANUALSTARTSTOP;
        @SerializedName("EMERGENCY_SHUTDOWN")
        private int EMERGENCYSHUTDOWN;
        @SerializedName("AIR_SWITCH_TEMP")
        private int AIRSWITCHTEMP;
        @SerializedName("CONTACTOR")
        private int CONTACTOR;
        @SerializedName("REMOTE_MONITOR_FAULT")
        private int REMOTEMONITORFAULT;
        /**
         * Gson looks up the annotation string, not the field name, so this key must stay spelled
         * exactly as the server sends it. The field and its accessors keep the same spelling.
         */
        @SerializedName("RENOTE_MONITOR_RUN")
        private int RENOTEMONITORRUN;
        @SerializedName("OUTER_END_CONTROL")
        private int OUTERENDCONTROL;
        @SerializedName("OUTPUT_VOLTAGE")
        private int OUTPUTVOLTAGE;
        @SerializedName("WIND_ALARM")
        private int WINDALARM;
        @SerializedName("MEDIUM_EFFECT")
        private int MEDIUMEFFECT;
        @SerializedName("HIGH_EFFECT")
        private int HIGHEFFECT;
        @SerializedName("FEN_RUN")
        private int FENRUN;
        @SerializedName("FEN_FAULT")
        private int FENFAULT;
        @SerializedName("THIS_CONTROL")
        private int THISCONTROL;
        @SerializedName("REMOTE_CONTROL")
        private int REMOTECONTROL;
        @SerializedName("MONITOR_AUTO_SIGNAL")
        private int MONITORAUTOSIGNAL;
        @SerializedName("RETURN_AIR_TEMP")
        private int RETURNAIRTEMP;
        @SerializedName("RETURN_AIR_HUMIDITY")
        private int RETURNAIRHUMIDITY;
        @SerializedName("REMOTE_TEMP_SET")
        private int REMOTETEMPSET;
        @SerializedName("HUMIDITY_CONTROL")
        private int HUMIDITYCONTROL;
        @SerializedName("FEN_START_STOP")
        private int FENSTARTSTOP;
        @SerializedName("REMOTE_START_STOP_CONTROL")
        private int REMOTESTARTSTOPCONTROL;
        @SerializedName("RUN_TIP")
        private int RUNTIP;
        @SerializedName("FAULT_TIP")
        private int FAULTTIP;
        @SerializedName("STREAM_VALVE_START_CONTROL")
        private int STREAMVALVESTARTCONTROL;
        @SerializedName("STREAM_VALVE_STOP_CONTROL")
        private int STREAMVALVESTOPCONTROL;
        /**
         * From here on, maintenance and signature details are text. Gson stores JSON strings as
         * they are and leaves the field null when the key is missing or null.
         */
        @SerializedName("MAINTAINER")
        private String MAINTAINER;
        @SerializedName("MAINTAIN_TIME")
        private String MAINTAINTIME;
        @SerializedName("MAINTAIN_REMARK")
        private String MAINTAINREMARK;
        /**
         * Held as a single string; this class does no splitting or parsing of its content.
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
         * Kept as an int, so a JSON number outside the int range makes Gson fail the whole decode
         * rather than this one field.
         */
        @SerializedName("HOSPITAL_ID")
        private int HOSPITALID;
        /**
         * The model does not filter records by this value; getData returns every decoded record
         * whatever it holds.
         */
        @SerializedName("IS_DELETE")
        private int ISDELETE;

        /**
         * Unlike the other fields, the Java name keeps the underscore, which is why its accessors
         * are getUSER_NAME and setUSER_NAME.
         */
        @SerializedName("USER_NAME")
        private String USER_NAME;

        /**
         * Every accessor below only reads or writes its own field; none derives, converts or
         * validates a value.
         */
        public int getUID() {
            return UID;
        }

        public void setUID(int UID) {
            this.UID = UID;
        }

        public int getTRANSFORMER() {
            return TRANSFORMER;
        }

        public void setTRANSFORMER(int TRANSFORMER) {
            this.TRANSFORMER = TRANSFORMER;
        }

        public int getELECTRONICBOARD() {
            return ELECTRONICBOARD;
        }

        public void setELECTRONICBOARD(int ELECTRONICBOARD) {
            this.ELECTRONICBOARD = ELECTRONICBOARD;
        }

        public int getPOLICERUNTIP() {
            return POLICERUNTIP;
        }

        public void setPOLICERUNTIP(int POLICERUNTIP) {
            this.POLICERUNTIP = POLICERUNTIP;
        }

        public int getAUTOSTARTSTOP() {
            return AUTOSTARTSTOP;
        }

        public void setAUTOSTARTSTOP(int AUTOSTARTSTOP) {
            this.AUTOSTARTSTOP = AUTOSTARTSTOP;
        }

        public int getMANUALSTARTSTOP() {
            return MANUALSTARTSTOP;
        }

        public void setMANUALSTARTSTOP(int MANUALSTARTSTOP) {
            this.MANUALSTARTSTOP = MANUALSTARTSTOP;
        }

        public int getEMERGENCYSHUTDOWN() {
            return EMERGENCYSHUTDOWN;
        }

        public void setEMERGENCYSHUTDOWN(int EMERGENCYSHUTDOWN) {
            this.EMERGENCYSHUTDOWN = EMERGENCYSHUTDOWN;
        }

        public int getAIRSWITCHTEMP() {
            return AIRSWITCHTEMP;
        }

        public void setAIRSWITCHTEMP(int AIRSWITCHTEMP) {
            this.AIRSWITCHTEMP = AIRSWITCHTEMP;
        }

        public int getCONTACTOR() {
            return CONTACTOR;
        }

        public void setCONTACTOR(int CONTACTOR) {
            this.CONTACTOR = CONTACTOR;
        }

        public int getREMOTEMONITORFAULT() {
            return REMOTEMONITORFAULT;
        }

        public void setREMOTEMONITORFAULT(int REMOTEMONITORFAULT) {
            this.REMOTEMONITORFAULT = REMOTEMONITORFAULT;
        }

        /**
         * Accessor names mirror the field spelling exactly, so callers use getRENOTEMONITORRUN and
         * setRENOTEMONITORRUN.
         */
        public int getRENOTEMONITORRUN() {
            return RENOTEMONITORRUN;
        }

        public void setRENOTEMONITORRUN(int RENOTEMONITORRUN) {
            this.RENOTEMONITORRUN = RENOTEMONITORRUN;
        }

        public int getOUTERENDCONTROL() {
            return OUTERENDCONTROL;
        }

        public void setOUTERENDCONTROL(int OUTERENDCONTROL) {
            this.OUTERENDCONTROL = OUTERENDCONTROL;
        }

        public int getOUTPUTVOLTAGE() {
            return OUTPUTVOLTAGE;
        }

        public void setOUTPUTVOLTAGE(int OUTPUTVOLTAGE) {
            this.OUTPUTVOLTAGE = OUTPUTVOLTAGE;
        }

        public int getWINDALARM() {
            return WINDALARM;
        }

        public void setWINDALARM(int WINDALARM) {
            this.WINDALARM = WINDALARM;
        }

        public int getMEDIUMEFFECT() {
            return MEDIUMEFFECT;
        }

        public void setMEDIUMEFFECT(int MEDIUMEFFECT) {
            this.MEDIUMEFFECT = MEDIUMEFFECT;
        }

        public int getHIGHEFFECT() {
            return HIGHEFFECT;
        }

        public void setHIGHEFFECT(int HIGHEFFECT) {
            this.HIGHEFFECT = HIGHEFFECT;
        }

        public int getFENRUN() {
            return FENRUN;
        }

        public void setFENRUN(int FENRUN) {
            this.FENRUN = FENRUN;
        }

        public int getFENFAULT() {
            return FENFAULT;
        }

        public void setFENFAULT(int FENFAULT) {
            this.FENFAULT = FENFAULT;
        }

        public int getTHISCONTROL() {
            return THISCONTROL;
        }

        public void setTHISCONTROL(int THISCONTROL) {
            this.THISCONTROL = THISCONTROL;
        }

        public int getREMOTECONTROL() {
            return REMOTECONTROL;
        }

        public void setREMOTECONTROL(int REMOTECONTROL) {
            this.REMOTECONTROL = REMOTECONTROL;
        }

        public int getMONITORAUTOSIGNAL() {
            return MONITORAUTOSIGNAL;
        }

        public void setMONITORAUTOSIGNAL(int MONITORAUTOSIGNAL) {
            this.MONITORAUTOSIGNAL = MONITORAUTOSIGNAL;
        }

        public int getRETURNAIRTEMP() {
            return RETURNAIRTEMP;
        }

        public void setRETURNAIRTEMP(int RETURNAIRTEMP) {
            this.RETURNAIRTEMP = RETURNAIRTEMP;
        }

        public int getRETURNAIRHUMIDITY() {
            return RETURNAIRHUMIDITY;
        }

        public void setRETURNAIRHUMIDITY(int RETURNAIRHUMIDITY) {
            this.RETURNAIRHUMIDITY = RETURNAIRHUMIDITY;
        }

        public int getREMOTETEMPSET() {
            return REMOTETEMPSET;
        }

        public void setREMOTETEMPSET(int REMOTETEMPSET) {
            this.REMOTETEMPSET = REMOTETEMPSET;
        }

        public int getHUMIDITYCONTROL() {
            return HUMIDITYCONTROL;
        }

        public void setHUMIDITYCONTROL(int HUMIDITYCONTROL) {
            this.HUMIDITYCONTROL = HUMIDITYCONTROL;
        }

        public int getFENSTARTSTOP() {
            return FENSTARTSTOP;
        }

        public void setFENSTARTSTOP(int FENSTARTSTOP) {
            this.FENSTARTSTOP = FENSTARTSTOP;
        }

        public int getREMOTESTARTSTOPCONTROL() {
            return REMOTESTARTSTOPCONTROL;
        }

        public void setREMOTESTARTSTOPCONTROL(int REMOTESTARTSTOPCONTROL) {
            this.REMOTESTARTSTOPCONTROL = REMOTESTARTSTOPCONTROL;
        }

        public int getRUNTIP() {
            return RUNTIP;
        }

        public void setRUNTIP(int RUNTIP) {
            this.RUNTIP = RUNTIP;
        }

        public int getFAULTTIP() {
            return FAULTTIP;
        }

        public void setFAULTTIP(int FAULTTIP) {
            this.FAULTTIP = FAULTTIP;
        }

        public int getSTREAMVALVESTARTCONTROL() {
            return STREAMVALVESTARTCONTROL;
        }

        public void setSTREAMVALVESTARTCONTROL(int STREAMVALVESTARTCONTROL) {
            this.STREAMVALVESTARTCONTROL = STREAMVALVESTARTCONTROL;
        }

        public int getSTREAMVALVESTOPCONTROL() {
            return STREAMVALVESTOPCONTROL;
        }

        public void setSTREAMVALVESTOPCONTROL(int STREAMVALVESTOPCONTROL) {
            this.STREAMVALVESTOPCONTROL = STREAMVALVESTOPCONTROL;
        }

        public String getMAINTAINER() {
            return MAINTAINER;
        }

        public void setMAINTAINER(String MAINTAINER) {
            this.MAINTAINER = MAINTAINER;
        }

        /**
         * Returns the time text exactly as received. No date parsing happens here, so any format
         * check belongs to the caller.
         */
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

        /**
         * Changes only this object. The value reaches JSON again only if the caller serializes the
         * model with Gson.
         */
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

        /**
         * Accepts null. Gson's default serialization then omits the USER_NAME key entirely instead
         * of writing null.
         */
        public void setUSER_NAME(String USER_NAME) {
            this.USER_NAME = USER_NAME;
        }
    }
}
