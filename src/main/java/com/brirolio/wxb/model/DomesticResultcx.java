package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 省份查询结果
 */
public class DomesticResultcx {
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
        private String province;
        private String letters;

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getLetters() {
            return letters;
        }
    }
}
