package com.brirolio.wxb.app.attendance.report;

import java.io.Serializable;

/**
 * 某人当天的签到状态（日统计）
 */
public class TodayStatus implements Serializable {
    private String Avatar;
    private String Name;
    private String User_priv;
    private String User_id;
    private String Dept_id;
    private String Status;

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getUser_priv() {
        return User_priv;
    }

    public void setUser_priv(String user_priv) {
        User_priv = user_priv;
    }

    public String getUser_id() {
        return User_id;
    }

    public void setUser_id(String user_id) {
        User_id = user_id;
    }

    public String getDept_id() {
        return Dept_id;
    }

    public void setDept_id(String dept_id) {
        Dept_id = dept_id;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
