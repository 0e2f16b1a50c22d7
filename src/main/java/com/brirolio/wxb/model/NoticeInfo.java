/*
 * Holds one notice record parsed by Gson from upper-case JSON keys, and orders notices newest
 * first. compareTo parses SEND_TIME with the pattern yyyy-MM-dd HH:mm:ss on both sides, so sorting
 * a list of notices puts later send times ahead of earlier ones. Most fields have a getter and a
 * setter. Implementing Serializable lets a whole record travel as a serialized object.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NoticeInfo implements Comparable<NoticeInfo>, Serializable {
    /**
     * BEGIN_DATE and END_DATE stay raw strings; nothing here parses or compares them.
     */
    @SerializedName("BEGIN_DATE")
    private String BEGIN_DATE;
    @SerializedName("SUBJECT")
    private String SUBJECT;
    @SerializedName("CONTENT")
    private String CONTENT;
    /**
     * Must follow yyyy-MM-dd HH:mm:ss for compareTo to order it. A null or differently formatted
     * value makes compareTo report a tie.
     */
    @SerializedName("SEND_TIME")
    private String SEND_TIME;
    @SerializedName("USER_ID")
    private String USER_ID;
    @SerializedName("FROM_ID")
    private String FROM_ID;
    /**
     * A String here, so ids compare as text: "10" sorts before "9".
     */
    @SerializedName("NOTIFY_ID")
    private String NOTIFY_ID;
    @SerializedName("FROM_DEPT")
    private String FROM_DEPT;
    @SerializedName("TO_ID")
    private String TO_ID;
    @SerializedName("END_DATE")
    private String END_DATE;
    @SerializedName("ATTACHMENT_ID")
    private String ATTACHMENT_ID;
    @SerializedName("ATTACHMENT_NAME")
    private String ATTACHMENT_NAME;
    @SerializedName("READERS")
    private String READERS;
    @SerializedName("PRIV_ID")
    private String PRIV_ID;
    /**
     * TOP, TOP_DAYS and PUBLISH are ints and read as 0 when their keys are absent.
     */
    @SerializedName("TOP")
    private int TOP;
    /**
     * Has a getter but no setter, so only Gson fills it. USER_NAME below is the same.
     */
    @SerializedName("TOP_DAYS")
    private int TOP_DAYS;
    @SerializedName("FORMAT")
    private String FORMAT;
    @SerializedName("PUBLISH")
    private int PUBLISH;
    @SerializedName("AUDITER")
    private String AUDITER;
    @SerializedName("AUDIT_DATE")
    private String AUDIT_DATE;
    @SerializedName("COMPRESS_CONTENT")
    private String COMPRESS_CONTENT;
    @SerializedName("DOWNLOAD")
    private String DOWNLOAD;
    @SerializedName("LAST_EDITOR")
    private String LAST_EDITOR;
    @SerializedName("LAST_EDIT_TIME")
    private String LAST_EDIT_TIME;
    @SerializedName("SUMMARY")
    private String SUMMARY;
    @SerializedName("KEYWORD")
    private String KEYWORD;
    @SerializedName("IS_FW")
    private String IS_FW;
    @SerializedName("USER_NAME")
    private String USER_NAME;

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public String getBEGIN_DATE() {
        return BEGIN_DATE;
    }

    public String getSUBJECT() {
        return SUBJECT;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public String getSEND_TIME() {
        return SEND_TIME;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public String getFROM_ID() {
        return FROM_ID;
    }

    public String getNOTIFY_ID() {
        return NOTIFY_ID;
    }

    public String getFROM_DEPT() {
        return FROM_DEPT;
    }

    public String getTO_ID() {
        return TO_ID;
    }

    public String getEND_DATE() {
        return END_DATE;
    }

    public String getATTACHMENT_ID() {
        return ATTACHMENT_ID;
    }

    public String getATTACHMENT_NAME() {
        return ATTACHMENT_NAME;
    }

    public String getREADERS() {
        return READERS;
    }

    public String getPRIV_ID() {
        return PRIV_ID;
    }

    public int getTOP() {
        return TOP;
    }

    public int getTOP_DAYS() {
        return TOP_DAYS;
    }

    public String getFORMAT() {
        return FORMAT;
    }

    public String getAUDITER() {
        return AUDITER;
    }

    public String getAUDIT_DATE() {
        return AUDIT_DATE;
    }

    public String getCOMPRESS_CONTENT() {
        return COMPRESS_CONTENT;
    }

    public String getDOWNLOAD() {
        return DOWNLOAD;
    }

    public String getLAST_EDITOR() {
        return LAST_EDITOR;
    }

    public String getLAST_EDIT_TIME() {
        return LAST_EDIT_TIME;
    }

    public String getSUMMARY() {
        return SUMMARY;
    }

    public String getKEYWORD() {
        return KEYWORD;
    }

    public String getIS_FW() {
        return IS_FW;
    }


    /**
     * Leaves out BEGIN_DATE and USER_NAME, and quotes the int fields like strings, so an unset TOP
     * prints as TOP='0'.
     */
    @Override
    public String toString() {
        return "NoticeInfo{" +
                "SUBJECT='" + SUBJECT + '\'' +
                ", CONTENT='" + CONTENT + '\'' +
                ", SEND_TIME='" + SEND_TIME + '\'' +
                ", USER_ID='" + USER_ID + '\'' +
                ", FROM_ID='" + FROM_ID + '\'' +
                ", NOTIFY_ID='" + NOTIFY_ID + '\'' +
                ", FROM_DEPT='" + FROM_DEPT + '\'' +
                ", TO_ID='" + TO_ID + '\'' +
                ", END_DATE='" + END_DATE + '\'' +
                ", ATTACHMENT_ID='" + ATTACHMENT_ID + '\'' +
                ", ATTACHMENT_NAME='" + ATTACHMENT_NAME + '\'' +
                ", READERS='" + READERS + '\'' +
                ", PRIV_ID='" + PRIV_ID + '\'' +
                ", TOP='" + TOP + '\'' +
                ", TOP_DAYS='" + TOP_DAYS + '\'' +
                ", FORMAT='" + FORMAT + '\'' +
                ", PUBLISH='" + PUBLISH + '\'' +
                ", AUDITER='" + AUDITER + '\'' +
                ", AUDIT_DATE='" + AUDIT_DATE + '\'' +
                ", COMPRESS_CONTENT='" + COMPRESS_CONTENT + '\'' +
                ", DOWNLOAD='" + DOWNLOAD + '\'' +
                ", LAST_EDITOR='" + LAST_EDITOR + '\'' +
                ", LAST_EDIT_TIME='" + LAST_EDIT_TIME + '\'' +
                ", SUMMARY='" + SUMMARY + '\'' +
                ", KEYWORD='" + KEYWORD + '\'' +
                ", IS_FW='" + IS_FW + '\'' +
                '}';
    }

    /**
     * Returns -1 when this notice was sent later, 1 when earlier and 0 when the times are equal,
     * which gives a descending order. For example, this notice at 10:00:05 and another at 10:00:00
     * on the same day yields -1, so this one sorts first. Any parse failure yields 0.
     */
    @Override
    public int compareTo(NoticeInfo another) {
        // Stays 0 if parsing throws, so a notice with a missing or malformed time ties with any
        // other.
        int ret = 0;
        // A fresh formatter on each call means no SimpleDateFormat state is shared between calls.
        // It uses the default time zone, which applies equally to both sides.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // DateFormat.parse reads from the start and ignores trailing text, so a value such as
            // "yyyy-MM-dd HH:mm:ss.S" still parses and drops the fraction. A null SEND_TIME throws
            // and lands in the catch.
            Date dt1 = df.parse(SEND_TIME);
            Date dt2 = df.parse(another.SEND_TIME);
            // Compares epoch milliseconds: the later time gives -1 so it comes first.
            if (dt1.getTime() > dt2.getTime()) {
                ret = -1;
            } else if (dt1.getTime() < dt2.getTime()) {
                ret = 1;
            } else {
                ret = 0;
            }
        } catch (Exception e) {
            // Prints the stack trace and falls through to return the initial 0.
            e.printStackTrace();
        }
        return ret;
    }

    public void setBEGIN_DATE(String BEGIN_DATE) {
        this.BEGIN_DATE = BEGIN_DATE;
    }

    public void setSUBJECT(String SUBJECT) {
        this.SUBJECT = SUBJECT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public void setSEND_TIME(String SEND_TIME) {
        this.SEND_TIME = SEND_TIME;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public void setFROM_ID(String FROM_ID) {
        this.FROM_ID = FROM_ID;
    }

    /**
     * Takes a String, matching the field's type here rather than the int used in News.
     */
    public void setNOTIFY_ID(String NOTIFY_ID) {
        this.NOTIFY_ID = NOTIFY_ID;
    }

    public void setFROM_DEPT(String FROM_DEPT) {
        this.FROM_DEPT = FROM_DEPT;
    }

    public void setTO_ID(String TO_ID) {
        this.TO_ID = TO_ID;
    }

    public void setEND_DATE(String END_DATE) {
        this.END_DATE = END_DATE;
    }

    public void setATTACHMENT_ID(String ATTACHMENT_ID) {
        this.ATTACHMENT_ID = ATTACHMENT_ID;
    }

    public void setATTACHMENT_NAME(String ATTACHMENT_NAME) {
        this.ATTACHMENT_NAME = ATTACHMENT_NAME;
    }

    public void setREADERS(String READERS) {
        this.READERS = READERS;
    }

    public void setPRIV_ID(String PRIV_ID) {
        this.PRIV_ID = PRIV_ID;
    }

    public void setTOP(int TOP) {
        this.TOP = TOP;
    }


    public void setFORMAT(String FORMAT) {
        this.FORMAT = FORMAT;
    }

    /**
     * Unlike TOP_DAYS, PUBLISH has both a getter and a setter.
     */
    public int getPUBLISH() {
        return PUBLISH;
    }

    public void setPUBLISH(int PUBLISH) {
        this.PUBLISH = PUBLISH;
    }

    public void setAUDITER(String AUDITER) {
        this.AUDITER = AUDITER;
    }

    public void setAUDIT_DATE(String AUDIT_DATE) {
        this.AUDIT_DATE = AUDIT_DATE;
    }

    public void setCOMPRESS_CONTENT(String COMPRESS_CONTENT) {
        this.COMPRESS_CONTENT = COMPRESS_CONTENT;
    }

    public void setDOWNLOAD(String DOWNLOAD) {
        this.DOWNLOAD = DOWNLOAD;
    }

    public void setLAST_EDITOR(String LAST_EDITOR) {
        this.LAST_EDITOR = LAST_EDITOR;
    }

    public void setLAST_EDIT_TIME(String LAST_EDIT_TIME) {
        this.LAST_EDIT_TIME = LAST_EDIT_TIME;
    }

    public void setSUMMARY(String SUMMARY) {
        this.SUMMARY = SUMMARY;
    }

    public void setKEYWORD(String KEYWORD) {
        this.KEYWORD = KEYWORD;
    }

    public void setIS_FW(String IS_FW) {
        this.IS_FW = IS_FW;
    }
}
