/*
 * Read-only reply holder: Gson fills status, sql and a list of DeptTime entries from the
 * @SerializedName keys. Neither class has setters, so values arrive only through deserialization.
 * Each DeptTime carries a department id and name, WIFI_BSSID, ADDRESS, LONGITUDE, LATITUDE,
 * DISTANCE_ERROR, duty fields and six REFERENCE_TIME strings. Only DeptTime implements
 * Serializable, so single entries can pass through Java serialization while the wrapper itself
 * can't.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeptTimeResult {

    @SerializedName("status")
    private boolean status;
    @SerializedName("sql")
    private String sql;
    /**
     * data is null when the reply lacks a "data" key, so callers should check it before iterating.
     */
    @SerializedName("data")
    private List<DeptTime> data;

    public boolean isStatus() {
        return status;
    }

    public String getSql() {
        return sql;
    }

    public List<DeptTime> getData() {
        return data;
    }

    /**
     * The list part of this string comes from List.toString, which calls DeptTime.toString on each
     * entry.
     */
    @Override
    public String toString() {
        return "DeptTimeResult{" +
                "status=" + status +
                ", sql='" + sql + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DeptTime implements Serializable {
        @SerializedName("WIFI_BSSID")
        private String WIFI_BSSID;

        /**
         * DISTANCE_ERROR is the only int in DeptTime: a missing key leaves 0, and a non-numeric
         * value fails the parse.
         */
        @SerializedName("DISTANCE_ERROR")
        private int DISTANCE_ERROR;
        @SerializedName("ADDRESS")
        private String ADDRESS;
        @SerializedName("DEPT_NAME")
        private String DEPT_NAME;
        @SerializedName("GENERAL")
        private String GENERAL;
        /**
         * Java names drop the underscores of their keys, so DUTYTYPE maps to "DUTY_TYPE". Each
         * annotation keeps its key, so renaming a field leaves parsing unchanged.
         */
        @SerializedName("DUTY_TYPE")
        private String DUTYTYPE;
        /**
         * The six reference-time fields are declared from 5 down to 1 and then 6. This order
         * doesn't affect parsing, because Gson matches each field by key. All of them stay raw
         * Strings with no time parsing.
         */
        @SerializedName("REFERENCE_TIME5")
        private String REFERENCETIME5;
        @SerializedName("REFERENCE_TIME4")
        private String REFERENCETIME4;
        @SerializedName("REFERENCE_TIME3")
        private String REFERENCETIME3;
        @SerializedName("REFERENCE_TIME2")
        private String REFERENCETIME2;
        @SerializedName("REFERENCE_TIME1")
        private String REFERENCETIME1;
        /**
         * LONGITUDE and LATITUDE are Strings, so numeric use must parse them first.
         * Double.parseDouble, for example, throws on null or non-numeric text.
         */
        @SerializedName("LONGITUDE")
        private String LONGITUDE;
        @SerializedName("LATITUDE")
        private String LATITUDE;
        @SerializedName("DUTY_NAME")
        private String DUTYNAME;
        /**
         * LEGAL_HOLIDAY is kept as a String, so a JSON boolean or number under this key arrives as
         * its text, such as "true".
         */
        @SerializedName("LEGAL_HOLIDAY")
        private String LEGALHOLIDAY;
        @SerializedName("REFERENCE_TIME6")
        private String REFERENCETIME6;
        /**
         * DEPT_ID is a String here, unlike the int DEPT_ID in DepartmentInfo, so matching the two
         * needs a conversion. For example, "12" must be parsed to 12 before comparing.
         */
        @SerializedName("DEPT_ID")
        private String DEPT_ID;

        public String getWIFI_BSSID() {
            return WIFI_BSSID;
        }

        public String getDEPT_NAME() {
            return DEPT_NAME;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public int getDISTANCE_ERROR() {
            return DISTANCE_ERROR;
        }

        public String getLONGITUDE() {
            return LONGITUDE;
        }

        public String getLATITUDE() {
            return LATITUDE;
        }

        public String getDUTYTYPE() {
            return DUTYTYPE;
        }

        public String getDUTYNAME() {
            return DUTYNAME;
        }

        public String getGENERAL() {
            return GENERAL;
        }

        public String getLEGALHOLIDAY() {
            return LEGALHOLIDAY;
        }

        public String getREFERENCETIME1() {
            return REFERENCETIME1;
        }

        public String getREFERENCETIME2() {
            return REFERENCETIME2;
        }

        public String getREFERENCETIME3() {
            return REFERENCETIME3;
        }

        public String getREFERENCETIME4() {
            return REFERENCETIME4;
        }

        public String getREFERENCETIME5() {
            return REFERENCETIME5;
        }

        public String getREFERENCETIME6() {
            return REFERENCETIME6;
        }

        public String getDEPT_ID() {
            return DEPT_ID;
        }

        /**
         * Prints only the duty, holiday, reference-time and DEPT_ID fields. WIFI_BSSID, ADDRESS,
         * DEPT_NAME, the coordinates and DISTANCE_ERROR are left out of the output.
         */
        @Override
        public String toString() {
            return "DeptTime{" +
                    "DUTYTYPE='" + DUTYTYPE + '\'' +
                    ", DUTYNAME='" + DUTYNAME + '\'' +
                    ", GENERAL='" + GENERAL + '\'' +
                    ", LEGALHOLIDAY=" + LEGALHOLIDAY +
                    ", REFERENCETIME1='" + REFERENCETIME1 + '\'' +
                    ", REFERENCETIME2='" + REFERENCETIME2 + '\'' +
                    ", REFERENCETIME3='" + REFERENCETIME3 + '\'' +
                    ", REFERENCETIME4='" + REFERENCETIME4 + '\'' +
                    ", REFERENCETIME5='" + REFERENCETIME5 + '\'' +
                    ", REFERENCETIME6='" + REFERENCETIME6 + '\'' +
                    ", DEPT_ID='" + DEPT_ID + '\'' +
                    '}';
        }
    }
}
