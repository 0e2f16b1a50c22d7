package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 用户名查询结果
 */
public class UserNameResult {
    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private List<DataBase> data;

    public boolean isStatus() {
        return status;
    }

    public List<DataBase> getData() {
        return data;
    }

    public static class DataBase implements Serializable {
        private String USER_ID;
        private String USER_NAME;
        private String DEPT_NAME;
        private boolean checked;

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public String getUSER_NAME() {
            return USER_NAME;
        }

        public void setUSER_NAME(String USER_NAME) {
            this.USER_NAME = USER_NAME;
        }

        public String getDEPT_NAME() {
            return DEPT_NAME;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
