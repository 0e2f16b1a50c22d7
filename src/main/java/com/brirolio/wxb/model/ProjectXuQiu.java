/*
 * Holds one record of EQUI_* fields plus PROJ_NUM and PROJ_ID as plain mutable strings, each with
 * a getter and a setter, and a toString for logging. No method checks or converts its input: each
 * setter stores exactly what it receives, null included, and each getter hands it back unchanged.
 * No field carries @SerializedName, so a reflection mapper such as Gson would need JSON keys
 * spelled exactly like the field names, upper case and underscores included.
 */
package com.brirolio.wxb.model;

public class ProjectXuQiu {

    private String EQUI_ID;
    private String EQUI_NAME;
    private String EQUI_DESCRIPTION;
    /**
     * These two fields have the same names as fields in ProjectZhuBiao, but nothing in this class
     * relates the two.
     */
    private String PROJ_NUM;
    private String PROJ_ID;
    private String EQUI_INPUTER;
    /**
     * EQUI_TIME is text, so no format is enforced, and comparing two values as strings orders them
     * by character, not by time.
     */
    private String EQUI_TIME;

    public String getEQUI_ID() {
        return EQUI_ID;
    }

    public void setEQUI_ID(String EQUI_ID) {
        this.EQUI_ID = EQUI_ID;
    }

    public String getEQUI_NAME() {
        return EQUI_NAME;
    }

    public void setEQUI_NAME(String EQUI_NAME) {
        this.EQUI_NAME = EQUI_NAME;
    }

    public String getEQUI_DESCRIPTION() {
        return EQUI_DESCRIPTION;
    }

    public void setEQUI_DESCRIPTION(String EQUI_DESCRIPTION) {
        this.EQUI_DESCRIPTION = EQUI_DESCRIPTION;
    }

    public String getPROJ_NUM() {
        return PROJ_NUM;
    }

    public void setPROJ_NUM(String PROJ_NUM) {
        this.PROJ_NUM = PROJ_NUM;
    }

    public String getPROJ_ID() {
        return PROJ_ID;
    }

    public void setPROJ_ID(String PROJ_ID) {
        this.PROJ_ID = PROJ_ID;
    }

    public String getEQUI_INPUTER() {
        return EQUI_INPUTER;
    }

    public void setEQUI_INPUTER(String EQUI_INPUTER) {
        this.EQUI_INPUTER = EQUI_INPUTER;
    }

    public String getEQUI_TIME() {
        return EQUI_TIME;
    }

    public void setEQUI_TIME(String EQUI_TIME) {
        this.EQUI_TIME = EQUI_TIME;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so a null field prints as EQUI_ID='null', which looks
        // the same as a stored string "null".
        return "ProjectXuQiu{" +
                "EQUI_ID='" + EQUI_ID + '\'' +
                ", EQUI_NAME='" + EQUI_NAME + '\'' +
                ", EQUI_DESCRIPTION='" + EQUI_DESCRIPTION + '\'' +
                ", PROJ_NUM='" + PROJ_NUM + '\'' +
                ", PROJ_ID='" + PROJ_ID + '\'' +
                ", EQUI_INPUTER='" + EQUI_INPUTER + '\'' +
                ", EQUI_TIME='" + EQUI_TIME + '\'' +
                '}';
    }
}
