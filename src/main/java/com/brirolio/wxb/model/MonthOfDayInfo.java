/*
 * Plain mutable holder of time strings, an address, a mark, a photo list and an int signStatus
 * that pairs with the five constants below. It has no parsing or logic, so other code sets each
 * field and reads it back.
 */
package com.brirolio.wxb.model;

import java.util.ArrayList;

public class MonthOfDayInfo {

    /**
     * Status codes 1 to 5 for signStatus. setSignStatus accepts any int, so values outside this
     * set pass through unchecked.
     */
    public static final int LATER = 1;
    public static final int OVER = 2;
    public static final int NO_SIGN = 3;
    public static final int EARLY = 4;
    public static final int OVERTIME = 5;

    private String m;
    private String later;
    private String signTime;
    private String signInTime;
    private String address;
    private int signStatus;
    private String mark;
    /**
     * Starts null. The setter stores the caller's list itself, so later changes to that list show
     * up here.
     */
    private ArrayList<String> photos;

    public String getLater() {
        return later;
    }

    public void setLater(String later) {
        this.later = later;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getSignInTime() {
        return signInTime;
    }

    public void setSignInTime(String signInTime) {
        this.signInTime = signInTime;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getAddress() {
        return address;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }
}
