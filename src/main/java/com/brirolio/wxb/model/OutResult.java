/*
 * Holds one parsed server reply: a boolean status flag, an sql string and a list of OutInfo
 * records. Gson fills each field from the JSON key named in its SerializedName annotation. OutInfo
 * has getters only, so its values come from Gson reflection, while OutResult also has setters for
 * building a reply in code. Both toString methods just concatenate field values, so they print
 * null for absent keys and nest each record's text inside the list's text.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 接收外出登记信息的bean
 */
public class OutResult {

    /**
     * A missing status key leaves this at false, the same value an explicit false gives, so the
     * two cases cannot be told apart afterwards.
     */
    @SerializedName("status")
    private boolean status;
    @SerializedName("sql")
    private String sql;
    /**
     * Stays null, not an empty list, when the reply has no data key, so callers of getData must
     * expect null.
     */
    @SerializedName("data")
    private List<OutInfo> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public List<OutInfo> getData() {
        return data;
    }

    public void setData(List<OutInfo> data) {
        this.data = data;
    }

    /**
     * The list is printed through List.toString, which calls OutInfo.toString on each element,
     * giving for example status=true, sql='x', data=[OutInfo{...}].
     */
    @Override
    public String toString() {
        return "OutResult{" +
                "status=" + status +
                ", sql='" + sql + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Implements Serializable, unlike the enclosing OutResult, so a single record can go through
     * Java serialization while the wrapper cannot. Most Java names drop the underscores of their
     * JSON keys (ORDERNO reads ORDER_NO), but USER_ID, USER_NAME and DEPT_ID keep them.
     */
    public static class OutInfo implements Serializable {
        @SerializedName("ORDER_NO")
        private String ORDERNO;
        @SerializedName("OUT_TIME1")
        private String OUTTIME1;
        @SerializedName("OUT_TIME2")
        private String OUTTIME2;
        @SerializedName("LEADER_ID")
        private String LEADERID;
        @SerializedName("USER_ID")
        private String USER_ID;
        @SerializedName("USER_NAME")
        private String USER_NAME;
        /**
         * Gson fills this int from a JSON number or a numeric string such as "7"; a JSON null or a
         * missing key leaves it at 0.
         */
        @SerializedName("DEPT_ID")
        private int DEPT_ID;
        @SerializedName("ALLOW")
        private String ALLOW;
        @SerializedName("REASON")
        private String REASON;
        @SerializedName("REGISTER_IP")
        private String REGISTERIP;
        @SerializedName("HANDLE_TIME")
        private String HANDLETIME;
        @SerializedName("OUT_ID")
        private String OUTID;
        @SerializedName("AGENT")
        private String AGENT;
        @SerializedName("OUT_TYPE")
        private String OUTTYPE;
        @SerializedName("CREATE_DATE")
        private String CREATEDATE;
        @SerializedName("SUBMIT_TIME")
        private String SUBMITTIME;
        /**
         * Follows the same int rules as DEPT_ID, so a missing STATUS reads as 0.
         */
        @SerializedName("STATUS")
        private int STATUS;
        @SerializedName("AVATAR")
        private String AVATAR;

        public int getDEPT_ID() {
            return DEPT_ID;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public String getOUTID() {
            return OUTID;
        }

        public String getLEADERID() {
            return LEADERID;
        }

        public String getOUTTYPE() {
            return OUTTYPE;
        }

        public String getCREATEDATE() {
            return CREATEDATE;
        }

        public String getSUBMITTIME() {
            return SUBMITTIME;
        }

        public String getOUTTIME1() {
            return OUTTIME1;
        }

        public String getOUTTIME2() {
            return OUTTIME2;
        }

        public String getALLOW() {
            return ALLOW;
        }

        public int getSTATUS() {
            return STATUS;
        }

        public String getREASON() {
            return REASON;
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

        public String getORDERNO() {
            return ORDERNO;
        }

        public String getAVATAR() {
            return AVATAR;
        }

        public String getUSER_NAME() {
            return USER_NAME;
        }

        /**
         * STATUS is printed in quotes like the string fields, so STATUS 1 shows as STATUS='1'.
         * DEPT_ID and USER_ID are left out, and the order differs from the field declarations.
         */
        @Override
        public String toString() {
            return "OutInfo{" +
                    "OUTID='" + OUTID + '\'' +
                    ", LEADERID='" + LEADERID + '\'' +
                    ", OUTTYPE='" + OUTTYPE + '\'' +
                    ", CREATEDATE='" + CREATEDATE + '\'' +
                    ", SUBMITTIME='" + SUBMITTIME + '\'' +
                    ", OUTTIME1='" + OUTTIME1 + '\'' +
                    ", OUTTIME2='" + OUTTIME2 + '\'' +
                    ", ALLOW='" + ALLOW + '\'' +
                    ", STATUS='" + STATUS + '\'' +
                    ", REASON='" + REASON + '\'' +
                    ", REGISTERIP='" + REGISTERIP + '\'' +
                    ", HANDLETIME='" + HANDLETIME + '\'' +
                    ", AGENT='" + AGENT + '\'' +
                    ", ORDERNO='" + ORDERNO + '\'' +
                    ", AVATAR='" + AVATAR + '\'' +
                    ", USER_NAME='" + USER_NAME + '\'' +
                    '}';
        }
    }
}
