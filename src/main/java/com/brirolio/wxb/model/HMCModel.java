/*
 * Maps a JSON reply made of a status flag and a list of HMC records. Each record is a set of int
 * and String fields bound by @SerializedName to upper-case keys, with plain accessors.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HMCModel {

    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private List<HMC> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<HMC> getData() {
        return data;
    }

    public void setData(List<HMC> data) {
        this.data = data;
    }

    /**
     * HMC is an inner, non-static class, so Java code creating one needs an enclosing HMCModel, as
     * in model.new HMC(). This differs from the static nested classes in the other models.
     */
    public class HMC {

        /**
         * UID, HOSPITAL_ID, TYPE and IS_DELETE are ints, so a missing key leaves 0 and a
         * non-numeric value makes parsing fail.
         */
        @SerializedName("UID")
        private int UID;
        @SerializedName("USER_ID")
        private String USER_ID;
        @SerializedName("HOSPITAL_ID")
        private int HOSPITAL_ID;
        @SerializedName("TYPE")
        private int TYPE;
        @SerializedName("IS_DELETE")
        private int IS_DELETE;

        public int getUID() {
            return UID;
        }

        public void setUID(int UID) {
            this.UID = UID;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public int getHOSPITAL_ID() {
            return HOSPITAL_ID;
        }

        public void setHOSPITAL_ID(int HOSPITAL_ID) {
            this.HOSPITAL_ID = HOSPITAL_ID;
        }

        public int getTYPE() {
            return TYPE;
        }

        public void setTYPE(int TYPE) {
            this.TYPE = TYPE;
        }

        public int getIS_DELETE() {
            return IS_DELETE;
        }

        public void setIS_DELETE(int IS_DELETE) {
            this.IS_DELETE = IS_DELETE;
        }
    }
}
