package com.brirolio.wxb.model;

import java.io.Serializable;

/**
 * 工作总结
 */
public class WorkSummarizeInfo implements Serializable {
    private String TITLE;
    private String TYPE;
    private String TIME;
    private String DEPT_NAME;
    private String USER_NAME;
    private String CONNET;

    public String getTITLE() {
        return TITLE;
    }

    public String getTYPE() {
        return TYPE;
    }

    public String getTIME() {
        return TIME;
    }

    public String getDEPT_NAME() {
        return DEPT_NAME;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public String getCONNET() {
        return CONNET;
    }
}
