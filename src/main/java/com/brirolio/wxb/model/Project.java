/*
 * Holds one patrol record as seven string fields (id, name, description, project number, project
 * id, inputer and time), each with a plain getter and setter. It carries no annotations and
 * implements no interfaces. toString lists all seven values for logging.
 */
package com.brirolio.wxb.model;

public class Project {

    private String PATROL_ID;
    private String PATROL_NAME;
    private String PATROL_DESCRIPTION;
    /**
     * PROJ_NUM and PROJ_ID are independent strings; nothing here keeps them consistent with each
     * other.
     */
    private String PROJ_NUM;
    private String PROJ_ID;
    private String PATROL_INPUTER;
    /**
     * Kept as text with no date parsing, so its format is whatever was set.
     */
    private String PATROL_TIME;

    public String getPATROL_ID() {
        return PATROL_ID;
    }

    public void setPATROL_ID(String PATROL_ID) {
        this.PATROL_ID = PATROL_ID;
    }

    public String getPATROL_NAME() {
        return PATROL_NAME;
    }

    public void setPATROL_NAME(String PATROL_NAME) {
        this.PATROL_NAME = PATROL_NAME;
    }

    public String getPATROL_DESCRIPTION() {
        return PATROL_DESCRIPTION;
    }

    public void setPATROL_DESCRIPTION(String PATROL_DESCRIPTION) {
        this.PATROL_DESCRIPTION = PATROL_DESCRIPTION;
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

    public String getPATROL_INPUTER() {
        return PATROL_INPUTER;
    }

    public void setPATROL_INPUTER(String PATROL_INPUTER) {
        this.PATROL_INPUTER = PATROL_INPUTER;
    }

    public String getPATROL_TIME() {
        return PATROL_TIME;
    }

    public void setPATROL_TIME(String PATROL_TIME) {
        this.PATROL_TIME = PATROL_TIME;
    }

    /**
     * Each value is wrapped in quotes, so an unset field prints as 'null', for example
     * PATROL_ID='null'.
     */
    @Override
    public String toString() {
        return "Project{" +
                "PATROL_ID='" + PATROL_ID + '\'' +
                ", PATROL_NAME='" + PATROL_NAME + '\'' +
                ", PATROL_DESCRIPTION='" + PATROL_DESCRIPTION + '\'' +
                ", PROJ_NUM='" + PROJ_NUM + '\'' +
                ", PROJ_ID='" + PROJ_ID + '\'' +
                ", PATROL_INPUTER='" + PATROL_INPUTER + '\'' +
                ", PATROL_TIME='" + PATROL_TIME + '\'' +
                '}';
    }
}
