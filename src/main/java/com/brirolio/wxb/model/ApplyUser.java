/*
 * Holds one user-list response: a boolean status flag, the SQL text returned with it and a list of
 * user rows, each a DataBean of column values. Both the outer class and DataBean have only
 * getters, with no setters or constructors, so every field keeps its Java default (false, null or
 * 0) unless filled from outside by reflection. Nothing links status to data, so getData may be
 * null or empty whatever isStatus returns. Flags and codes are kept as strings, so callers compare
 * them with equals against string values rather than as numbers.
 */
package com.brirolio.wxb.model;

import java.util.List;

public class ApplyUser {

    /**
     * Stays false unless set from outside, so an unset flag reads the same as a reported failure.
     */
    private boolean status;
    /**
     * Only handed back through getSql; nothing here parses or runs it.
     */
    private String sql;
    /**
     * Rows keep the order they were supplied in; the list is null until filled, so check for null
     * before iterating.
     */
    private List<DataBean> data;

    public boolean isStatus() {
        return status;
    }

    public String getSql() {
        return sql;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Static nested class, so a row needs no enclosing ApplyUser. Field names match the
     * upper-case, underscore keys in the list below and carry no annotations, so renaming a field
     * changes the name any reflection-based mapping sees.
     */
    public static class DataBean {
        /**
         * UID : 用户唯一标识
         * USER_ID : 用户名称
         * USER_NAME : 用户姓名
         * BYNAME : 别名，用逗号分隔
         * POST_PRIV : 用户是否为管理员
         * DEPT_ID : 部门
         * DEPT_ID_OTHER : 可查看部门
         * SEX : 性别
         * IS_LUNAR : 日历类别（公历为0，农历为1）
         * TEL_NO_DEPT : 部门电话
         * FAX_NO_DEPT : 部门传真
         * ADD_HOME : 家庭住址
         * POST_NO_HOME : 邮编
         * TEL_NO_HOME : 电话
         * AVATAR : 头像编号
         * CALL_SOUND : 来电铃声
         * LAST_VISIT_TIME : 登录时间
         * LAST_PASS_TIME : 最近修改密码日期
         * ONLINE : 用户是否上线，1 为在线，0为不在线
         * ON_STATUS : 上次用户在线状态
         * ATTEND_STATUS : 用户是否要考勤签到
         * MOBIL_NO_HIDDEN : 手机号对其他人是否隐藏（隐藏：1）
         * USER_NO : 用户自定义排序
         * NOT_LOGIN : 是否禁止登录
         * NOT_VIEW_USER : 具有屏蔽其他用户登录权限的用户
         * NOT_SEARCH : 允许被查询
         * BIND_IP : 绑定IP
         * LAST_VISIT_IP : 最近登录IP
         * WEATHER_CITY : 城市名称
         * REMARK : 备注
         * MY_STATUS : 我的状态
         * LIMIT_LOGIN : 限制在非上班时间登录
         * PHOTO : 用户头像名
         * IM_RANGE : 用户聊天独立设置
         * LEAVE_TIME : 休假设置
         * SECRET_LEVEL : 保密级别
         * PRIV_NO : 角色编号
         * FUNC_ID_STR : 菜单权限
         */

        private String UID;
        private String USER_ID;
        private String USER_NAME;
        private String BYNAME;
        private String PASSWORD;
        /**
         * USER_PRIV, USER_PRIV_NO and USER_PRIV_NAME are separate strings, and nothing here checks
         * that they agree with each other or with the int PRIV_NO.
         */
        private String USER_PRIV;
        private String USER_PRIV_NO;
        private String USER_PRIV_NAME;
        private String POST_PRIV;
         //所属部门
        private String DEPT_ID;
        /**
         * Held as one raw string; any splitting into several department ids is left to callers.
         */
        private String DEPT_ID_OTHER;
        private String SEX;
        private String BIRTHDAY;
        /**
         * A string, not a boolean, so test it with equals against the code values rather than
         * converting it.
         */
        private String IS_LUNAR;
        private String TEL_NO_DEPT;
        private String FAX_NO_DEPT;
        private String ADD_HOME;
        private String POST_NO_HOME;
        private String TEL_NO_HOME;
        private String MOBIL_NO;
        private String EMAIL;
        private String OICQ_NO;
        private String MSN;
        private String AVATAR;
        private String CALL_SOUND;
        /**
         * This and LAST_PASS_TIME are plain text, so sorting them as strings orders them correctly
         * only if every value uses the same fixed-width format.
         */
        private String LAST_VISIT_TIME;
        private String SMS_ON;
        private String LAST_PASS_TIME;
         //是否在线
        private String ONLINE;
        private String ON_STATUS;
        private String ATTEND_STATUS;
        private String MOBIL_NO_HIDDEN;
        private String USER_PRIV_OTHER;
        /**
         * A sort key kept as a string: compared as text, "10" comes before "9", so convert it to a
         * number before ordering by it.
         */
        private String USER_NO;
        private String NOT_LOGIN;
        private String NOT_VIEW_USER;
        private String NOT_SEARCH;
        private String BIND_IP;
        private String LAST_VISIT_IP;
        private String WEATHER_CITY;
        private String REMARK;
        private String MY_STATUS;
        private String LIMIT_LOGIN;
        private String PHOTO;
        private String IM_RANGE;
        private String LEAVE_TIME;
        private String SECRET_LEVEL;
        private String FUNC_ID_STR;

        /**
         * The getter sits before its field, which Java allows. It returns 0 when PRIV_NO was never
         * set, so an unset value looks the same as an explicit 0.
         */
        public int getPRIV_NO() {
            return PRIV_NO;
        }

        /**
         * The only int column in DataBean; every other column, numeric or not, is a String.
         */
        private int PRIV_NO;

        public String getUID() {
            return UID;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public String getUSER_NAME() {
            return USER_NAME;
        }

        public String getBYNAME() {
            return BYNAME;
        }

        public String getPASSWORD() {
            return PASSWORD;
        }

        public String getUSER_PRIV() {
            return USER_PRIV;
        }

        public String getUSER_PRIV_NO() {
            return USER_PRIV_NO;
        }

        public String getUSER_PRIV_NAME() {
            return USER_PRIV_NAME;
        }

        public String getPOST_PRIV() {
            return POST_PRIV;
        }

        /**
         * POST_DEPT is declared just after this getter and is a plain string like its neighbours.
         */
        public String getPOST_DEPT() {
            return POST_DEPT;
        }

        private String POST_DEPT;

        public String getDEPT_ID() {
            return DEPT_ID;
        }

        public String getDEPT_ID_OTHER() {
            return DEPT_ID_OTHER;
        }

        public String getSEX() {
            return SEX;
        }

        public String getBIRTHDAY() {
            return BIRTHDAY;
        }

        public String getIS_LUNAR() {
            return IS_LUNAR;
        }

        public String getTEL_NO_DEPT() {
            return TEL_NO_DEPT;
        }

        public String getFAX_NO_DEPT() {
            return FAX_NO_DEPT;
        }

        public String getADD_HOME() {
            return ADD_HOME;
        }

        public String getPOST_NO_HOME() {
            return POST_NO_HOME;
        }

        public String getTEL_NO_HOME() {
            return TEL_NO_HOME;
        }

        public String getMOBIL_NO() {
            return MOBIL_NO;
        }

        public String getEMAIL() {
            return EMAIL;
        }

        public String getOICQ_NO() {
            return OICQ_NO;
        }

        public String getMSN() {
            return MSN;
        }

        public String getAVATAR() {
            return AVATAR;
        }

        public String getCALL_SOUND() {
            return CALL_SOUND;
        }

        public String getLAST_VISIT_TIME() {
            return LAST_VISIT_TIME;
        }

        public String getSMS_ON() {
            return SMS_ON;
        }

        public String getLAST_PASS_TIME() {
            return LAST_PASS_TIME;
        }

        public String getONLINE() {
            return ONLINE;
        }

        public String getON_STATUS() {
            return ON_STATUS;
        }

        public String getATTEND_STATUS() {
            return ATTEND_STATUS;
        }

        public String getMOBIL_NO_HIDDEN() {
            return MOBIL_NO_HIDDEN;
        }

        public String getUSER_PRIV_OTHER() {
            return USER_PRIV_OTHER;
        }

        public String getUSER_NO() {
            return USER_NO;
        }

        public String getNOT_LOGIN() {
            return NOT_LOGIN;
        }

        public String getNOT_VIEW_USER() {
            return NOT_VIEW_USER;
        }

        public String getNOT_SEARCH() {
            return NOT_SEARCH;
        }

        public String getBIND_IP() {
            return BIND_IP;
        }

        public String getLAST_VISIT_IP() {
            return LAST_VISIT_IP;
        }

        public String getWEATHER_CITY() {
            return WEATHER_CITY;
        }

        public String getREMARK() {
            return REMARK;
        }

        public String getMY_STATUS() {
            return MY_STATUS;
        }

        public String getLIMIT_LOGIN() {
            return LIMIT_LOGIN;
        }

        public String getPHOTO() {
            return PHOTO;
        }

        public String getIM_RANGE() {
            return IM_RANGE;
        }

        public String getLEAVE_TIME() {
            return LEAVE_TIME;
        }

        public String getSECRET_LEVEL() {
            return SECRET_LEVEL;
        }

        /**
         * Returns the whole raw string; any parsing into separate menu ids is up to the caller.
         */
        public String getFUNC_ID_STR() {
            return FUNC_ID_STR;
        }
    }

}
