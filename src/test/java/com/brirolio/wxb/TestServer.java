package com.brirolio.wxb;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.brirolio.wxb.app.approval.AllUserActivity;
import com.brirolio.wxb.model.LoginResult;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.LMSaveInfo;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helper: one server stand-in per JVM (per Robolectric sandbox), the app pointed at it,
 * the seed administrator's login, direct table access and waiting for replies.
 * Call start() in @Before, before anything builds NetClient.
 */
public final class TestServer {
    public static final String ADMIN_ID = "admin";
    public static final String ADMIN_PASSWORD = "admin123";
    private static ApiServer server;

    private TestServer() {
    }

    /** Starts the stand-in once, sets wxb.base_url, and lets NetClient answer on the main looper as on Android. */
    public static synchronized ApiServer start() throws Exception {
        if (server == null) {
            // Retrofit then answers on the main looper, as on Android, for the clients built without NetClient too
            System.setProperty("java.vm.name", "Dalvik");
            server = new ApiServer(0);
            System.setProperty("wxb.base_url", "http://127.0.0.1:" + server.getPort());
            System.setProperty("wxb.plc_url", "http://127.0.0.1:" + server.getPort());
            Field field = NetClient.class.getDeclaredField("retrofit");
            field.setAccessible(true);
            Retrofit retrofit = (Retrofit) field.get(NetClient.getInstance());
            final Handler main = new Handler(Looper.getMainLooper());
            field.set(NetClient.getInstance(), retrofit.newBuilder().callbackExecutor(main::post).build());
        }
        return server;
    }

    /** Rows of a select on the stand-in's database, every value as text. */
    public static List<Map<String, String>> query(String sql, Object... args) throws Exception {
        return server.query(sql, args);
    }

    /** Logs in to the PLC cloud stand-in as the device and sends one command (OP) with its lines; gives the reply's lines. */
    public static String[] plc(String deviceId, String op, String... lines) throws Exception {
        String password = query("SELECT PASSWORD FROM plc WHERE DEVICE_ID=?", deviceId).get(0).get("PASSWORD");
        String[] login = post("/exlog", "GRM=" + deviceId + "&PASS=" + password);
        return post("/exdata?OP=" + op + "&SID=" + login[2].substring(4), String.join("\r\n", lines) + "\r\n");
    }

    private static String[] post(String path, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + server.getPort() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.next().split("\r\n");
        }
    }

    /** Runs an insert, update or delete on the stand-in's database; gives the new key or the row count. */
    public static String execute(String sql, String... args) throws Exception {
        return server.update(sql, Arrays.asList(args));
    }

    /** Idles the main looper until the condition holds; fails after thirty seconds (CI machines may have two cores). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // a row can be written before its reply reaches the app: wait for NetClient's calls to end too
            if (condition.getAsBoolean() && client().dispatcher().runningCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the reply");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static OkHttpClient client() {
        try {
            Field field = NetClient.class.getDeclaredField("okHttpClient");
            field.setAccessible(true);
            return (OkHttpClient) field.get(NetClient.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers the user picker that activity started (picker) with the given users, as the picker does: its RESULT_CODE and "userInfos". */
    public static void pickUsers(Activity activity, Intent picker, String... userIds) {
        List<UserInfo> users = new ArrayList<>();
        for (String userId : userIds) {
            UserInfo user = new UserInfo();
            user.setUSER_ID(userId);
            users.add(user);
        }
        shadowOf(activity).receiveResult(picker, AllUserActivity.RESULT_CODE, new Intent().putExtra("userInfos", (Serializable) users));
    }

    /** Gives the app a session id that the stand-in doesn't know, as when the server's session has expired. */
    public static void expireSession() throws Exception {
        HttpUrl url = HttpUrl.get(System.getProperty("wxb.base_url"));
        client().cookieJar()
                .saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "PHPSESSID=expired; Path=/")));
    }

    /** Logs the seed administrator in as LoginActivity does: its login call and the LMSaveInfo keys it saves. */
    public static UserInfo loginAdmin() throws Exception {
        start();
        LMSaveInfo info = LMSaveInfo.getInstance();
        info.putString("USER_ID", ADMIN_ID);
        info.putString("PASSWORD", ADMIN_PASSWORD);
        LoginResult result = NetClient.getInstance().getUserApi()
                .login("(USER_ID='" + ADMIN_ID + "' and PASSWORD='" + ADMIN_PASSWORD + "')").execute().body();
        UserInfo user = result.getData().get(0);
        info.putString("AVATAR", user.getAVATAR());
        info.putString("USER_NAME", user.getUSER_NAME());
        info.putString("BYNAME", user.getBYNAME());
        info.putString("SEX", user.getSEX());
        info.putString("BIRTHDAY", user.getBIRTHDAY());
        info.putString("OICQ_NO", user.getOICQ_NO());
        info.putString("EMAIL", user.getEMAIL());
        info.putString("ADD_HOME", user.getADD_HOME());
        info.putInt("UID", user.getUID());
        info.putString("USER_PRIV", user.getUSER_PRIV());
        info.putString("USER_PRIV_NAME", user.getUSER_PRIV_NAME());
        info.putInt("DEPT_ID", user.getDEPT_ID());
        info.putInt("JLK_ID", user.getJLK_ID());
        info.putString("TEL_NO_DEPT", user.getTEL_NO_DEPT());
        info.putString("MOBIL_NO", user.getMOBIL_NO());
        return user;
    }
}
