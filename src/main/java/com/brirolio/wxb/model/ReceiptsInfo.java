/*
 * Carries one record mapped to JSON through Gson @SerializedName keys, and it can also go through
 * Java serialization because it is Serializable. Each key matches its field name except CONTENT,
 * which is stored in the field CONTNET. ID and STATUS are int, so a key missing from the JSON
 * leaves them 0, while missing string fields stay null.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure.
 * Adding, removing or renaming a field changes it, and instances serialized earlier then fail to
 * load.
 */
public class ReceiptsInfo implements Serializable {

    @SerializedName("ID")
    private int ID;
    @SerializedName("DEPT_NAME")
    private String DEPT_NAME;
    @SerializedName("USER_ID")
    private String USER_ID;
    @SerializedName("USER_NAME")
    private String USER_NAME;
    @SerializedName("DATE")
    private String DATE;
    @SerializedName("PROJECT")
    private String PROJECT;
    /**
     * ALLAMOUNT is text; this class neither parses it nor checks that it is a number.
     */
    @SerializedName("ALLAMOUNT")
    private String ALLAMOUNT;
    /**
     * The JSON key and toString label are CONTENT, while the field and its accessors use CONTNET.
     * The annotation is the only link, so removing it would stop the CONTENT key from being read.
     */
    @SerializedName("CONTENT")
    private String CONTNET;
    @SerializedName("STATUS")
    private int STATUS;
    @SerializedName("AUDIT_ID")
    private String AUDIT_ID;
    @SerializedName("AUDIT_NAME")
    private String AUDIT_NAME;
    @SerializedName("IMAGEPATH")
    private String IMAGEPATH;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getDEPT_NAME() {
        return DEPT_NAME;
    }

    public void setDEPT_NAME(String DEPT_NAME) {
        this.DEPT_NAME = DEPT_NAME;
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

    public String getDATE() {
        return DATE;
    }

    public void setDATE(String DATE) {
        this.DATE = DATE;
    }

    public String getPROJECT() {
        return PROJECT;
    }

    public void setPROJECT(String PROJECT) {
        this.PROJECT = PROJECT;
    }

    public String getALLAMOUNT() {
        return ALLAMOUNT;
    }

    public void setALLAMOUNT(String ALLAMOUNT) {
        this.ALLAMOUNT = ALLAMOUNT;
    }

    public String getCONTNET() {
        return CONTNET;
    }

    public void setCONTNET(String CONTNET) {
        this.CONTNET = CONTNET;
    }

    public int getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    public String getAUDIT_ID() {
        return AUDIT_ID;
    }

    public void setAUDIT_ID(String AUDIT_ID) {
        this.AUDIT_ID = AUDIT_ID;
    }

    public String getAUDIT_NAME() {
        return AUDIT_NAME;
    }

    public void setAUDIT_NAME(String AUDIT_NAME) {
        this.AUDIT_NAME = AUDIT_NAME;
    }

    public String getIMAGEPATH() {
        return IMAGEPATH;
    }

    public void setIMAGEPATH(String IMAGEPATH) {
        this.IMAGEPATH = IMAGEPATH;
    }

    @Override
    public String toString() {
        // Prints unquoted key=value pairs with no closing bracket, and null fields print as null;
        // for example, ID=3 with no DEPT_NAME gives "[ReceiptsInfo] ID=3,DEPT_NAME=null,...".
        return "[ReceiptsInfo] " +
                "ID=" + ID +
                ",DEPT_NAME=" + DEPT_NAME +
                ",USER_ID=" + USER_ID +
                ",USER_NAME=" + USER_NAME +
                ",DATE=" + DATE +
                ",PROJECT=" + PROJECT +
                ",ALLAMOUNT=" + ALLAMOUNT +
                ",CONTENT=" + CONTNET +
                ",STATUS=" + STATUS +
                ",AUDIT_ID=" + AUDIT_ID +
                ",AUDIT_NAME=" + AUDIT_NAME +
                ",IMAGEPATH=" + IMAGEPATH;
    }
}
