package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 专家查询结果
 */
public class DoctorResultcx {
    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<DataBean> data;

    public boolean isStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String celebrityName;
        private String speciality;
        private String description;
        private String hospitalName;
        private String picurl;
        private String photo;
        private String phone;
        private String address;
        private String onclick;

        public String getId() {
            return id;
        }

        public String getCelebrityName() {
            return celebrityName;
        }

        public String getSpeciality() {
            return speciality;
        }

        public String getDescription() {
            return description;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getPicurl() {
            return picurl;
        }

        public String getPhoto() {
            return photo;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getOnclick() {
            return onclick;
        }
    }
}
