/*
 * Wraps a reply with a status flag, an sql string and a list of DataBean rows, each holding an
 * identifier, a name, an equipment string, a crew number, an authorized string, a MAGE string and
 * a permission flag. Field names are used as they stand, with no annotations mapping other key
 * names onto them. Every field is reached through a plain getter and setter.
 */
package com.brirolio.wxb.model;

import java.io.Serializable;
import java.util.List;

public class PlcInfoResult {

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
     * The data list prints through List.toString. DataBean defines no toString, so each element
     * shows only its class name and hash.
     */
    @Override
    public String toString() {
        return "PlcInfoResult{" +
                "status=" + status +
                ", sql='" + sql + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean implements Serializable {

        private String PLCID;
        private String NAME;
        private String WIRTE_EQUIP;
        /**
         * Defaults to 0 when never set.
         */
        private int CREW;
        private String AUTHORIZED;
        private String MAGE;
        /**
         * Stays false until setIspermiss sets it or the input supplies a true value; it is read
         * through ispermiss(), not an is-prefixed getter.
         */
        private boolean ispermiss;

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

        public String getAUTHORIZED() {
            return AUTHORIZED;
        }

        public void setAUTHORIZED(String AUTHORIZED) {
            this.AUTHORIZED = AUTHORIZED;
        }

        public int getCREW() {
            return CREW;
        }

        public void setCREW(int CREW) {
            this.CREW = CREW;
        }

        public String getMAGE() {
            return MAGE;
        }

        public void setMAGE(String MAGE) {
            this.MAGE = MAGE;
        }

        public String getWIRTE_EQUIP() {
            return WIRTE_EQUIP;
        }

        public void setWIRTE_EQUIP(String WIRTE_EQUIP) {
            this.WIRTE_EQUIP = WIRTE_EQUIP;
        }

        public boolean ispermiss() {
            return ispermiss;
        }

        public void setIspermiss(boolean ispermiss) {
            this.ispermiss = ispermiss;
        }
    }
}
