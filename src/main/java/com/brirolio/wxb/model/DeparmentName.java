package com.brirolio.wxb.model;

import java.io.Serializable;

/**
 * 部门名称
 */
public class DeparmentName implements Serializable {
    private int DEPT_ID;
    private String DEPT_NAME;
    private int DEPT_PARENT;

    public int getDEPT_ID() {
        return DEPT_ID;
    }

    public void setDEPT_ID(int DEPT_ID) {
        this.DEPT_ID = DEPT_ID;
    }

    public String getDEPT_NAME() {
        return DEPT_NAME;
    }

    public void setDEPT_NAME(String DEPT_NAME) {
        this.DEPT_NAME = DEPT_NAME;
    }

    public void setDEPT_PARENT(int DEPT_PARENT) {
        this.DEPT_PARENT = DEPT_PARENT;
    }
}
