package com.brirolio.wxb.model;

/**
 * 报名信息（提交的json）
 */
public class News2 {
    private String userName;
    private String telephone;
    private String otherContact;
    private String supplement;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setOtherContact(String otherContact) {
        this.otherContact = otherContact;
    }

    public void setSupplement(String supplement) {
        this.supplement = supplement;
    }
}
