package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 定位查询结果
 */
public class LocationInfo {
    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<Location> data;

    public boolean isStatus() {
        return status;
    }

    public List<Location> getData() {
        return data;
    }

    public static class Location implements Serializable {
        private String USERID;
        private String USERNAME;
        private String AVATAR;
        private String ADDRESS;
        private double LATITUDE;
        private double LONGITUDE;

        public String getUSERID() {
            return USERID;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        public void setUSERNAME(String USERNAME) {
            this.USERNAME = USERNAME;
        }

        public String getAVATAR() {
            return AVATAR;
        }

        public void setAVATAR(String AVATAR) {
            this.AVATAR = AVATAR;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public void setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
        }

        public double getLATITUDE() {
            return LATITUDE;
        }

        public void setLATITUDE(double LATITUDE) {
            this.LATITUDE = LATITUDE;
        }

        public double getLONGITUDE() {
            return LONGITUDE;
        }

        public void setLONGITUDE(double LONGITUDE) {
            this.LONGITUDE = LONGITUDE;
        }
    }
}
