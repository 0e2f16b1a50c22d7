/*
 * Wraps an attendance-sheet query result: a status flag, the SQL text and a list of AttSheet rows,
 * each holding one user's record for a date with six duty-time slots. @SerializedName on every
 * field ties a JSON key to a Java field, so Gson reads and writes the key in the annotation
 * whatever the field is called. There are only getters, so values arrive by reflection or stay at
 * Java defaults. Both toString methods print every field, and the outer one prints the whole list
 * by calling each row's toString.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AttSheetResult {

    @SerializedName("status")
    private boolean status;
    @SerializedName("sql")
    private String sql;
    @SerializedName("data")
    private List<AttSheet> data;

    public boolean isStatus() {
        return status;
    }

    public String getSql() {
        return sql;
    }

    public List<AttSheet> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AttSheetResult{" +
                "status=" + status +
                ", sql='" + sql + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Implements Serializable so single rows can go through Java serialization; the outer
     * AttSheetResult does not, so the whole result cannot be serialized that way.
     */
    public static class AttSheet implements Serializable{

        /**
         * ATTEND_ID : 考勤编号
         * USER_ID : 用户ID
         * REGISTER_DATE : 考勤日期
         * WEEK : 星期
         * DUTY_TIME1 : 上、下班时间1
         * DUTY_TIME2 : 上、下班时间2
         * DUTY_TIME3 : 上、下班时间3
         * DUTY_TIME4 : 上、下班时间4
         * DUTY_TIME5 : 上、下班时间5
         * DUTY_TIME6 : 上、下班时间6
         */

        @SerializedName("ATTEND_ID")
        private String ATTENDID;
        /**
         * The field drops the underscore but the annotation keeps USER_ID as the key; change the
         * annotation string, not the field name, to match a different key.
         */
        @SerializedName("USER_ID")
        private String USERID;
        @SerializedName("REGISTER_DATE")
        private String REGISTERDATE;
        @SerializedName("WEEK")
        private String WEEK;
        /**
         * DUTYTIME1 to DUTYTIME6 map one to one to DUTY_TIME1 to DUTY_TIME6. Each is a raw string
         * and is null when its key is absent.
         */
        @SerializedName("DUTY_TIME1")
        private String DUTYTIME1;
        @SerializedName("DUTY_TIME2")
        private String DUTYTIME2;
        @SerializedName("DUTY_TIME3")
        private String DUTYTIME3;
        @SerializedName("DUTY_TIME4")
        private String DUTYTIME4;
        @SerializedName("DUTY_TIME5")
        private String DUTYTIME5;
        @SerializedName("DUTY_TIME6")
        private String DUTYTIME6;

        /**
         * Bound to the USER_NAME key in the same way as the fields in the list above.
         */
        @SerializedName("USER_NAME")
        private String USER_NAME;

        public String getATTENDID() {
            return ATTENDID;
        }

        public String getUSERID() {
            return USERID;
        }

        public String getREGISTERDATE() {
            return REGISTERDATE;
        }

        public String getWEEK() {
            return WEEK;
        }

        public String getDUTYTIME1() {
            return DUTYTIME1;
        }

        public String getDUTYTIME2() {
            return DUTYTIME2;
        }

        public String getDUTYTIME3() {
            return DUTYTIME3;
        }

        public String getDUTYTIME4() {
            return DUTYTIME4;
        }

        public String getDUTYTIME5() {
            return DUTYTIME5;
        }

        public String getDUTYTIME6() {
            return DUTYTIME6;
        }

        public String getUSER_NAME() {
            return USER_NAME;
        }

        @Override
        public String toString() {
            // The label reads DataAttSheet rather than the class name, so searches through logged
            // output must use that prefix.
            return "DataAttSheet{" +
                    "ATTENDID='" + ATTENDID + '\'' +
                    ", USERID='" + USERID + '\'' +
                    ", REGISTERDATE='" + REGISTERDATE + '\'' +
                    ", WEEK='" + WEEK + '\'' +
                    ", DUTYTIME1='" + DUTYTIME1 + '\'' +
                    ", DUTYTIME2='" + DUTYTIME2 + '\'' +
                    ", DUTYTIME3='" + DUTYTIME3 + '\'' +
                    ", DUTYTIME4='" + DUTYTIME4 + '\'' +
                    ", DUTYTIME5='" + DUTYTIME5 + '\'' +
                    ", DUTYTIME6='" + DUTYTIME6 + '\'' +
                    ", USER_NAME='" + USER_NAME + '\'' +
                    '}';
        }
    }
}
