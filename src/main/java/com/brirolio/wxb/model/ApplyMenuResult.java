/*
 * Holds a reply with a success flag, a sql string and a list of ApplyMenu entries. Each entry
 * describes a menu by ID, code, name, image, extension, type, father and son codes, order,
 * function text and intro. Entries expose getters only.
 */
package com.brirolio.wxb.model;

import java.util.List;

public class ApplyMenuResult {

    private boolean status;
    private String sql;
    private List<ApplyMenu> data;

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

    public List<ApplyMenu> getData() {
        return data;
    }

    public void setData(List<ApplyMenu> data) {
        this.data = data;
    }

    /**
     * With private fields and no setters, outside code cannot fill an entry through methods.
     * Values arrive only through reflective field writes such as a JSON parser's, and unset fields
     * stay 0 or null.
     */
    public static class ApplyMenu {

        /**
         * Unlike ApplyFunction, entries are not Comparable, so ordering by MY_ORDER needs an
         * explicit comparator.
         */
        private int MY_ORDER;
        private int MENU_ID;
        private String FUNC_TEXT;
        /**
         * An int here, unlike the String MENU_CODE of ApplyFunction, so a missing code reads as 0
         * rather than null.
         */
        private int MENU_CODE;
        private String MENU_NAME;
        private String IMAGE;
        private String MENU_EXT;
        private String MENU_TYPE;
        private String FATHER_CODE;
        private String SON_CODE;
        private String INTRO;

        public int getMENU_ID() {
            return MENU_ID;
        }

        public int getMENU_CODE() {
            return MENU_CODE;
        }

        public String getMENU_NAME() {
            return MENU_NAME;
        }

        public String getIMAGE() {
            return IMAGE;
        }

        public String getMENU_EXT() {
            return MENU_EXT;
        }

        public String getMENU_TYPE() {
            return MENU_TYPE;
        }

        public String getFATHER_CODE() {
            return FATHER_CODE;
        }

        public String getSON_CODE() {
            return SON_CODE;
        }

        public String getINTRO() {
            return INTRO;
        }
        public int getMY_ORDER() {
            return MY_ORDER;
        }
        public String getFUNC_TEXT() {
            return FUNC_TEXT;
        }

    }
}
