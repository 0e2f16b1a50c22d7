/*
 * Holds one petty-cash record (department, user, date, amount, content, status and auditor) filled
 * by Gson through SerializedName keys, with a getter and setter per field. It implements
 * Serializable so a whole record can pass through Java serialization. toString prints every field
 * on one line for logging.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PettycashInfo implements Serializable {


    /**
     * Gson fills this int from a number or numeric string; null or a missing key leaves it at 0,
     * and STATUS follows the same rule.
     */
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
    /**
     * Kept as text, so a value such as "12.50" keeps its digits exactly as sent; callers must
     * parse it before doing arithmetic.
     */
    @SerializedName("AMOUNT")
    private String AMOUNT;
    /**
     * Both the field and its JSON key are spelled CONTNET. setCONTNET takes a parameter named
     * CONTENT that writes here, and toString labels this value CONTENT.
     */
    @SerializedName("CONTNET")
    private String CONTNET;
    @SerializedName("STATUS")
    private int STATUS;
    @SerializedName("AUDIT_NAME")
    private String AUDIT_NAME;


    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * getDEPT_MENT and setDEPT_MENT read and write DEPT_NAME; no accessor is named after DEPT_NAME
     * itself.
     */
    public String getDEPT_MENT() {
        return DEPT_NAME;
    }

    public void setDEPT_MENT(String DEPT_MENT) {
        this.DEPT_NAME = DEPT_MENT;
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

    public String getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(String AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public String getCONTNET() {
        return CONTNET;
    }

    public void setCONTNET(String CONTENT) {
        this.CONTNET = CONTENT;
    }

    public int getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    public String getAUDIT_NAME() {
        return AUDIT_NAME;
    }

    public void setAUDIT_NAME(String AUDIT_NAME) {
        this.AUDIT_NAME = AUDIT_NAME;
    }

    /**
     * Labels differ from the field names: DEPT_NAME prints as DEPT_MENT and CONTNET as CONTENT, so
     * ID 3 gives "[PettycashInfo] ID=3,DEPT_MENT=...".
     */
    @Override
    public String toString() {
        return "[PettycashInfo] ID=" + ID + ",DEPT_MENT=" + DEPT_NAME
                + ",USER_ID=" + USER_ID + ",USER_NAME=" + USER_NAME
                + ",DATE=" + DATE + ",AMOUNT=" + AMOUNT + ",CONTENT=" + CONTNET
                + ",STATUS=" + STATUS + ",AUDIT_NAME=" + AUDIT_NAME;

    }
}
