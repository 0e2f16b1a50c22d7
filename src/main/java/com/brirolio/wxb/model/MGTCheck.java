/*
 * Read-only holder for one JSON record of user and department fields, filled by Gson through the
 * upper-case keys. With no setters, values arrive only by deserialization.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

public class MGTCheck {
    @SerializedName("USER_ID")
    private String USER_ID;
    @SerializedName("USER_NAME")
    private String USER_NAME;
    @SerializedName("USER_PRIV_NAME")
    private String USER_PRIV_NAME;
    /**
     * Ids are Strings, so Gson stores numeric JSON values as text, and comparisons must be string
     * comparisons.
     */
    @SerializedName("DEPT_ID")
    private String DEPT_ID;
    @SerializedName("DEPT_NAME")
    private String DEPT_NAME;
    @SerializedName("DEPT_NO")
    private String DEPT_NO;

    public String getDEPT_NO() {
        return DEPT_NO;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public String getUSER_PRIV_NAME() {
        return USER_PRIV_NAME;
    }

    public String getDEPT_ID() {
        return DEPT_ID;
    }

    public String getDEPT_NAME() {
        return DEPT_NAME;
    }

    /**
     * Includes every field; a null field prints as the word null.
     */
    @Override
    public String toString() {
        return "MGTCheck{" +
                "USER_ID='" + USER_ID + '\'' +
                ", USER_NAME='" + USER_NAME + '\'' +
                ", USER_PRIV_NAME='" + USER_PRIV_NAME + '\'' +
                ", DEPT_ID='" + DEPT_ID + '\'' +
                ", DEPT_NAME='" + DEPT_NAME + '\'' +
                ", DEPT_NO='" + DEPT_NO + '\'' +
                '}';
    }
}
