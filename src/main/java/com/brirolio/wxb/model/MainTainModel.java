package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 维护项目查询结果
 */
public class MainTainModel {
    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<MainTain> data;

    public boolean isStatus() {
        return status;
    }

    public List<MainTain> getData() {
        return data;
    }

    public static class MainTain {
        private String NAME;
        private String PROGRAM_LINK;

        public String getNAME() {
            return NAME;
        }

        public String getPROGRAM_LINK() {
            return PROGRAM_LINK;
        }
    }
}
