/*
 * Static helpers for the line-based text protocol used with the devices and for showing its
 * values. They join request lines with CRLF, split replies on CRLF or on another delimiter, format
 * decimals, turn status codes into labels, and check a pipe-separated list of user IDs for write
 * permission. login sends the device ID and password to the device's own URL. On an "OK" reply it
 * reads ADDR and SID from the second and third lines, stores them on the Monitor, and then writes
 * them to the server's equipment record.
 */
package com.brirolio.wxb.app.monitor;

import android.text.TextUtils;
import android.util.Log;

import com.brirolio.wxb.app.monitor.network.DataApi;
import com.brirolio.wxb.app.monitor.network.MonitorNetwork;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.IEquipmentApi;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MonitorUtil {
    /**
     * 字符串拼接，每段后加\r\n
     */
    public static String quary(String... sql) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < sql.length; i++) {
            result.append(sql[i]);
            result.append("\r\n");
        }
        return result.toString();
    }

    /**
     * 按\r\n拆分成数组
     */
    public static String[] getSqlite(String result) {
        String[] sqlite;
        String pattern = "\\r\\n";
        // String.split drops trailing empty strings, so getSqlite(quary("A","B")) returns
        // ["A","B"] with no empty third element.
        sqlite = result.split(pattern);
        return sqlite;
    }

    /**
     * 按指定分隔符拆分成数组
     */
    public static String[] toSqlite(String result, String splites) {
        String[] sqlite;
        String pattern = splites;
        // splites is used as a regular expression, so characters such as "|" or "." must be
        // escaped by the caller; "=" works as written.
        sqlite = result.split(pattern);
        return sqlite;
    }

    /**
     * 保留小数：lenght小于2时原样返回，否则最多保留两位
     */
    public static String retainDecimal(double number, int lenght) {

        String result;
        // Only whether lenght is below 2 matters. Below 2, Double's own text is used, so 3.14159
        // stays "3.14159". Otherwise "#.##" keeps at most two places and drops trailing zeros, so
        // 3.14159 gives "3.14", 3.10 gives "3.1" and 2.0 gives "2".
        if (lenght < 2) {
            result = number + "";
        } else {
            DecimalFormat df = new DecimalFormat("#.##");
            result = df.format(number);
        }

        return result;
    }


    /**
     * 截取小数点后几位
     *
     * @param number 数字
     * @param digit  小数位数
     */
    public static String retainDecimal(String number, int digit) {
        // This truncates and does not round: "1.378" with digit 2 gives "1.37", and "1.3" with
        // digit 2 stays "1.3". Input without "." is returned unchanged.
        String s = number;
        if (number.contains(".")) {
            // 取整数部分
            s = number.substring(0, number.indexOf("."));
            String di;
            // 小数位数大于等于实际位数  如值为：1.3   保留两位  结果为  1.3
            if (number.length() <= number.indexOf(".") + 1 + digit) {
                di = number.substring(number.indexOf(".") + 1, number.length());
            }else { // 小数位数小于实际位数  如值为：1.34   保留一位  结果为  1.3
                di = number.substring(number.indexOf(".") + 1, number.indexOf(".") + 1 + digit);
            }
            s = s + "." + di;
        }
        return s;
    }

    /**
     * Codes other than 0, 2, 4, 5, 6 and 11 return null, so callers must allow for a null label.
     */
    public static String getStatus(String status) {
        if (status.equals("0")) {
            return "未登录";
        } else if (status.equals("2")) {
            return "正常";
        } else if (status.equals("4")) {
            return "数据词典初始化";
        } else if (status.equals("5")) {
            return "下载状态";
        } else if (status.equals("6")) {
            return "错误";
        } else if (status.equals("11")) {
            return "透传";
        }
        return null;
    }


    /**
     * 当前用户是否在写入权限列表中
     */
    public static boolean havePermissionWrite(String writeEquid) {
        boolean result = false;
        if (!TextUtils.isEmpty(writeEquid)) {
            // The pipe is escaped because split takes a regex. "|12|34|" splits to ["", "12",
            // "34"], so user "34" matches as a whole entry while "3" does not. Empty input returns
            // false.
            String[] split = writeEquid.split("\\|");
            List<String> ids = new ArrayList<>();
            for (String s : split) {
                ids.add(s);
            }
            if (ids.size() > 0) {
                if (ids.contains(LMSaveInfo.getInstance().getString("USER_ID"))) {
                    result = true;
                }
            }
        }
        return result;
    }


    /**
     * 登录下位机
     */
    public static void login(final AllMonitor.Monitor monitor) {

        // The login body is a form string of the device ID and password.
        String user = "GRM=" + monitor.getDEVICE_ID() + "&PASS=" + monitor.getPASSWORD();
        Log.i("USER", "用户：" + monitor.getDEVICE_ID());
        // The Retrofit API is built for this monitor's own URL, not the central server.
        MonitorNetwork.getInstance().getApi(monitor.getURL(), DataApi.class).login(user).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String[] sqlite = MonitorUtil.getSqlite(response.body());
                    // The reply is expected as CRLF lines: "OK", then "key=addr", then "key=sid".
                    // For "OK\r\nA=12\r\nS=ab", addr becomes "12" and sid becomes "ab".
                    if (sqlite[0].equals("OK")) {
                        String addr = MonitorUtil.toSqlite(sqlite[1], "=")[1];
                        String sid = MonitorUtil.toSqlite(sqlite[2], "=")[1];
                        // The Monitor passed in is changed in place, so any holder of the same
                        // object sees the new ADDR and SID once the reply arrives.
                        monitor.setADDR(addr);
                        monitor.setSID(sid);
                        updateDeviceADDRAndSID(monitor);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });

    }

    /**
     * 更新登录成功返回的ADDR和SID
     */
    private static void updateDeviceADDRAndSID(AllMonitor.Monitor monitor) {
        Map<String, String> map = new HashMap<>();
        // "D[...]" entries name the columns to set and "W" is the where clause, the same map
        // format MonitorActivity uses for its query; DEVICE_ID "A1" gives "DEVICE_ID='A1'".
        map.put("D[ADDR]", monitor.getADDR());
        map.put("D[SID]", monitor.getSID());
        map.put("W", "DEVICE_ID='" + monitor.getDEVICE_ID() + "'");
        // The server's answer is not read; the local Monitor already holds the new values either
        // way.
        NetClient.getInstance().getApi(IEquipmentApi.class).updateEquip(map).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {


            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {

            }
        });
    }



}
