/*
 * Holds one user's profile as decoded from JSON, with each field bound to an upper-case key
 * through Gson's @SerializedName. Most fields have only getters, so their values come from
 * deserialization. USER_ID, PASSWORD and LETTER also have setters, so the caller can fill or
 * change them. The class is Serializable, so an instance can be passed whole through Java
 * serialization, and toString prints most fields on one line.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 功能描述：(用户个人信息)<br/>
 */
public class UserInfo implements Serializable {
    /**
     * Settable key field: setUSER_ID below writes straight into it with no check, so a null or
     * empty value is stored as given.
     */
    @SerializedName("USER_ID")
    private String USER_ID;
    @SerializedName("PASSWORD")
    private String PASSWORD;

    private String LETTER;

    public int getJLK_ID() {
        return JLK_ID;
    }

    public String getLETTER() {
        return LETTER;
    }

    public void setLETTER(String LETTER) {
        this.LETTER = LETTER;
    }

    public int getDEPT_ID() {
        return DEPT_ID;
    }

    public String getUSER_PRIV() {
        return USER_PRIV;
    }

    public String getISUSER() {
        return ISUSER;
    }

    public String getUSER_PRIV_NAME() {
        return USER_PRIV_NAME;
    }

    public String getPOST_NO_HOME() {
        return POST_NO_HOME;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public String getBYNAME() {
        return BYNAME;
    }

    public String getSEX() {
        return SEX;
    }

    public String getBIRTHDAY() {
        return BIRTHDAY;
    }

    public String getTEL_NO_DEPT() {
        return TEL_NO_DEPT;
    }

    public String getADD_HOME() {
        return ADD_HOME;
    }

    public String getMOBIL_NO() {
        return MOBIL_NO;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public String getOICQ_NO() {
        return OICQ_NO;
    }

    public String getAVATAR() {
        return AVATAR;
    }

    public int getUID() {
        return UID;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public String getPASSWORD() {
        return PASSWORD;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public void setPASSWORD(String PASSWORD) {
        this.PASSWORD = PASSWORD;
    }

    public String getUSER_PRIV_NO() {
        return USER_PRIV_NO;
    }

    public String getDEPT_NAME() {
        return DEPT_NAME;
    }


    /**
     * Stored as an int. A missing key leaves 0, Gson converts a numeric JSON string, and text that
     * is not a number makes deserialization fail.
     */
    @SerializedName("UID")
    private int UID;
    @SerializedName("USER_NAME")
    private String USER_NAME;
    @SerializedName("BYNAME")
    private String BYNAME;


    /**
     * Follows the same int rules as UID. UserResultcx.DataBean keeps this same key as a String, so
     * moving a value between the two models needs an explicit parse.
     */
    @SerializedName("DEPT_ID")
    private int DEPT_ID;
    @SerializedName("DEPT_NAME")
    private String DEPT_NAME;

    @SerializedName("USER_PRIV")
    private String USER_PRIV;//角色ID
    @SerializedName("USER_PRIV_NO")
    private String USER_PRIV_NO;//角色编码

    @SerializedName("USER_PRIV_NAME")
    private String USER_PRIV_NAME;//角色名称

    /**
     * Another int field that defaults to 0 when the key is absent. It has a getter but toString
     * leaves it out.
     */
    @SerializedName("JLK_ID")
    private int JLK_ID;
    @SerializedName("SEX")
    private String SEX;
    @SerializedName("BIRTHDAY")
    private String BIRTHDAY;
    @SerializedName("TEL_NO_DEPT")
    private String TEL_NO_DEPT;
    @SerializedName("ADD_HOME")
    private String ADD_HOME;
    @SerializedName("MOBIL_NO")
    private String MOBIL_NO;
    @SerializedName("EMAIL")
    private String EMAIL;
    @SerializedName("OICQ_NO")
    private String OICQ_NO;
    @SerializedName("AVATAR")
    private String AVATAR;
    @SerializedName("POST_NO_HOME")
    private String POST_NO_HOME;
    @SerializedName("ISUSER")
    private String ISUSER;


    /**
     * Joins the fields in a fixed order, quoting the earlier values and printing the last four
     * without quotes. LETTER, DEPT_ID, USER_PRIV and JLK_ID are not printed, and null fields
     * appear as the text null.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "USER_ID='" + USER_ID + '\'' +
                ", PASSWORD='" + PASSWORD + '\'' +
                ", UID=" + UID +
                ", USER_NAME='" + USER_NAME + '\'' +
                ", BYNAME='" + BYNAME + '\'' +
                ", SEX='" + SEX + '\'' +
                ", BIRTHDAY='" + BIRTHDAY + '\'' +
                ", TEL_NO_DEPT='" + TEL_NO_DEPT + '\'' +
                ", ADD_HOME='" + ADD_HOME + '\'' +
                ", MOBIL_NO='" + MOBIL_NO + '\'' +
                ", EMAIL='" + EMAIL + '\'' +
                ", OICQ_NO='" + OICQ_NO + '\'' +
                ", AVATAR='" + AVATAR + '\'' +
                ", POST_NO_HOME='" + POST_NO_HOME + '\'' +
                "," + "ISUSER=" + ISUSER +
                "," + "DEPT_NAME=" + DEPT_NAME +
                "," + "USER_PRIV_NAME=" + USER_PRIV_NAME +
                "," + "USER_PRIV_NO=" + USER_PRIV_NO +

                '}';
    }
}
