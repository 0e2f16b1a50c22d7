/*
 * Holds one work-plan record as plain fields that Gson fills from JSON and writes back to it,
 * using the keys named in the @SerializedName annotations rather than the field names. Gson reads
 * and writes the fields directly by reflection, so the getters and setters serve the rest of the
 * program and play no part in parsing. Two fields are ints and the rest are Strings, so times,
 * percentages and status values stay as raw text. toString puts every field on one line.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so Java computes the ID from the
 * class shape. Adding, removing or retyping a field makes earlier serialized copies fail to load
 * with an InvalidClassException.
 */
public class WorkPlanInfo implements  Serializable {

    //主表ID
    @SerializedName("WORK_PLAN_ID")
    private int ID;
    //用户工号
    @SerializedName("USER_ID")
    private String USER_ID;
    //计划类型
    @SerializedName("PLAN_TYPE")
    private String PLAN_TYPE;
    //工作目标
    @SerializedName("SUMMARY")
    private String SUMMARY;
    //效果评估和考核要求
    @SerializedName("ASSESSMENT_REQUIREMENTS")
    private String ASSESSMENT_REQUIREMENTS;
    //部门ID
    @SerializedName("DEPT_ID")
    private int DEPT_ID;
    //完成计划的方案
    @SerializedName("DETAILED")
    private String DETAILED;
    //开始时间
    @SerializedName("START_TIME")
    private String START_TIME;
    //预计结束时间
    @SerializedName("END_TIME")
    private String END_TIME;
    //填写计划时间
    @SerializedName("COMMIT_TIME")
    private String COMMIT_TIME;
    //实际结束时间
    @SerializedName("ACT_END_TIME")
    private String ACT_END_TIME;
    //计划负责人
    @SerializedName("PLAN_LEADER")
    private String PLAN_LEADER;
    //计划查看者
    @SerializedName("PLAN_VIWER")
    private String PLAN_VIWER;
    //执行人
    @SerializedName("PLAN_USER")
    private String PLAN_USER;
    //咨询人
    @SerializedName("CONSULT_PRIV")
    private String CONSULT_PRIV;
    //主管(考核人)ID
    @SerializedName("PALN_MANAGER")
    private String PALN_MANAGER;
    //效果和质量评述
    @SerializedName("PALN_COMMENT")
    private String PALN_COMMENT;
    //计划状态
    @SerializedName("PALN_STATUS")
    private String PALN_STATUS;
    //工作完成和进度
    @SerializedName("PALN_PERCENT_COMPLETE")
    private String PALN_PERCENT_COMPLETE;
    //附件ID
    @SerializedName("ATTACHMENT_ID")
    private String ATTACHMENT_ID;
    //附件名称
    @SerializedName("ATTACHMENT_NAME")
    private String ATTACHMENT_NAME;
    //提交的工作总结标题
    @SerializedName("PLAN_TITLE")
    private String PLAN_TITLE;
    //用户姓名
    @SerializedName("USER_NAME")
    private String USER_NAME;
    //部门名称
    @SerializedName("DEPT_NAME")
    private String DEPT_NAME;


    /**
     * Returns the value Gson took from the "WORK_PLAN_ID" key, not from an "ID" key. If that key
     * is missing, the field keeps its default of 0.
     */
    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    /**
     * Gson sets the field without calling this method, so any check or trimming added here will
     * not apply to objects parsed from JSON.
     */
    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getPLAN_TYPE() {
        return PLAN_TYPE;
    }

    public void setPLAN_TYPE(String PLAN_TYPE) {
        this.PLAN_TYPE = PLAN_TYPE;
    }

    public String getSUMMARY() {
        return SUMMARY;
    }

    public void setSUMMARY(String SUMMARY) {
        this.SUMMARY = SUMMARY;
    }

    public String getASSESSMENT_REQUIREMENTS() {
        return ASSESSMENT_REQUIREMENTS;
    }

    public void setASSESSMENT_REQUIREMENTS(String ASSESSMENT_REQUIREMENTS) {
        this.ASSESSMENT_REQUIREMENTS = ASSESSMENT_REQUIREMENTS;
    }

    /**
     * DEPT_ID is an int, so a JSON object without "DEPT_ID" leaves it at 0, which looks the same
     * as a real value of 0. A non-numeric string under that key makes Gson throw during parsing.
     */
    public int getDEPT_ID() {
        return DEPT_ID;
    }

    public void setDEPT_ID(int DEPT_ID) {
        this.DEPT_ID = DEPT_ID;
    }

    public String getDETAILED() {
        return DETAILED;
    }

    public void setDETAILED(String DETAILED) {
        this.DETAILED = DETAILED;
    }

    /**
     * START_TIME, END_TIME, COMMIT_TIME and ACT_END_TIME are kept exactly as received, with no
     * parsing or format check. Ordering them or computing durations needs the text parsed first.
     */
    public String getSTART_TIME() {
        return START_TIME;
    }

    public void setSTART_TIME(String START_TIME) {
        this.START_TIME = START_TIME;
    }

    public String getEND_TIME() {
        return END_TIME;
    }

    public void setEND_TIME(String END_TIME) {
        this.END_TIME = END_TIME;
    }

    public String getCOMMIT_TIME() {
        return COMMIT_TIME;
    }

    public void setCOMMIT_TIME(String COMMIT_TIME) {
        this.COMMIT_TIME = COMMIT_TIME;
    }

