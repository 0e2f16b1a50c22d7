/*
 * Holds a login response with status, sql and login values bound to JSON keys by Gson. status and
 * sql have getters only, because Gson writes private fields directly, while callers can also
 * change login through setLogin.
 */
package com.brirolio.wxb.model;

import com.google.gson.annotations.SerializedName;

public class SyncLoginResult {

    @SerializedName("status")
    private boolean status;
    @SerializedName("sql")
    private String sql;
    @SerializedName("login")
    private boolean login;

    public boolean isStatus() {
        return status;
    }

    public String getSql() {
        return sql;
    }

    @Override
    public String toString() {
        return "SyncLoginResult{" +
                "status=" + status +
                ", sql='" + sql + '\'' +
                ", login=" + login +
                '}';
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
