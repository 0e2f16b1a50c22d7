/*
 * Decodes a reply made of a success flag, a text field named sql and a list of visit records. Each
 * record pairs a few user columns with the timing, position and sign-in columns of one visit.
 * Every field is bound to its JSON key with @SerializedName, and neither class has setters or a
 * constructor, so values arrive only through Gson's reflection or stay at their defaults. Both
 * classes are Serializable, so a decoded reply can be handed on whole, and toString works down
 * from the reply into each record.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VisitResult implements Serializable {
    /**
     * Primitive, so an absent key reads as false.
     */
    @SerializedName("status")
    private boolean status;
    @SerializedName("sql")
    private String sql;
    /**
     * Null when the key is missing. For a present array Gson creates an ArrayList, which is itself
     * Serializable, so the reply stays serializable.
     */
    @SerializedName("data")
    private List<DataVisitInfo> data;

    /**
     * Returns the stored list itself, so callers share it and can change it.
     */
    public List<DataVisitInfo> getData() {
        return data;
    }

    public boolean isStatus() {
        return status;
    }

    public String getSql() {
        return sql;
    }

    /**
     * Prints the list through its own toString, which calls DataVisitInfo.toString for each
     * record. A null list prints as null.
     */
    @Override
    public String toString() {
        return "VisitResult{" +
                "status=" + status +
                ", sql='" + sql + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataVisitInfo implements Serializable {
        public String getUSER_ID() {
            return USER_ID;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        public String getAVATAR() {
            return AVATAR;
        }

        public String getREMARK() {
            return REMARK;
        }

        public String getMYSTATUS() {
            return MYSTATUS;
        }

        public String getLIMITLOGIN() {
            return LIMITLOGIN;
        }

        public String getPHOTO() {
            return PHOTO;
        }

        public String getIMRANGE() {
            return IMRANGE;
        }

        public String getLEAVETIME() {
            return LEAVETIME;
        }

        public String getSECRETLEVEL() {
            return SECRETLEVEL;
        }

        @SerializedName("USER_ID")
        private String USER_ID;
        /**
         * The field is USERNAME but the key is USER_NAME. Renaming the field does no harm, but
         * changing the annotation value breaks the mapping.
         */
        @SerializedName("USER_NAME")
        private String USERNAME;
        @SerializedName("AVATAR")
        private String AVATAR;
        @SerializedName("REMARK")
        private String REMARK;
        @SerializedName("MY_STATUS")
        private String MYSTATUS;
        @SerializedName("LIMIT_LOGIN")
        private String LIMITLOGIN;
        @SerializedName("PHOTO")
        private String PHOTO;
        @SerializedName("IM_RANGE")
        private String IMRANGE;
        @SerializedName("LEAVE_TIME")
        private String LEAVETIME;
        @SerializedName("SECRET_LEVEL")
        private String SECRETLEVEL;
        /**
         * The visit columns from here on have getters but, like the rest of the class, no setters.
         */
        @SerializedName("VISIT_ID")
        private String VISITID;
        @SerializedName("OBJECTIVE")
        private String OBJECTIVE;
        @SerializedName("START_TIME")
        private String STARTTIME;
        /**
         * Coordinates stay as strings, so any arithmetic on them needs a parse, and the caller
         * must guard against empty or missing values.
         */
        @SerializedName("START_LONGITUDE")
        private String STARTLONGITUDE;
        @SerializedName("START_LATITUDE")
        private String STARTLATITUDE;
        @SerializedName("VISIT_ADD")
        private String VISITADD;
        @SerializedName("END_TIME")
        private String ENDTIME;
        /**
         * Returned as raw text, with no unit conversion in this class.
         */
        @SerializedName("DURATION")
        private String DURATION;
        @SerializedName("END_LONGITUDE")
        private String ENDLONGITUDE;
        @SerializedName("END_LATITUDE")
        private String ENDLATITUDE;
        @SerializedName("SIGN_DATE")
        private String SIGNDATE;
        @SerializedName("WEEK")
        private String WEEK;
        @SerializedName("PHOTOGRAPH")
        private String PHOTOGRAPH;
        @SerializedName("SIGN_ID")
        private String SIGNID;

        public String getVISITID() {
            return VISITID;
        }

        public String getOBJECTIVE() {
            return OBJECTIVE;
        }

        public String getSTARTTIME() {
            return STARTTIME;
        }

        public String getSTARTLONGITUDE() {
            return STARTLONGITUDE;
        }

        public String getSTARTLATITUDE() {
            return STARTLATITUDE;
        }

        public String getVISITADD() {
            return VISITADD;
        }

        public String getENDTIME() {
            return ENDTIME;
        }

        public String getDURATION() {
            return DURATION;
        }

        public String getENDLONGITUDE() {
            return ENDLONGITUDE;
        }

        public String getENDLATITUDE() {
            return ENDLATITUDE;
        }

        public String getSIGNDATE() {
            return SIGNDATE;
        }

        public String getWEEK() {
            return WEEK;
        }

        public String getPHOTOGRAPH() {
            return PHOTOGRAPH;
        }

        public String getSIGNID() {
            return SIGNID;
        }

        /**
         * Lists the visit and user columns with USER_ID moved to the end. REMARK is the only value
         * printed without quotes.
         */
        @Override
        public String toString() {
            return "DataVisitInfo{" +
                    "USERNAME='" + USERNAME + '\'' +
                    ", AVATAR='" + AVATAR + '\'' +
                    ", REMARK=" + REMARK +
                    ", MYSTATUS='" + MYSTATUS + '\'' +
                    ", LIMITLOGIN='" + LIMITLOGIN + '\'' +
                    ", PHOTO='" + PHOTO + '\'' +
                    ", IMRANGE='" + IMRANGE + '\'' +
                    ", LEAVETIME='" + LEAVETIME + '\'' +
                    ", SECRETLEVEL='" + SECRETLEVEL + '\'' +
                    ", VISITID='" + VISITID + '\'' +
                    ", OBJECTIVE='" + OBJECTIVE + '\'' +
                    ", STARTTIME='" + STARTTIME + '\'' +
                    ", STARTLONGITUDE='" + STARTLONGITUDE + '\'' +
                    ", STARTLATITUDE='" + STARTLATITUDE + '\'' +
                    ", VISITADD='" + VISITADD + '\'' +
                    ", ENDTIME='" + ENDTIME + '\'' +
                    ", DURATION='" + DURATION + '\'' +
                    ", ENDLONGITUDE='" + ENDLONGITUDE + '\'' +
                    ", ENDLATITUDE='" + ENDLATITUDE + '\'' +
                    ", SIGNDATE='" + SIGNDATE + '\'' +
                    ", WEEK='" + WEEK + '\'' +
                    ", PHOTOGRAPH='" + PHOTOGRAPH + '\'' +
                    ", SIGNID='" + SIGNID + '\'' +
                    ", USER_ID='" + USER_ID + '\'' +
                    '}';
        }
    }

}