    public String getACT_END_TIME() {
        return ACT_END_TIME;
    }

    public void setACT_END_TIME(String ACT_END_TIME) {
        this.ACT_END_TIME = ACT_END_TIME;
    }

    public String getPLAN_LEADER() {
        return PLAN_LEADER;
    }

    public void setPLAN_LEADER(String PLAN_LEADER) {
        this.PLAN_LEADER = PLAN_LEADER;
    }

    /**
     * The JSON key is spelled "PLAN_VIWER" and Gson matches keys exactly, so changing the
     * annotation text would leave this field null after every parse.
     */
    public String getPLAN_VIWER() {
        return PLAN_VIWER;
    }

    public void setPLAN_VIWER(String PLAN_VIWER) {
        this.PLAN_VIWER = PLAN_VIWER;
    }

    public String getPLAN_USER() {
        return PLAN_USER;
    }

    public void setPLAN_USER(String PLAN_USER) {
        this.PLAN_USER = PLAN_USER;
    }

    public String getCONSULT_PRIV() {
        return CONSULT_PRIV;
    }

    public void setCONSULT_PRIV(String CONSULT_PRIV) {
        this.CONSULT_PRIV = CONSULT_PRIV;
    }

    /**
     * The same exact-match rule holds for the four "PALN_" keys. The annotation strings must stay
     * spelled as the incoming JSON spells them, whatever the Java names become.
     */
    public String getPALN_MANAGER() {
        return PALN_MANAGER;
    }

    public void setPALN_MANAGER(String PALN_MANAGER) {
        this.PALN_MANAGER = PALN_MANAGER;
    }

    public String getPALN_COMMENT() {
        return PALN_COMMENT;
    }

    public void setPALN_COMMENT(String PALN_COMMENT) {
        this.PALN_COMMENT = PALN_COMMENT;
    }

    public String getPALN_STATUS() {
        return PALN_STATUS;
    }

    public void setPALN_STATUS(String PALN_STATUS) {
        this.PALN_STATUS = PALN_STATUS;
    }

    /**
     * Progress is a String, so no numeric range is enforced, and a value such as "120" or ""
     * passes through unchanged.
     */
    public String getPALN_PERCENT_COMPLETE() {
        return PALN_PERCENT_COMPLETE;
    }

    public void setPALN_PERCENT_COMPLETE(String PALN_PERCENT_COMPLETE) {
        this.PALN_PERCENT_COMPLETE = PALN_PERCENT_COMPLETE;
    }

    public String getATTACHMENT_ID() {
        return ATTACHMENT_ID;
    }

    public void setATTACHMENT_ID(String ATTACHMENT_ID) {
        this.ATTACHMENT_ID = ATTACHMENT_ID;
    }

    /**
     * ATTACHMENT_ID and ATTACHMENT_NAME are independent strings, and nothing here pairs their
     * entries or keeps their counts equal.
     */
    public String getATTACHMENT_NAME() {
        return ATTACHMENT_NAME;
    }

    public void setATTACHMENT_NAME(String ATTACHMENT_NAME) {
        this.ATTACHMENT_NAME = ATTACHMENT_NAME;
    }

    public String getPLAN_TITLE() {
        return PLAN_TITLE;
    }

    public void setPLAN_TITLE(String PLAN_TITLE) {
        this.PLAN_TITLE = PLAN_TITLE;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public String getDEPT_NAME() {
        return DEPT_NAME;
    }

    public void setDEPT_NAME(String DEPT_NAME) {
        this.DEPT_NAME = DEPT_NAME;
    }

    @Override
    public String toString() {
        // Joins every field in declaration order as NAME=value pairs after a "[WorkPlanInfo]"
        // prefix. Null Strings print as "null" and values are not escaped. For ID=3 with USER_ID
        // unset, the text starts "[WorkPlanInfo] ID=3,USER_ID=null,PLAN_TYPE=", and a comma inside
        // SUMMARY looks like a separator.
        return "[WorkPlanInfo] ID=" + ID + ",USER_ID=" + USER_ID + ",PLAN_TYPE="
                + PLAN_TYPE + ",SUMMARY=" + SUMMARY + ",ASSESSMENT_REQUIREMENTS="
                + ASSESSMENT_REQUIREMENTS + ",DEPT_ID=" + DEPT_ID + ",DETAILED="
                + DETAILED + ",START_TIME=" + START_TIME + ",END_TIME=" + END_TIME
                + ",COMMIT_TIME=" + COMMIT_TIME + ",ACT_END_TIME=" + ACT_END_TIME
                + ",PLAN_LEADER=" + PLAN_LEADER + ",PLAN_VIWER=" + PLAN_VIWER
                + ",PLAN_USER=" + PLAN_USER + ",CONSULT_PRIV=" + CONSULT_PRIV
                + ",PALN_MANAGER=" + PALN_MANAGER + ",PALN_COMMENT=" + PALN_COMMENT
                + ",PALN_STATUS=" + PALN_STATUS + ",PALN_PERCENT_COMPLETE=" + PALN_PERCENT_COMPLETE
                + ",ATTACHMENT_ID=" + ATTACHMENT_ID + ",ATTACHMENT_NAME=" + ATTACHMENT_NAME
                + ",PLAN_TITLE=" + PLAN_TITLE + ",USER_NAME=" + USER_NAME + ",DEPT_NAME=" + DEPT_NAME;
    }
}
