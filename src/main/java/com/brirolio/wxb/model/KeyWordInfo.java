/*
 * Wraps a keyword query response shaped for Gson: a boolean status, a list of keyword rows under
 * "data" and the "sql" text, each tied to its JSON key by @SerializedName. Each DataBean row keeps
 * every column as a String, including HITS and ADD_TIME, so counts and times need parsing before
 * use. Absent keys leave status false and the other fields null.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KeyWordInfo {

    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private List<DataBean> data;
    @SerializedName("sql")
    private String sql;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Returns null when the JSON has no "data" key, and an empty list for an empty array.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    /**
     * Each row prints through DataBean.toString, so one row logs as data=[[DataBase]
     * KEYWORD_ID=1,TYPE=...,ADD_TIME=...].
     */
    @Override
    public String toString() {
        return "KeyWordInfo{" +
                "status=" + status +
                ", data=" + data +
                ", sql='" + sql + '\'' +
                '}';
    }

    public static class DataBean {

        @SerializedName("KEYWORD_ID")
        private String KEYWORD_ID;
        @SerializedName("TYPE")
        private String TYPE;
        @SerializedName("KEYWORD")
        private String KEYWORD;
        /**
         * Kept as text, so sorting these values as strings puts "10" before "9"; Integer.parseInt
         * gives the number but throws on null or non-numeric text.
         */
        @SerializedName("HITS")
        private String HITS;
        @SerializedName("ADDER")
        private String ADDER;
        @SerializedName("ADD_TIME")
        private String ADD_TIME;

        public String getKEYWORD_ID() {
            return KEYWORD_ID;
        }

        public void setKEYWORD_ID(String KEYWORD_ID) {
            this.KEYWORD_ID = KEYWORD_ID;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        public String getKEYWORD() {
            return KEYWORD;
        }

        public void setKEYWORD(String KEYWORD) {
            this.KEYWORD = KEYWORD;
        }

        public String getHITS() {
            return HITS;
        }

        public void setHITS(String HITS) {
            this.HITS = HITS;
        }

        public String getADDER() {
            return ADDER;
        }

        public void setADDER(String ADDER) {
            this.ADDER = ADDER;
        }

        public String getADD_TIME() {
            return ADD_TIME;
        }

        public void setADD_TIME(String ADD_TIME) {
            this.ADD_TIME = ADD_TIME;
        }

        /**
         * Values are not quoted and a null shows as the bare word null, for example [DataBase]
         * KEYWORD_ID=1,TYPE=null,KEYWORD=abc,HITS=3,ADDER=null,ADD_TIME=null.
         */
        @Override
        public String toString() {
            return "[DataBase] " +
                    "KEYWORD_ID=" + KEYWORD_ID +
                    ",TYPE=" + TYPE +
                    ",KEYWORD=" + KEYWORD +
                    ",HITS=" + HITS +
                    ",ADDER=" + ADDER +
                    ",ADD_TIME=" + ADD_TIME;
        }
    }
}
