/*
 * Holds a reply with a success flag, a sql string and a list of ApplyFunction entries. Each entry
 * carries a code, name, ID, order, image, menu and son codes and text, plus two boolean flags that
 * start false until their setters run. Entries are Comparable by MY_ORDER, so sorting a data list
 * puts them in ascending order. They are Serializable, so an entry can be written with Java object
 * serialization.
 */
package com.brirolio.wxb.model;

import java.io.Serializable;
import java.util.List;

public class ApplyFuncResult {

    private boolean status;
    /**
     * Kept as text; nothing in this class reads or runs it.
     */
    private String sql;
    private List<ApplyFunction> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public List<ApplyFunction> getData() {
        return data;
    }

    public void setData(List<ApplyFunction> data) {
        this.data = data;
    }

    /**
     * Serialization works because every field is a primitive or a String; a field of a
     * non-serializable type would make writing an entry throw.
     */
    public static class ApplyFunction implements Comparable<ApplyFunction>, Serializable {

        private String FUNC_CODE;
        private String FUNC_NAME;
        private int FUNC_ID;
        private int FUNC_REMARKS;
        private String FUNC_EXT;
        private String IMAGE;
        private int MY_ORDER;
        /**
         * A String here while ApplyMenu's MENU_CODE is an int, so matching a function to a menu
         * needs a conversion on one side.
         */
        private String MENU_CODE;
        private String SON_CODE;
        private String FUNC_TEXT;

        public String getSON_CODE() {
            return SON_CODE;
        }

        public void setSON_CODE(String SON_CODE) {
            this.SON_CODE = SON_CODE;
        }

        public String getFUNC_TEXT() {
            return FUNC_TEXT;
        }

        public void setFUNC_TEXT(String FUNC_TEXT) {
            this.FUNC_TEXT = FUNC_TEXT;
        }

        /**
         * Defaults to false. Its setter is setIsMenu and its getter isMenu, so bean tools that
         * pair accessors by name see two different property names.
         */
        private boolean isMenu;

        public boolean isMenu() {
            return isMenu;
        }

        public void setIsMenu(boolean menu) {
            isMenu = menu;
        }

        public int getFUNC_ID() {
            return FUNC_ID;
        }

        public String getMENU_CODE() {
            return MENU_CODE;
        }

        public void setMENU_CODE(String MENU_CODE) {
            this.MENU_CODE = MENU_CODE;
        }

        public String getFUNC_NAME() {
            return FUNC_NAME;
        }

        public void setFUNC_NAME(String FUNC_NAME) {
            this.FUNC_NAME = FUNC_NAME;
        }

        public String getFUNC_CODE() {
            return FUNC_CODE;
        }

        public void setFUNC_CODE(String FUNC_CODE) {
            this.FUNC_CODE = FUNC_CODE;
        }

        public String getFUNC_EXT() {
            return FUNC_EXT;
        }

        public void setIMAGE(String IMAGE) {
            this.IMAGE = IMAGE;
        }

        public void setMY_ORDER(int MY_ORDER) {
            this.MY_ORDER = MY_ORDER;
        }

        public void setFUNC_ID(int FUNC_ID) {
            this.FUNC_ID = FUNC_ID;
        }

        public void setFUNC_EXT(String FUNC_EXT) {
            this.FUNC_EXT = FUNC_EXT;
        }

        public void setFUNC_REMARKS(int FUNC_REMARKS) {
            this.FUNC_REMARKS = FUNC_REMARKS;
        }

        public int getFUNC_REMARKS() {

            return FUNC_REMARKS;
        }

        public int getMY_ORDER() {
            return MY_ORDER;
        }

        public String getIMAGE() {
            return IMAGE;
        }

        /**
         * Written by setIsSelect and read by isCheck; the names differ but both touch this one
         * field, which starts false.
         */
        private boolean isCheck;

        public boolean isCheck() {
            return isCheck;
        }

        public void setIsSelect(boolean isSelect) {
            this.isCheck = isSelect;
        }

        @Override
        public int compareTo(ApplyFunction another) {
            // Uses comparisons rather than subtraction, so extreme orders cannot overflow. For
            // example, MY_ORDER 2 against 7 gives -1 and sorts first. Equal orders give 0, and a
            // stable sort keeps them in list order. A null argument throws NullPointerException.
            return this.MY_ORDER > another.MY_ORDER ? 1 : (this.MY_ORDER < another.MY_ORDER ? -1 : 0);
        }
    }
}
