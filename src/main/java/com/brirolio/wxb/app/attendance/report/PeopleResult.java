/*
 * Holds one sign-in status label with the number of people who signed in and who did not. Both
 * counts start at zero and are raised one at a time by the add methods. The plural-named getters
 * return the count with the "人" suffix for display, for example 3 becomes "3人", while the singular
 * getters return the raw int.
 */
package com.brirolio.wxb.app.attendance.report;

import android.util.Log;

public class PeopleResult {
    private String sign_status;//签到状态  汉字

    private int signed_number = 0;  //签到人数
    private int nosign_number = 0;

    public String getSign_status() {
        return sign_status;
    }

    public void setSign_status(String sign_status) {
        this.sign_status = sign_status;
    }

    public String getSigned_numbers() {
        return signed_number + "人";
    }

    public int getSigned_number() {
        return signed_number;
    }

    public void setSigned_number(int signed_number) {
        this.signed_number = signed_number;
    }

    /**
     * Increments by one and logs the new total; there is no upper bound check.
     */
    public void addSigned_number() {
        signed_number++;
        Log.d(PeopleResult.class.getSimpleName(), "signed_number:" + signed_number);
    }

    public String getNosign_numbers() {
        return nosign_number + "人";
    }

    public int getNosign_number() {
        return nosign_number;
    }

    public void setNosign_number(int nosign_number) {
        this.nosign_number = nosign_number;
    }

    public void addNosign_number() {
        nosign_number++;
    }

    @Override
    public String toString() {
        return "PeopleResult{" +
                "sign_status='" + sign_status + '\'' +
                ", signed_number=" + signed_number +
                ", nosign_number=" + nosign_number +
                '}';
    }
}
