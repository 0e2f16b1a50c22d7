/*
 * Builds the list of module IDs a user may access from two stored comma-separated strings, one for
 * the department and one for the person, and joins such a list back into one string. The class is
 * a lazily created singleton.
 */
package com.brirolio.wxb.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限列表工具类
 */
public class PermissionUtils {

    private static PermissionUtils instance;

    private PermissionUtils() {
    }

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized PermissionUtils getInstance() {
        if (instance == null)
            instance = new PermissionUtils();
        return instance;
    }

    /**
     * Returns the union of the department IDs and the personal IDs from stored comma lists, with
     * personal IDs first and department IDs appended if missing. Example: "1,2" and "2,3" give
     * [2,3,1]. Returns an empty list when both are empty.
     */
    public List<String> getModuleIDs() {
        List<String> deptFuncIdList;
        List<String> funcIdList;
        String deptFuncId = LMSaveInfo.getInstance().getString("DEPT_FUNC_ID");         //部门权限
        String funcIdStr = LMSaveInfo.getInstance().getString("FUNC_ID_STR");           //个人权限
        // When both strings are present they are merged. With only one present it is returned
        // split as it is, and with neither an empty list comes back.
        if (!TextUtils.isEmpty(deptFuncId) && !TextUtils.isEmpty(funcIdStr)) {
            String[] aDeptFuncId = deptFuncId.split(",");
            String[] aFuncIdStr = funcIdStr.split(",");
            deptFuncIdList = new ArrayList<>();
            funcIdList = new ArrayList<>();
            for (int i = 0; i < aDeptFuncId.length; i++) {
                deptFuncIdList.add(aDeptFuncId[i]);
            }
            for (int i = 0; i < aFuncIdStr.length; i++) {
                funcIdList.add(aFuncIdStr[i]);
            }
            // Only department IDs are checked against the personal list, so a duplicate inside the
            // personal string itself is kept. Each contains call is a linear scan.
            for (int i = 0; i < deptFuncIdList.size(); i++) {
                if (!funcIdList.contains(deptFuncIdList.get(i))) {
                    funcIdList.add(deptFuncIdList.get(i));
                }
            }
        } else if (!TextUtils.isEmpty(deptFuncId)) {
            String[] aDeptFuncId = deptFuncId.split(",");
            deptFuncIdList = new ArrayList<>();
            for (int i = 0; i < aDeptFuncId.length; i++) {
                deptFuncIdList.add(aDeptFuncId[i]);
            }
            return deptFuncIdList;
        } else if (!TextUtils.isEmpty(funcIdStr)) {
            String[] aFuncIdStr = funcIdStr.split(",");
            funcIdList = new ArrayList<>();
            for (int i = 0; i < aFuncIdStr.length; i++) {
                funcIdList.add(aFuncIdStr[i]);
            }
        } else {
            return new ArrayList<>();
        }
        return funcIdList;
    }

    /**
     * Joins with commas and no trailing separator, e.g. ["2","3","1"] gives "2,3,1". An empty list
     * gives "".
     */
    public String getModuleIDs(List<String> list) {
        StringBuffer modulelist = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                modulelist.append(list.get(i));
            } else {
                modulelist.append(list.get(i) + ",");
            }
        }
        return modulelist.toString();

    }
}
