/*
 * Holds one record of CAL_* and related fields as plain mutable strings, each with a getter and a
 * setter, and a toString for logging. Nothing is validated or converted: times, level, type and
 * status keep whatever text was set, null included. The class is not Serializable and has no
 * @SerializedName annotations, so a reflection mapper must use keys identical to the field names.
 */
package com.brirolio.wxb.model;

public class RiLiCr {

    private String CAL_ID;
    private String USER_ID;
    /**
     * CAL_TIME and END_TIME are independent strings, and nothing checks that END_TIME comes after
     * CAL_TIME. Comparing them as strings orders by character, so "9:00" sorts after "10:00".
     */
    private String CAL_TIME;
    private String END_TIME;
    private String CAL_TYPE;
    private String CAL_LEVEL;
    private String CONTENT;
    private String MANAGER_ID;
    /**
     * OVER_STATUS is text rather than a boolean or a number, so a caller testing it must compare
     * with equals, not ==.
     */
    private String OVER_STATUS;
    /**
     * The accessors and the toString label use the name BEFORE_REMAIND, so any key or column
     * matched by name must use that exact name.
     */
    private String BEFORE_REMAIND;
    private String ADD_TIME;
    private String OWNER;
    private String TAKER;


    public String getCAL_ID() {
        return CAL_ID;
    }

    public void setCAL_ID(String CAL_ID) {
        this.CAL_ID = CAL_ID;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getCAL_TIME() {
        return CAL_TIME;
    }

    public void setCAL_TIME(String CAL_TIME) {
        this.CAL_TIME = CAL_TIME;
    }

    public String getEND_TIME() {
        return END_TIME;
    }

    public void setEND_TIME(String END_TIME) {
        this.END_TIME = END_TIME;
    }

    public String getCAL_TYPE() {
        return CAL_TYPE;
    }

    public void setCAL_TYPE(String CAL_TYPE) {
        this.CAL_TYPE = CAL_TYPE;
    }

    public String getCAL_LEVEL() {
        return CAL_LEVEL;
    }

    public void setCAL_LEVEL(String CAL_LEVEL) {
        this.CAL_LEVEL = CAL_LEVEL;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public String getMANAGER_ID() {
        return MANAGER_ID;
    }

    public void setMANAGER_ID(String MANAGER_ID) {
        this.MANAGER_ID = MANAGER_ID;
    }

    public String getOVER_STATUS() {
        return OVER_STATUS;
    }

    public void setOVER_STATUS(String OVER_STATUS) {
        this.OVER_STATUS = OVER_STATUS;
    }

    public String getBEFORE_REMAIND() {
        return BEFORE_REMAIND;
    }

    public void setBEFORE_REMAIND(String BEFORE_REMAIND) {
        this.BEFORE_REMAIND = BEFORE_REMAIND;
    }

    public String getADD_TIME() {
        return ADD_TIME;
    }

    public void setADD_TIME(String ADD_TIME) {
        this.ADD_TIME = ADD_TIME;
    }

    public String getOWNER() {
        return OWNER;
    }

    public void setOWNER(String OWNER) {
        this.OWNER = OWNER;
    }

    public String getTAKER() {
        return TAKER;
    }

    public void setTAKER(String TAKER) {
        this.TAKER = TAKER;
    }

    @Override
    public String toString() {
        // Quotes each value, so a null field shows as OWNER='null'.
        return "RiLiCr{" +
                "CAL_ID='" + CAL_ID + '\'' +
                ", USER_ID='" + USER_ID + '\'' +
                ", CAL_TIME='" + CAL_TIME + '\'' +
                ", END_TIME='" + END_TIME + '\'' +
                ", CAL_TYPE='" + CAL_TYPE + '\'' +
                ", CAL_LEVEL='" + CAL_LEVEL + '\'' +
                ", CONTENT='" + CONTENT + '\'' +
                ", MANAGER_ID='" + MANAGER_ID + '\'' +
                ", OVER_STATUS='" + OVER_STATUS + '\'' +
                ", BEFORE_REMAIND='" + BEFORE_REMAIND + '\'' +
                ", ADD_TIME='" + ADD_TIME + '\'' +
                ", OWNER='" + OWNER + '\'' +
                ", TAKER='" + TAKER + '\'' +
                '}';
    }
}
