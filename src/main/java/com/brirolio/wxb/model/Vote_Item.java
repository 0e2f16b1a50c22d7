/*
 * Holds a reply with a success flag, a text field named sql and a list of vote options, where each
 * option can be ordered by its vote count. Counts arrive as strings and are parsed only inside
 * compareTo, so bad count text shows up only when a list of options is sorted.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Vote_Item {

    private boolean status;
    private String sql;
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
     * Only this inner option class is Serializable; the outer reply is not.
     */
    public static class DataBean implements Serializable,Comparable<DataBean>{

        @SerializedName("ITEM_ID")
        private String ITEM_ID;
        @SerializedName("VOTE_ID")
        private String VOTE_ID;
        @SerializedName("ITEM_NAME")
        private String ITEM_NAME;
        @SerializedName("VOTE_COUNT")
        private String VOTE_COUNT;
        @SerializedName("VOTE_USER")
        private String VOTE_USER;

        public String getITEM_ID() {
            return ITEM_ID;
        }

        public void setITEM_ID(String ITEM_ID) {
            this.ITEM_ID = ITEM_ID;
        }

        public String getVOTE_ID() {
            return VOTE_ID;
        }

        public void setVOTE_ID(String VOTE_ID) {
            this.VOTE_ID = VOTE_ID;
        }

        public String getITEM_NAME() {
            return ITEM_NAME;
        }

        public void setITEM_NAME(String ITEM_NAME) {
            this.ITEM_NAME = ITEM_NAME;
        }

        public String getVOTE_COUNT() {
            return VOTE_COUNT;
        }

        public void setVOTE_COUNT(String VOTE_COUNT) {
            this.VOTE_COUNT = VOTE_COUNT;
        }

        public String getVOTE_USER() {
            return VOTE_USER;
        }

        public void setVOTE_USER(String VOTE_USER) {
            this.VOTE_USER = VOTE_USER;
        }

        /**
         * Orders options by numeric count, ascending under Collections.sort. For "12" against "9"
         * it compares 12 with 9 and returns 1, where a string comparison would put "12" first. A
         * null, empty, non-numeric or out-of-int-range count throws NumberFormatException.
         */
        @Override
        public int compareTo(DataBean ltem) {
            int count1=Integer.parseInt(this.VOTE_COUNT);
            int count2=Integer.parseInt(ltem.VOTE_COUNT);
            // Uses comparisons instead of count1 - count2, so large counts of opposite sign cannot
            // overflow into the wrong result.
            return count1>count2?1:(count1<count2?-1:0);
        }
    }
}
