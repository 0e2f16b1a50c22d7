package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 医院查询结果
 */
public class HospitalResultcx {
    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<Hospital> data;

    public boolean isStatus() {
        return status;
    }

    public List<Hospital> getData() {
        return data;
    }

    public static class Hospital implements Serializable {
        private String ID;
        private String hospitalName;
        private String letters;
        private String photo;

        public String getID() {
            return ID;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public String getLetters() {
            return letters;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
