package com.brirolio.wxb.model;

/**
 * 下拉菜单的名称项
 */
public class PopName {
    private String name;

    public String getName() {
        return name;
    }
}
