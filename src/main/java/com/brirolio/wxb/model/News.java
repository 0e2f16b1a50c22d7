/*
 * Plain mutable record of a subject, content, send time, two user ids and an int NOTIFY_ID. It has
 * no Gson annotations, so any Gson mapping relies on field names matching the keys exactly.
 */
package com.brirolio.wxb.model;

public class News {
    private String SUBJECT;
    private String CONTENT;
    private String SEND_TIME;
    private String USER_ID;
    private String FROM_ID;
    /**
     * An int here, while NoticeInfo holds the same key as a String; it defaults to 0 until set.
     */
    private int NOTIFY_ID;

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

    public String getSEND_TIME() {
        return SEND_TIME;
    }

    public void setSEND_TIME(String SEND_TIME) {
        this.SEND_TIME = SEND_TIME;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getFROM_ID() {
        return FROM_ID;
    }

    public void setFROM_ID(String FROM_ID) {
        this.FROM_ID = FROM_ID;
    }

    public int getNOTIFY_ID() {
        return NOTIFY_ID;
    }

    public void setNOTIFY_ID(int NOTIFY_ID) {
        this.NOTIFY_ID = NOTIFY_ID;
    }

    /**
     * NOTIFY_ID is an int but is quoted like the strings, so an unset id prints as NOTIFY_ID='0'.
     */
    @Override
    public String toString() {
        return "News{" +
                "SUBJECT='" + SUBJECT + '\'' +
                ", CONTENT='" + CONTENT + '\'' +
                ", SEND_TIME='" + SEND_TIME + '\'' +
                ", USER_ID='" + USER_ID + '\'' +
                ", FROM_ID='" + FROM_ID + '\'' +
                ", NOTIFY_ID='" + NOTIFY_ID + '\'' +
                '}';
    }
}
