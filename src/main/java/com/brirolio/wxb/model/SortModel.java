/*
 * Holds one account's ten upper-case string fields plus a separate sortLetters string, all set and
 * read through plain accessors. No field carries @SerializedName, so any reflective JSON mapper
 * must match keys to the field names exactly as spelled. toString prints all eleven fields, each
 * wrapped in single quotes.
 */
package com.brirolio.wxb.model;

public class SortModel {

    /**
     * Every field, ID included, is a String, so numeric IDs compare as text, for example "10"
     * sorts before "9".
     */
    private String ID;
    private String ACCOUNT_NAME;
    private String ACCOUNT_SEX;
    private String ACCOUNT_POSITION;
    private String ACCOUNT_MOBILE;
    private String ACCOUNT_PHONE;
    private String ACCOUNT_POST;
    private String ACCOUNT_STATUS;
    private String ACCOUNT_TYPE;
    private String ACCOUNT_ADDR;
    /**
     * sortLetters is the only camel-case field and has no upper-case counterpart. A key matched by
     * name would have to be spelled sortLetters, and the field stays null until it is set.
     */
    private String sortLetters;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getACCOUNT_NAME() {
        return ACCOUNT_NAME;
    }

    public void setACCOUNT_NAME(String ACCOUNT_NAME) {
        this.ACCOUNT_NAME = ACCOUNT_NAME;
    }

    public String getACCOUNT_SEX() {
        return ACCOUNT_SEX;
    }

    public void setACCOUNT_SEX(String ACCOUNT_SEX) {
        this.ACCOUNT_SEX = ACCOUNT_SEX;
    }

    public String getACCOUNT_POSITION() {
        return ACCOUNT_POSITION;
    }

    public void setACCOUNT_POSITION(String ACCOUNT_POSITION) {
        this.ACCOUNT_POSITION = ACCOUNT_POSITION;
    }

    public String getACCOUNT_MOBILE() {
        return ACCOUNT_MOBILE;
    }

    public void setACCOUNT_MOBILE(String ACCOUNT_MOBILE) {
        this.ACCOUNT_MOBILE = ACCOUNT_MOBILE;
    }

    public String getACCOUNT_PHONE() {
        return ACCOUNT_PHONE;
    }

    public void setACCOUNT_PHONE(String ACCOUNT_PHONE) {
        this.ACCOUNT_PHONE = ACCOUNT_PHONE;
    }

    public String getACCOUNT_POST() {
        return ACCOUNT_POST;
    }

    public void setACCOUNT_POST(String ACCOUNT_POST) {
        this.ACCOUNT_POST = ACCOUNT_POST;
    }

    public String getACCOUNT_STATUS() {
        return ACCOUNT_STATUS;
    }

    public void setACCOUNT_STATUS(String ACCOUNT_STATUS) {
        this.ACCOUNT_STATUS = ACCOUNT_STATUS;
    }

    public String getACCOUNT_TYPE() {
        return ACCOUNT_TYPE;
    }

    public void setACCOUNT_TYPE(String ACCOUNT_TYPE) {
        this.ACCOUNT_TYPE = ACCOUNT_TYPE;
    }

    public String getACCOUNT_ADDR() {
        return ACCOUNT_ADDR;
    }

    public void setACCOUNT_ADDR(String ACCOUNT_ADDR) {
        this.ACCOUNT_ADDR = ACCOUNT_ADDR;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * Values are concatenated together with their quotes, so an ID of "7" and a null ACCOUNT_NAME
     * give ID='7', ACCOUNT_NAME='null'.
     */
    @Override
    public String toString() {
        return "SortModel{" +
                "ID='" + ID + '\'' +
                ", ACCOUNT_NAME='" + ACCOUNT_NAME + '\'' +
                ", ACCOUNT_SEX='" + ACCOUNT_SEX + '\'' +
                ", ACCOUNT_POSITION='" + ACCOUNT_POSITION + '\'' +
                ", ACCOUNT_MOBILE='" + ACCOUNT_MOBILE + '\'' +
                ", ACCOUNT_PHONE='" + ACCOUNT_PHONE + '\'' +
                ", ACCOUNT_POST='" + ACCOUNT_POST + '\'' +
                ", ACCOUNT_STATUS='" + ACCOUNT_STATUS + '\'' +
                ", ACCOUNT_TYPE='" + ACCOUNT_TYPE + '\'' +
                ", ACCOUNT_ADDR='" + ACCOUNT_ADDR + '\'' +
                ", sortLetters='" + sortLetters + '\'' +
                '}';
    }
}
