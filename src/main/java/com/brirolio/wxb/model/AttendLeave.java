/*
 * Holds one leave request record: requester and approver, leave types, start and end dates, the
 * annual-leave value, approval state, reply and reason, cancel, record and handle times,
 * department and avatar. The fields have no annotations, so a mapper that matches by field name
 * needs keys spelled exactly like these names. There are only getters, so unset values stay null,
 * or 0 for DEPT_ID.
 */
package com.brirolio.wxb.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the Java runtime derives one from the class structure, and
 * adding or removing a field changes it.
 */
public class AttendLeave implements Serializable {

    private String LEAVE_ID;
    private String USER_ID;
    private String LEADER_ID;
    /**
     * LEAVE_TYPE and LEAVE_TYPE2 are separate raw strings; neither is interpreted here.
     */
    private String LEAVE_TYPE;
    private String LEAVE_DATE1;
    private String LEAVE_DATE2;
    private String ANNUAL_LEAVE;
    private String STATUS;
    private String ALLOW;
    private String REASON;
    private String DESTROY_TIME;
    private String REGISTER_IP;
    private String RECORD_TIME;
    private String LEAVE_TYPE2;
    private String HANDLE_TIME;
    private String ORDER_NO;
    private String USER_NAME;
    private String AGENT;
    private String AVATAR;
    /**
     * The only non-string field; unset, it reads 0.
     */
    private int DEPT_ID;

    public String getAVATAR() {
        return AVATAR;
    }

    public int getDEPT_ID() {
        return DEPT_ID;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public String getLEAVE_ID() {
        return LEAVE_ID;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public String getLEADER_ID() {
        return LEADER_ID;
    }

    public String getLEAVE_TYPE() {
        return LEAVE_TYPE;
    }

    public String getLEAVE_DATE1() {
        return LEAVE_DATE1;
    }

    public String getLEAVE_DATE2() {
        return LEAVE_DATE2;
    }

    public String getANNUAL_LEAVE() {
        return ANNUAL_LEAVE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public String getALLOW() {
        return ALLOW;
    }

    public String getREASON() {
        return REASON;
    }

    public String getDESTROY_TIME() {
        return DESTROY_TIME;
    }

    public String getREGISTER_IP() {
        return REGISTER_IP;
    }

    public String getRECORD_TIME() {
        return RECORD_TIME;
    }

    public String getLEAVE_TYPE2() {
        return LEAVE_TYPE2;
    }

    public String getHANDLE_TIME() {
        return HANDLE_TIME;
    }

    public String getAGENT() {
        return AGENT;
    }

    public String getORDER_NO() {
        return ORDER_NO;
    }
}
