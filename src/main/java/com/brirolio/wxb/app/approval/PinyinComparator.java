/*
 * Orders users by their LETTER field. "@" sorts before everything, "#" sorts after everything, and
 * other letters use plain string order, so "@" < "A" < "Z" < "#".
 */
package com.brirolio.wxb.app.approval;

import com.brirolio.wxb.model.UserInfo;

import java.util.Comparator;

public class PinyinComparator implements Comparator<UserInfo> {

    @Override
    public int compare(UserInfo o1, UserInfo o2) {
        if (o1.getLETTER().equals(o2.getLETTER())) {
            return 0;
        } else if (o1.getLETTER().equals("@")
                || o2.getLETTER().equals("#")) {
            return -1;
        } else if (o1.getLETTER().equals("#")
                || o2.getLETTER().equals("@")) {
            return 1;
        } else {
            return o1.getLETTER().compareTo(o2.getLETTER());
        }
    }

}
