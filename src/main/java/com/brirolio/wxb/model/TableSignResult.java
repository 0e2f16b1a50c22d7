/*
 * Holds a status flag, a sql string and a list of TableSign attendance rows, with the outer fields
 * bound to keys by @SerializedName. TableSign carries no annotations, so its keys must equal its
 * field names as written, including MODIFY_TIEM. Each row has morning, afternoon and night values,
 * and each of these is paired with a supplement string and a photo string. The photo strings can
 * only be read here, not set.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TableSignResult {

    @SerializedName("status")
    private boolean status;
    @SerializedName("sql")
    private String sql;
    /**
     * Has no setter, so it is either filled by reflection or stays null, and callers must check
     * for null before iterating.
     */
    @SerializedName("data")
    private List<TableSign> data;

    public boolean isStatus() {
        return status;
    }

    public String getSql() {
        return sql;
    }

    public List<TableSign> getData() {
        return data;
    }

    /**
     * TableSign is an inner, non-static class, so creating one with new needs an enclosing
     * TableSignResult instance, as in result.new TableSign().
     */
    public class TableSign {

        private String ENTRY_TIME;
        private String ATTENDANCE_DATE;
        /**
         * ATTENDANCE_ID and ATTENDANCE_TYPE are ints and default to 0 when unset, while every
         * other field defaults to null.
         */
        private int ATTENDANCE_ID;
        private String MODIFY_TIEM;
        private String MORNING;
        /**
         * M_PHOTOS, A_PHOTOS and N_PHOTOS have getters only, so outside code can read them but
         * never set them.
         */
        private String M_PHOTOS;
        private String M_SUPPLEMENT;
        private String AFTERNOON;
        private String NIGHT;
        private int ATTENDANCE_TYPE;
        /**
         * 用户名
         */
        private String USER_NAME;
        /**
         * 用户ID
         */
        private String USER_ID;
        private String A_SUPPLEMENT;
        private String N_SUPPLEMENT;
        private String WEEK;
        private String A_PHOTOS;
        private String N_PHOTOS;

        public String getM_PHOTOS() {
            return M_PHOTOS;
        }

        public String getA_PHOTOS() {
            return A_PHOTOS;
        }

        public String getN_PHOTOS() {
            return N_PHOTOS;
        }

        public int getATTENDANCE_ID() {
            return ATTENDANCE_ID;
        }

        public void setATTENDANCE_ID(int ATTENDANCE_ID) {
            this.ATTENDANCE_ID = ATTENDANCE_ID;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public int getATTENDANCE_TYPE() {
            return ATTENDANCE_TYPE;
        }

        public void setATTENDANCE_TYPE(int ATTENDANCE_TYPE) {
            this.ATTENDANCE_TYPE = ATTENDANCE_TYPE;
        }

        public String getATTENDANCE_DATE() {
            return ATTENDANCE_DATE;
        }

        public void setATTENDANCE_DATE(String ATTENDANCE_DATE) {
            this.ATTENDANCE_DATE = ATTENDANCE_DATE;
        }

        public String getWEEK() {
            return WEEK;
        }

        public void setWEEK(String WEEK) {
            this.WEEK = WEEK;
        }

        public String getMORNING() {
            return MORNING;
        }

        public void setMORNING(String MORNING) {
            this.MORNING = MORNING;
        }

        public String getM_SUPPLEMENT() {
            return M_SUPPLEMENT;
        }

        /**
         * The parameter differs from the field in case (m_ versus M_), so the field is not
         * shadowed and the assignment needs no this prefix. The same holds for the A_ and N_
         * setters.
         */
        public void setM_SUPPLEMENT(String m_SUPPLEMENT) {
            M_SUPPLEMENT = m_SUPPLEMENT;
        }

        public String getAFTERNOON() {
            return AFTERNOON;
        }

        public void setAFTERNOON(String AFTERNOON) {
            this.AFTERNOON = AFTERNOON;
        }

        public String getA_SUPPLEMENT() {
            return A_SUPPLEMENT;
        }

        public void setA_SUPPLEMENT(String a_SUPPLEMENT) {
            A_SUPPLEMENT = a_SUPPLEMENT;
        }

        public String getNIGHT() {
            return NIGHT;
        }

        public void setNIGHT(String NIGHT) {
            this.NIGHT = NIGHT;
        }

        public String getN_SUPPLEMENT() {
            return N_SUPPLEMENT;
        }

        public void setN_SUPPLEMENT(String n_SUPPLEMENT) {
            N_SUPPLEMENT = n_SUPPLEMENT;
        }

        public String getENTRY_TIME() {
            return ENTRY_TIME;
        }

        public void setENTRY_TIME(String ENTRY_TIME) {
            this.ENTRY_TIME = ENTRY_TIME;
        }

        public String getMODIFY_TIEM() {
            return MODIFY_TIEM;
        }

        public void setMODIFY_TIEM(String MODIFY_TIEM) {
            this.MODIFY_TIEM = MODIFY_TIEM;
        }

        public String getUSER_NAME() {
            return USER_NAME;
        }

        public void setUSER_NAME(String USER_NAME) {
            this.USER_NAME = USER_NAME;
        }
    }
}
