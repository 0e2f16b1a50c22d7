/*
 * Gson-mapped pair of fields serialized under the keys GRM and PASS; toString prints both values.
 */
package com.brirolio.wxb.app.monitor.plc.entity;

import com.google.gson.annotations.SerializedName;

public class PLCUser {

    @SerializedName("GRM")
    private String GRM;
    @SerializedName("PASS")
    private String PASS;

    public String getGRM() {
        return GRM;
    }

    public String getPASS() {
        return PASS;
    }

    public void setGRM(String GRM) {
        this.GRM = GRM;
    }

    public void setPASS(String PASS) {
        this.PASS = PASS;
    }

    @Override
    public String toString() {
        return "PLCUser{" +
                "GRM='" + GRM + '\'' +
                ", PASS='" + PASS + '\'' +
                '}';
    }
}
