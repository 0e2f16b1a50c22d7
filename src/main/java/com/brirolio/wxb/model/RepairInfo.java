/*
 * Carries one record mapped to JSON through Gson @SerializedName keys that equal the field names,
 * and it is Serializable. ID is an int and stays 0 when its key is absent; every other field,
 * including the coordinates, is a string that stays null. The accessors only store and return
 * values, and toString summarizes the record for logs.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the stream identifier is derived from the class structure.
 * Changing the fields breaks reading any instance serialized before the change.
 */
public class RepairInfo implements Serializable {

    @SerializedName("ID")
    private int ID;
    @SerializedName("LOCATION")
    private String LOCATION;
    @SerializedName("DEVICE_NAME")
    private String DEVICE_NAME;
    @SerializedName("REPAIR_DATE")
    private String REPAIR_DATE;
    @SerializedName("PHONE")
    private String PHONE;
    @SerializedName("ADDRESS")
    private String ADDRESS;
    /**
     * URGENCY is free text; this class enforces no set of allowed levels.
     */
    @SerializedName("URGENCY")
    private String URGENCY;
    @SerializedName("FAULT")
    private String FAULT;
    @SerializedName("SERVICE_EQUIPMENT")
    private String SERVICE_EQUIPMENT;
    /**
     * PHOTOIMG is a plain string; this class does not load, check or encode any image from it.
     */
    @SerializedName("PHOTOIMG")
    private String PHOTOIMG;
    @SerializedName("USER_ID")
    private String USER_ID;
    @SerializedName("USER_NAME")
    private String USER_NAME;
    /**
     * LATITUDE and LONGITUDE are strings, so a caller must parse them, for example with
     * Double.parseDouble("31.2"), before using them as numbers. A malformed value is only caught
     * at that point.
     */
    @SerializedName("LATITUDE")
    private String LATITUDE;
    @SerializedName("LONGITUDE")
    private String LONGITUDE;

    public String getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(String LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(String LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getLOCATION() {
        return LOCATION;
    }

    public void setLOCATION(String LOCATION) {
        this.LOCATION = LOCATION;
    }

    public String getDEVICE_NAME() {
        return DEVICE_NAME;
    }

    public void setDEVICE_NAME(String DEVICE_NAME) {
        this.DEVICE_NAME = DEVICE_NAME;
    }

    public String getREPAIR_DATE() {
        return REPAIR_DATE;
    }

    public void setREPAIR_DATE(String REPAIR_DATE) {
        this.REPAIR_DATE = REPAIR_DATE;
    }

    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String PHONE) {
        this.PHONE = PHONE;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getURGENCY() {
        return URGENCY;
    }

    public void setURGENCY(String URGENCY) {
        this.URGENCY = URGENCY;
    }

    public String getFAULT() {
        return FAULT;
    }

    public void setFAULT(String FAULT) {
        this.FAULT = FAULT;
    }

    public String getSERVICE_EQUIPMENT() {
        return SERVICE_EQUIPMENT;
    }

    public void setSERVICE_EQUIPMENT(String SERVICE_EQUIPMENT) {
        this.SERVICE_EQUIPMENT = SERVICE_EQUIPMENT;
    }

    public String getPHOTOIMG() {
        return PHOTOIMG;
    }

    public void setPHOTOIMG(String PHOTOIMG) {
        this.PHOTOIMG = PHOTOIMG;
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

    @Override
    public String toString() {
        // Lists every field except LATITUDE and LONGITUDE, without quotes, so coordinates never
        // appear in this output; null fields print as null.
        return "[RepairInfo] " +
                "ID=" + ID +
                ",LOCATION=" + LOCATION +
                ",DEVICE_NAME=" + DEVICE_NAME +
                ",REPAIR_DATE=" + REPAIR_DATE +
                ",PHONE=" + PHONE +
                ",ADDRESS=" + ADDRESS +
                ",URGENCY=" + URGENCY +
                ",FAULT=" + FAULT +
                ",SERVICE_EQUIPMENT=" + SERVICE_EQUIPMENT +
                ",PHOTOIMG=" + PHOTOIMG +
                ",USER_ID=" + USER_ID +
                ",USER_NAME=" + USER_NAME;
    }
}
