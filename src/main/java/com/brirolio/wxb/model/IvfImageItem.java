package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * IVF日志模板查询结果
 */
public class IvfImageItem {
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

    /** 模板所属阶段及其图片 */
    public static class DataBean implements Serializable {
        @SerializedName("PHASE_DESC")
        private String TITLE;
        @SerializedName("FILE_IMAGE")
        private String IMAGE;

        public String getTITLE() {
            return TITLE;
        }

        public String getIMAGE() {
            return IMAGE;
        }
    }
}
