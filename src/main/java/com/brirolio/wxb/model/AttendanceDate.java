/*
 * Models one clock-in record that code can both fill through setters and read back through
 * getters: user, kind and register type, date, weekday and time, longitude and latitude with a
 * nearby-place mark, IP, objective, reason, remark, photo, department and avatar. The class is
 * Serializable, so a filled record can go through Java serialization whole. NEAR_MARK is exposed
 * only as ADDRESS, through getADDRESS and in toString, and there is no getNEAR_MARK, so code that
 * reads the place must call getADDRESS. toString leaves out USER_NAME, AVATAR and DEPT_ID.
 */
package com.brirolio.wxb.model;

import java.io.Serializable;

//设置了打卡用到的属性
public class AttendanceDate implements Serializable {
    private String SIGN_ID;//打卡编号
    private String USER_ID;
    private String KIND;//打卡类别
    /**
     * An int, so an unset register type reads 0 and looks the same as an explicit 0.
     */
    private int REGISTER_TYPE;//登记类别
    /**
     * The date and REGISTER_TIME are separate strings; nothing here combines or validates them.
     */
    private String REGISTER_DATE;
    private String WEEK; //周几
    private String REGISTER_TIME;
    /**
     * LONGITUDE and LATITUDE keep whatever text the setters received, so they must be parsed to
     * numbers before any distance calculation.
     */
    private String LONGITUDE;//经度
    private String LATITUDE;//纬度
    private String NEAR_MARK;//地址
    private String REGISTER_IP;//登录IP

    private String OBJECTIVE;//事由
    private String REASON;//原因
    private String REMARK;
    /**
     * Holds whatever text the caller sets; this class keeps no binary photo data.
     */
    private String PHOTOGRAPH;
    private int DEPT_ID;

    public void setSIGN_ID(String SIGN_ID) {
        this.SIGN_ID = SIGN_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    /**
     * Assigns USER_NAME, which is declared further down; where a field is declared makes no
     * difference in Java.
     */
    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public void setKIND(String KIND) {
        this.KIND = KIND;
    }

    public void setREGISTER_TYPE(int REGISTER_TYPE) {
        this.REGISTER_TYPE = REGISTER_TYPE;
    }

    public void setREGISTER_DATE(String REGISTER_DATE) {
        this.REGISTER_DATE = REGISTER_DATE;
    }

    public void setWEEK(String WEEK) {
        this.WEEK = WEEK;
    }

    public void setREGISTER_TIME(String REGISTER_TIME) {
        this.REGISTER_TIME = REGISTER_TIME;
    }

    public void setLONGITUDE(String LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public void setLATITUDE(String LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public void setNEAR_MARK(String NEAR_MARK) {
        this.NEAR_MARK = NEAR_MARK;
    }

    public void setREGISTER_IP(String REGISTER_IP) {
        this.REGISTER_IP = REGISTER_IP;
    }

    public void setOBJECTIVE(String OBJECTIVE) {
        this.OBJECTIVE = OBJECTIVE;
    }

    public void setREASON(String REASON) {
        this.REASON = REASON;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public void setPHOTOGRAPH(String PHOTOGRAPH) {
        this.PHOTOGRAPH = PHOTOGRAPH;
    }

    private String USER_NAME;

    public void setDEPT_ID(int DEPT_ID) {
        this.DEPT_ID = DEPT_ID;
    }

    public int getDEPT_ID() {
        return DEPT_ID;
    }
    private String AVATAR;

    public String getSIGN_ID() {
        return SIGN_ID;
    }

    public String getAVATAR() {
        return AVATAR;
    }

    public void setAVATAR(String AVATAR) {
        this.AVATAR = AVATAR;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public String getKIND() {
        return KIND;
    }

    public int getREGISTER_TYPE() {
        return REGISTER_TYPE;
    }

    public String getREGISTER_DATE() {
        return REGISTER_DATE;
    }

    public String getWEEK() {
        return WEEK;
    }

    public String getREGISTER_TIME() {
        return REGISTER_TIME;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }

    /**
     * Returns NEAR_MARK; through this getter name, bean-style readers see the property as ADDRESS,
     * not NEAR_MARK.
     */
    public String getADDRESS() {
        return NEAR_MARK;
    }

    public String getREGISTER_IP() {
        return REGISTER_IP;
    }

    public String getOBJECTIVE() {
        return OBJECTIVE;
    }

    public String getREASON() {
        return REASON;
    }

    public String getREMARK() {
        return REMARK;
    }

    public String getPHOTOGRAPH() {
        return PHOTOGRAPH;
    }

    /**
     * REGISTER_TYPE prints unquoted because it is an int, so an unset record shows REGISTER_TYPE=0
     * next to quoted values such as KIND='null'.
     */
    @Override
    public String toString() {
        return "AttendanceDate{" +
                "SIGN_ID='" + SIGN_ID + '\'' +
                ", USER_ID='" + USER_ID + '\'' +
                ", KIND='" + KIND + '\'' +
                ", REGISTER_TYPE=" + REGISTER_TYPE +
                ", REGISTER_DATE='" + REGISTER_DATE + '\'' +
                ", WEEK='" + WEEK + '\'' +
                ", REGISTER_TIME='" + REGISTER_TIME + '\'' +
                ", LONGITUDE='" + LONGITUDE + '\'' +
                ", LATITUDE='" + LATITUDE + '\'' +
                ", ADDRESS='" + NEAR_MARK + '\'' +
                ", REGISTER_IP='" + REGISTER_IP + '\'' +
                ", OBJECTIVE='" + OBJECTIVE + '\'' +
                ", REASON='" + REASON + '\'' +
                ", REMARK='" + REMARK + '\'' +
                ", PHOTOGRAPH='" + PHOTOGRAPH + '\'' +
                '}';
    }
}
