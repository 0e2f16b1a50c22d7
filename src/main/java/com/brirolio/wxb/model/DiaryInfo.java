/*
 * Holds one diary record read from JSON. Each private field is bound by @SerializedName to an
 * upper-case key such as "DIA_ID", and the getter/setter pairs copy values with no checks or
 * conversion.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole record be passed through Java serialization. Every field
 * is a String or an int, and both serialize with no extra work.
 */
public class DiaryInfo implements Serializable {

    /**
     * The JSON key "DIA_ID" fills a field named ID, so callers read it through getID. As an int,
     * it stays 0 when the key is absent.
     */
    @SerializedName("DIA_ID")
    private int ID;
    @SerializedName("USER_ID")
    private String USER_ID;
    @SerializedName("USER_NAME")
    private String USER_NAME;
    @SerializedName("DEPT_NAME")
    private String DEPT_NAME;
    @SerializedName("WEATHER")
    private String WEATHER;
    @SerializedName("DIA_DATE")
    private String DIA_DATE;
    @SerializedName("DIA_TYPE")
    private String DIA_TYPE;
    @SerializedName("SUBJECT")
    private String SUBJECT;
    @SerializedName("CONTENT")
    private String CONTENT;
    @SerializedName("PHOTOTIMAGE")
    private String PHOTOTIMAGE;
    /**
     * The key and the field are both spelled LOCTION, and the JSON text must use exactly that
     * spelling for the value to be filled.
     */
    @SerializedName("LOCTION")
    private String LOCTION;
    /**
     * NAME has its own accessors, but toString below leaves it out.
     */
    @SerializedName("NAME")
    private String NAME;

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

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

    /**
     * Returns DEPT_NAME. There is no separate DEPT_ID field, so getDEPT_ID and getDEPT_NAME always
     * return the same value.
     */
    public String getDEPT_ID() {
        return DEPT_NAME;
    }

    /**
     * Writes DEPT_NAME, so a call here replaces whatever setDEPT_NAME stored, and the reverse is
     * also true.
     */
    public void setDEPT_ID(String DEPT_ID) {
        this.DEPT_NAME = DEPT_ID;
    }

    public String getWEATHER() {
        return WEATHER;
    }

    public void setWEATHER(String WEATHER) {
        this.WEATHER = WEATHER;
    }

    public String getDIA_DATE() {
        return DIA_DATE;
    }

    public void setDIA_DATE(String DIA_DATE) {
        this.DIA_DATE = DIA_DATE;
    }

    public String getDIA_TYPE() {
        return DIA_TYPE;
    }

    public void setDIA_TYPE(String DIA_TYPE) {
        this.DIA_TYPE = DIA_TYPE;
    }

    public String getSUBJECT() {
        return SUBJECT;
    }

    public void setSUBJECT(String SUBJECT) {
        this.SUBJECT = SUBJECT;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public String getPHOTOTIMAGE() {
        return PHOTOTIMAGE;
    }

    public void setPHOTOTIMAGE(String PHOTOTIMAGE) {
        this.PHOTOTIMAGE = PHOTOTIMAGE;
    }

    public String getDEPT_NAME() {
        return DEPT_NAME;
    }

    public void setDEPT_NAME(String DEPT_NAME) {
        this.DEPT_NAME = DEPT_NAME;
    }

    public String getLOCTION() {
        return LOCTION;
    }

    public void setLOCTION(String LOCTION) {
        this.LOCTION = LOCTION;
    }

    /**
     * Builds a one-line dump in declaration order, without NAME. Null fields print as the text
     * "null".
     */
    @Override
    public String toString() {
        return "[DiaryInfo] ID=" + ID + ",USER_ID=" + USER_ID + ",USER_NAME=" + USER_NAME + ",DEPT_NAME=" + DEPT_NAME + ",WEATHER="
                + WEATHER + ",DIA_DATE=" + DIA_DATE + ",DIA_TYPE=" + DIA_TYPE + ",SUBJECT=" + SUBJECT + ",CONTENT="
                + CONTENT + ",PHOTOTIMAGE=" + PHOTOTIMAGE + ",LOCTION=" + LOCTION;
    }
}
