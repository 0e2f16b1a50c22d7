/*
 * Describes one department that Gson maps from the JSON keys named in @SerializedName. DEPT_ID,
 * DEPT_PARENT and IS_ORG are ints, and every other value is kept as a String. Implementing
 * Serializable lets a whole instance pass through Java serialization, which works because its
 * fields are only ints and Strings. The accessors copy single fields without any checks.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DepartmentInfo implements Serializable {

    /**
     * DEPT_ID is an int, so a missing key leaves 0 and a non-numeric value makes Gson's parse
     * fail. DEPT_NO, by contrast, is a String.
     */
    @SerializedName("DEPT_ID")
    private int DEPT_ID;
    @SerializedName("DEPT_NAME")
    private String DEPT_NAME;
    @SerializedName("TEL_NO")
    private String TEL_NO;
    @SerializedName("FAX_NO")
    private String FAX_NO;
    @SerializedName("DEPT_ADDRESS")
    private String DEPT_ADDRESS;
    @SerializedName("DEPT_NO")
    private String DEPT_NO;
    /**
     * DEPT_PARENT has the same int type as DEPT_ID, so the two can be compared directly. A missing
     * key leaves 0.
     */
    @SerializedName("DEPT_PARENT")
    private int DEPT_PARENT;
    @SerializedName("MANAGER")
    private String MANAGER;
    /**
     * ASSISTANT_ID, LEADER1, LEADER2, MANAGER and ORG_ADMIN are Strings, so comparing any of them
     * with an int such as DEPT_ID needs parsing first, for example "15" to 15.
     */
    @SerializedName("ASSISTANT_ID")
    private String ASSISTANT_ID;
    @SerializedName("LEADER1")
    private String LEADER1;
    @SerializedName("LEADER2")
    private String LEADER2;
    @SerializedName("DEPT_FUNC")
    private String DEPT_FUNC;
    /**
     * IS_ORG is an int rather than a boolean, so a JSON true or false under this key fails the
     * parse. Callers must test the number instead.
     */
    @SerializedName("IS_ORG")
    private int IS_ORG;
    @SerializedName("ORG_ADMIN")
    private String ORG_ADMIN;
    /**
     * DEPT_EMAIL_AUDITS_IDS is one String, so any splitting into separate ids is left to callers.
     */
    @SerializedName("DEPT_EMAIL_AUDITS_IDS")
    private String DEPT_EMAIL_AUDITS_IDS;
    /**
     * DEPT_FUNC_ID is a String even though DEPT_ID is an int, so mixing the two needs a
     * conversion.
     */
    @SerializedName("DEPT_FUNC_ID")
    private String DEPT_FUNC_ID;

    /**
     * Each setter stores its argument as given, including null for the String fields, and nothing
     * is validated.
     */
    public String getDEPT_FUNC_ID() {
        return DEPT_FUNC_ID;
    }

    public void setDEPT_FUNC_ID(String DEPT_FUNC_ID) {
        this.DEPT_FUNC_ID = DEPT_FUNC_ID;
    }

    public int getDEPT_ID() {
        return DEPT_ID;
    }

    public void setDEPT_ID(int DEPT_ID) {
        this.DEPT_ID = DEPT_ID;
    }

    public String getDEPT_NAME() {
        return DEPT_NAME;
    }

    public void setDEPT_NAME(String DEPT_NAME) {
        this.DEPT_NAME = DEPT_NAME;
    }

    public String getTEL_NO() {
        return TEL_NO;
    }

    public void setTEL_NO(String TEL_NO) {
        this.TEL_NO = TEL_NO;
    }

    public String getFAX_NO() {
        return FAX_NO;
    }

    public void setFAX_NO(String FAX_NO) {
        this.FAX_NO = FAX_NO;
    }

    public String getDEPT_ADDRESS() {
        return DEPT_ADDRESS;
    }

    public void setDEPT_ADDRESS(String DEPT_ADDRESS) {
        this.DEPT_ADDRESS = DEPT_ADDRESS;
    }

    public String getDEPT_NO() {
        return DEPT_NO;
    }

    public void setDEPT_NO(String DEPT_NO) {
        this.DEPT_NO = DEPT_NO;
    }

    public int getDEPT_PARENT() {
        return DEPT_PARENT;
    }

    public void setDEPT_PARENT(int DEPT_PARENT) {
        this.DEPT_PARENT = DEPT_PARENT;
    }

    public String getMANAGER() {
        return MANAGER;
    }

    public void setMANAGER(String MANAGER) {
        this.MANAGER = MANAGER;
    }

    public String getASSISTANT_ID() {
        return ASSISTANT_ID;
    }

    public void setASSISTANT_ID(String ASSISTANT_ID) {
        this.ASSISTANT_ID = ASSISTANT_ID;
    }

    public String getLEADER1() {
        return LEADER1;
    }

    public void setLEADER1(String LEADER1) {
        this.LEADER1 = LEADER1;
    }

    public String getLEADER2() {
        return LEADER2;
    }

    public void setLEADER2(String LEADER2) {
        this.LEADER2 = LEADER2;
    }

    public String getDEPT_FUNC() {
        return DEPT_FUNC;
    }

    public void setDEPT_FUNC(String DEPT_FUNC) {
        this.DEPT_FUNC = DEPT_FUNC;
    }

    public int getIS_ORG() {
        return IS_ORG;
    }

    public void setIS_ORG(int IS_ORG) {
        this.IS_ORG = IS_ORG;
    }

    public String getORG_ADMIN() {
        return ORG_ADMIN;
    }

    public void setORG_ADMIN(String ORG_ADMIN) {
        this.ORG_ADMIN = ORG_ADMIN;
    }

    public String getDEPT_EMAIL_AUDITS_IDS() {
        return DEPT_EMAIL_AUDITS_IDS;
    }

    public void setDEPT_EMAIL_AUDITS_IDS(String DEPT_EMAIL_AUDITS_IDS) {
        this.DEPT_EMAIL_AUDITS_IDS = DEPT_EMAIL_AUDITS_IDS;
    }


}
