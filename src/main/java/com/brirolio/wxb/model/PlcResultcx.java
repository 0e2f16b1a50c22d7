/*
 * Uses the same status, sql and data wrapper shape as PlcInfoResult, but with its own DataBean
 * holding device id, password, sid, valid time, url, address, authorized and several Object-typed
 * values. Neither class defines toString or implements Serializable. Fields have no name
 * annotations, so input keys must match the field names exactly as written. Each field has a plain
 * getter and setter that store and return values unchanged.
 */
package com.brirolio.wxb.model;

import java.util.List;

public  class PlcResultcx{

        private boolean status;
        private String sql;
        /**
         * Null until set or filled; callers must check for null before iterating.
         */
        private List<DataBean> data;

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

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * A mutable holder: each setter replaces its field without checks, and nothing relates
         * DEVICE_ID, SID and VALID_TIME to one another.
         */
        public static class DataBean {

            private String PLCID;
            private String NAME;
            private String DEVICE_ID;
            private String PASSWORD;
            private String SID;
            /**
             * Held as text with no time parsing, so comparing or checking it is left to the
             * caller.
             */
            private String VALID_TIME;
            /**
             * Typed Object, so the value keeps whatever shape the input had. When Gson fills it, a
             * number such as 3 arrives as Double 3.0, a JSON object as a map and an array as a
             * list.
             */
            private Object ENUMERATION;
            private Object DATA_UPDATE;
            private String URL;
            private String ADDR;
            private Object HTML;
            private Object EXPLAIN;
            private String AUTHORIZED;
            /**
             * Also typed Object, so callers must check the type before casting. Under Gson a
             * numeric 5 arrives as Double 5.0, and casting it to Integer throws
             * ClassCastException.
             */
            private Object HOSPITAL_ID;

            public String getPLCID() {
                return PLCID;
            }

            public void setPLCID(String PLCID) {
                this.PLCID = PLCID;
            }

            public String getNAME() {
                return NAME;
            }

            public void setNAME(String NAME) {
                this.NAME = NAME;
            }

            public String getDEVICE_ID() {
                return DEVICE_ID;
            }

            public void setDEVICE_ID(String DEVICE_ID) {
                this.DEVICE_ID = DEVICE_ID;
            }

            public String getPASSWORD() {
                return PASSWORD;
            }

            public void setPASSWORD(String PASSWORD) {
                this.PASSWORD = PASSWORD;
            }

            public String getSID() {
                return SID;
            }

            public void setSID(String SID) {
                this.SID = SID;
            }

            public String getVALID_TIME() {
                return VALID_TIME;
            }

            public void setVALID_TIME(String VALID_TIME) {
                this.VALID_TIME = VALID_TIME;
            }

            public Object getENUMERATION() {
                return ENUMERATION;
            }

            public void setENUMERATION(Object ENUMERATION) {
                this.ENUMERATION = ENUMERATION;
            }

            public Object getDATA_UPDATE() {
                return DATA_UPDATE;
            }

            public void setDATA_UPDATE(Object DATA_UPDATE) {
                this.DATA_UPDATE = DATA_UPDATE;
            }

            public String getURL() {
                return URL;
            }

            public void setURL(String URL) {
                this.URL = URL;
            }

            public String getADDR() {
                return ADDR;
            }

            public void setADDR(String ADDR) {
                this.ADDR = ADDR;
            }

            public Object getHTML() {
                return HTML;
            }

            public void setHTML(Object HTML) {
                this.HTML = HTML;
            }

            public Object getEXPLAIN() {
                return EXPLAIN;
            }

            public void setEXPLAIN(Object EXPLAIN) {
                this.EXPLAIN = EXPLAIN;
            }

            public String getAUTHORIZED() {
                return AUTHORIZED;
            }

            public void setAUTHORIZED(String AUTHORIZED) {
                this.AUTHORIZED = AUTHORIZED;
            }

            public Object getHOSPITAL_ID() {
                return HOSPITAL_ID;
            }

            public void setHOSPITAL_ID(Object HOSPITAL_ID) {
                this.HOSPITAL_ID = HOSPITAL_ID;
            }
        }
    }
