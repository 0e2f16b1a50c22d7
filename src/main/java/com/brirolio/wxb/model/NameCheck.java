package com.brirolio.wxb.model;

import java.io.Serializable;

/**
 * 可勾选的名称
 */
public class NameCheck implements Serializable {
    private String ID;
    private String NAME;
    private boolean checked;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
