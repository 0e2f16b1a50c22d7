/*
 * Carries one business-trip request record as read from JSON: requester and department, the
 * EVECTION_DEST text, two dates, the day count, the approval status, approver, reply and reasons,
 * plus IP and timestamps. Every field is bound to its upper-case, underscore key by
 * @SerializedName. The class has only getters, so values arrive by reflection or stay null, with
 * the int DEPT_ID defaulting to 0. toString prints the request and approval fields but leaves out
 * USER_ID, USER_NAME and DEPT_ID, so a logged line does not name the requester.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

public class AttendEvection {
    /**
     * EVEC_DAYS : 出差天数
     * USER_ID : 用户ID
     * USER_NAME : 用户姓名
     * DEPT_ID : 用户部门
     * EVECTION_ID : 出差编号
     * EVECTION_DEST : 出差提议
     * EVECTION_DATE1 : 出差日期
     * EVECTION_DATE2 : 出差日期2
     * STATUS : 审批状态
     * LEADER_ID : 出差审批人ID
     * ALLOW : 回复
     * REASON : 审批意见
     * NOT_REASON : 未通过原因
     * REGISTER_IP : 登录IP
     * HANDLE_TIME : 审批时间
     * RECORD_TIME : 申请时间 yyyy-MM-dd HH:mm:ss
     * ORDER_NO : 排序编号
     * AVATAR : 用户头像
     */

    @SerializedName("EVEC_DAYS")
    private String EVECDAYS;
    @SerializedName("USER_ID")
    private String USER_ID;
    @SerializedName("USER_NAME")
    private String USER_NAME;
    /**
     * Bound as an int, unlike the string ids around it: a missing key leaves 0, and a JSON value
     * that is not a number fails to parse.
     */
    @SerializedName("DEPT_ID")
    private int DEPT_ID;
    @SerializedName("EVECTION_ID")
    private String EVECTIONID;
    @SerializedName("EVECTION_DEST")
    private String EVECTIONDEST;
    /**
     * EVECTION_DATE1 and EVECTION_DATE2 stay raw strings; nothing here parses them or relates them
     * to the EVECDAYS count.
     */
    @SerializedName("EVECTION_DATE1")
    private String EVECTIONDATE1;
    @SerializedName("EVECTION_DATE2")
    private String EVECTIONDATE2;
    /**
     * The approval state is a string code, so compare it with equals rather than ==.
     */
    @SerializedName("STATUS")
    private String STATUS;
    @SerializedName("LEADER_ID")
    private String LEADERID;
    @SerializedName("ALLOW")
    private String ALLOW;
    @SerializedName("REASON")
    private String REASON;
    @SerializedName("NOT_REASON")
    private String NOTREASON;
    @SerializedName("REGISTER_IP")
    private String REGISTERIP;
    @SerializedName("HANDLE_TIME")
    private String HANDLETIME;
    /**
     * Not in the key list above, but bound to the AGENT key and printed by toString like the
     * others.
     */
    @SerializedName("AGENT")
    private String AGENT;
    @SerializedName("RECORD_TIME")
    private String RECORDTIME;
    @SerializedName("ORDER_NO")
    private String ORDERNO;
    @SerializedName("AVATAR")
    private String AVATAR;

    public String getUSER_ID() {
        return USER_ID;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public int getDEPT_ID() {
        return DEPT_ID;
    }

    public String getEVECTIONID() {
        return EVECTIONID;
    }

    public String getEVECTIONDEST() {
        return EVECTIONDEST;
    }

    public String getEVECTIONDATE1() {
        return EVECTIONDATE1;
    }

    public String getEVECTIONDATE2() {
        return EVECTIONDATE2;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public String getLEADERID() {
        return LEADERID;
    }

    public String getALLOW() {
        return ALLOW;
    }

    public String getREASON() {
        return REASON;
    }

    public String getNOTREASON() {
        return NOTREASON;
    }

    public String getREGISTERIP() {
        return REGISTERIP;
    }

    public String getHANDLETIME() {
        return HANDLETIME;
    }

    public String getAGENT() {
        return AGENT;
    }

    public String getRECORDTIME() {
        return RECORDTIME;
    }

    public String getORDERNO() {
        return ORDERNO;
    }

    /**
     * Returns a string, so a value such as "1.5" must be parsed by the caller before any
     * arithmetic.
     */
    public String getEVECDAYS() {
        return EVECDAYS;
    }

    public String getAVATAR() {
        return AVATAR;
    }

    /**
     * Each value is wrapped in quotes, so an unset field prints as EVECTIONID='null'. EVECDAYS and
     * AVATAR come last even though EVECDAYS is declared first.
     */
    @Override
    public String toString() {
        return "AttendEvection{" +
                "EVECTIONID='" + EVECTIONID + '\'' +
                ", EVECTIONDEST='" + EVECTIONDEST + '\'' +
                ", EVECTIONDATE1='" + EVECTIONDATE1 + '\'' +
                ", EVECTIONDATE2='" + EVECTIONDATE2 + '\'' +
                ", STATUS='" + STATUS + '\'' +
                ", LEADERID='" + LEADERID + '\'' +
                ", ALLOW='" + ALLOW + '\'' +
                ", REASON='" + REASON + '\'' +
                ", NOTREASON='" + NOTREASON + '\'' +
                ", REGISTERIP='" + REGISTERIP + '\'' +
                ", HANDLETIME='" + HANDLETIME + '\'' +
                ", AGENT='" + AGENT + '\'' +
                ", RECORDTIME='" + RECORDTIME + '\'' +
                ", ORDERNO='" + ORDERNO + '\'' +
                ", EVECDAYS='" + EVECDAYS + '\'' +
                ", AVATAR='" + AVATAR + '\'' +
                '}';
    }
}
