/*
 * Holds a server reply made of a status flag and a list of EquipPolice records. On the nested
 * class, Gson @SerializedName annotations tie each Java field to an upper-case JSON key. The
 * accessors on both classes only read or write those fields.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 故障设备model
 */
public class EquipPoliceResult {

    private boolean status;
    /**
     * Null when the reply has no "data" key, so callers that iterate it need to check first.
     */
    private List<EquipPolice> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<EquipPolice> getData() {
        return data;
    }

    public void setData(List<EquipPolice> data) {
        this.data = data;
    }

    /**
     * Because the class is static, a record can be created without an EquipPoliceResult instance.
     * Only this class implements Serializable; the wrapper does not, so single rows can be passed
     * through Java serialization but the whole reply cannot.
     */
    public static class EquipPolice implements Serializable {

        /**
         * UID is an int, so a missing key leaves 0, and a non-numeric value makes parsing fail.
         */
        @SerializedName("UID")
        private int UID;
        @SerializedName("DEVICE_ID")
        private String DEVICE_ID;
        @SerializedName("UNIT_FAULT_NAME")
        private String UNIT_FAULT_NAME;
        @SerializedName("POLICE_TIME")
        private String POLICE_TIME;
        @SerializedName("RECOVER_TIME")
        private String RECOVER_TIME;
        @SerializedName("POLICE_CONTENT")
        private String POLICE_CONTENT;
        /**
         * Both the key and the field are spelled RECONVER_CONTENT, and the JSON must use that
         * spelling.
         */
        @SerializedName("RECONVER_CONTENT")
        private String RECONVER_CONTENT;
        /**
         * This per-row String is separate from the outer boolean status of the whole reply.
         */
        @SerializedName("STATUS")
        private String STATUS;
        @SerializedName("POLICE_ROSTER")
        private String POLICE_ROSTER;

        public int getUID() {
            return UID;
        }

        public void setUID(int UID) {
            this.UID = UID;
        }

        /**
         * UDID is declared among the methods, but it is an ordinary field bound to the "UDID" key
         * like the rest.
         */
        @SerializedName("UDID")
        private String UDID;

        public String getUDID() {
            return UDID;
        }

        public void setUDID(String UDID) {
            this.UDID = UDID;
        }

        public String getDEVICE_ID() {
            return DEVICE_ID;
        }

        public void setDEVICE_ID(String DEVICE_ID) {
            this.DEVICE_ID = DEVICE_ID;
        }

        public String getUNIT_FAULT_NAME() {
            return UNIT_FAULT_NAME;
        }

        public void setUNIT_FAULT_NAME(String UNIT_FAULT_NAME) {
            this.UNIT_FAULT_NAME = UNIT_FAULT_NAME;
        }

        public String getPOLICE_TIME() {
            return POLICE_TIME;
        }

        public void setPOLICE_TIME(String POLICE_TIME) {
            this.POLICE_TIME = POLICE_TIME;
        }

        public String getRECOVER_TIME() {
            return RECOVER_TIME;
        }

        public void setRECOVER_TIME(String RECOVER_TIME) {
            this.RECOVER_TIME = RECOVER_TIME;
        }

        public String getPOLICE_CONTENT() {
            return POLICE_CONTENT;
        }

        public void setPOLICE_CONTENT(String POLICE_CONTENT) {
            this.POLICE_CONTENT = POLICE_CONTENT;
        }

        public String getRECONVER_CONTENT() {
            return RECONVER_CONTENT;
        }

        public void setRECONVER_CONTENT(String RECONVER_CONTENT) {
            this.RECONVER_CONTENT = RECONVER_CONTENT;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getPOLICE_ROSTER() {
            return POLICE_ROSTER;
        }

        public void setPOLICE_ROSTER(String POLICE_ROSTER) {
            this.POLICE_ROSTER = POLICE_ROSTER;
        }

        /**
         * Prints only UID, DEVICE_ID, the two times, STATUS and POLICE_ROSTER. UNIT_FAULT_NAME,
         * UDID and both content fields are left out.
         */
        @Override
        public String toString() {
            return "EquipPolice{" +
                    "UID=" + UID +
                    ", DEVICE_ID='" + DEVICE_ID + '\'' +
                    ", POLICE_TIME='" + POLICE_TIME + '\'' +
                    ", RECOVER_TIME='" + RECOVER_TIME + '\'' +
                    ", STATUS='" + STATUS + '\'' +
                    ", POLICE_ROSTER='" + POLICE_ROSTER + '\'' +
                    '}';
        }
    }
}
