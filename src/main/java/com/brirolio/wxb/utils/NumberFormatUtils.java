package com.brirolio.wxb.utils;

/**
 * 输入格式校验
 */
public class NumberFormatUtils {

    /** 手机号：1 开头 11 位 */
    public static boolean phoneNumber(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /** 座机：区号-号码，区号可省 */
    public static boolean landLineNUmber(String s) {
        return s != null && s.matches("(0\\d{2,3}-?)?\\d{7,8}");
    }

    public static boolean emailValidation(String s) {
        return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** QQ 号：5-11 位，不以 0 开头 */
    public static boolean qqNumber(String s) {
        return s != null && s.matches("[1-9]\\d{4,10}");
    }

    /** 密码：6～12 位字母或数字 */
    public static boolean passwordRegex(String s) {
        return s != null && s.matches("[A-Za-z0-9]{6,12}");
    }

    /** 账号：字母开头，4～16 位字母、数字或下划线，或手机号 */
    public static boolean accountRegex(String s) {
        return s != null && (s.matches("[A-Za-z]\\w{3,15}") || phoneNumber(s));
    }
}
