package com.brirolio.wxb.network;

import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.model.ApplyUser;
import com.brirolio.wxb.model.LoginResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.model.SyncLoginResult;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.google.gson.JsonSyntaxException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The app's network/*Api calls against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetClientTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
    }

    @Test
    public void selectTakesFieldsWhereOrderAndLimit() throws Exception {
        String uid = TestServer.execute("INSERT INTO user (USER_ID, PASSWORD, USER_NAME, DEPT_ID) VALUES (?, ?, ?, ?)",
                "zhangsan", "secret", "张三", "1");
        try {
            Map<String, String> map = new HashMap<>();
            map.put("F", "UID|USER_ID|USER_NAME");
            map.put("W", "DEPT_ID=1");
            map.put("O[UID]", "DESC");
            map.put("L[0]", "1");
            final LoginResult[] reply = new LoginResult[1];
            NetClient.getInstance().getUserApi().getAllUser(map).enqueue(new Callback<LoginResult>() {
                @Override
                public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                    reply[0] = response.body();
                }

                @Override
                public void onFailure(Call<LoginResult> call, Throwable t) {
                }
            });
            TestServer.waitFor(() -> reply[0] != null);
            assertTrue(reply[0].isStatus());
            assertEquals(1, reply[0].getData().size());
            assertEquals(Integer.parseInt(uid), reply[0].getData().get(0).getUID());
            assertEquals("张三", reply[0].getData().get(0).getUSER_NAME());
            assertNull(reply[0].getData().get(0).getPASSWORD());

            // no row: status false with data as text, so the list doesn't parse and the caller's onFailure runs
            assertThrows(JsonSyntaxException.class, () -> NetClient.getInstance().getUserApi()
                    .login("(USER_ID='zhangsan' and PASSWORD='x')").execute());
        } finally {
            TestServer.execute("DELETE FROM user WHERE UID=?", uid);
        }
    }

    @Test
    public void twoTableJoinGivesTheUsersPermissions() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("W", "user.USER_ID='" + TestServer.ADMIN_ID + "'");
        map.put("F", "user_priv.FUNC_ID_STR|user.USER_PRIV");
        ApplyUser reply = NetClient.getInstance().getApplyApi().getPermission(map).execute().body();

        assertTrue(reply.isStatus());
        assertEquals(1, reply.getData().size());
        assertEquals(TestServer.query("SELECT FUNC_ID_STR FROM user_priv WHERE USER_PRIV=1").get(0).get("FUNC_ID_STR"),
                reply.getData().get(0).getFUNC_ID_STR());
    }

    @Test
    public void insertAndUpdateStoreTheDValues() throws Exception {
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("D[DEPT_NAME]", RequestBody.create(null, "O'Neil 研发部"));
        parts.put("D[DEPT_PARENT]", RequestBody.create(null, "1"));
        Result inserted = NetClient.getInstance().getDepartmentApi().insertDEPT(parts).execute().body();
        String id = inserted.getData();
        try {
            assertTrue(inserted.isStatus());
            assertEquals("O'Neil 研发部", TestServer.query("SELECT DEPT_NAME FROM department WHERE DEPT_ID=?", id)
                    .get(0).get("DEPT_NAME"));

            Map<String, RequestBody> change = new HashMap<>();
            change.put("D[DEPT_NAME]", RequestBody.create(null, "财务部"));
            Result updated = NetClient.getInstance().getDepartmentApi().updataDEPT("DEPT_ID=" + id, change)
                    .execute().body();
            assertTrue(updated.isStatus());
            assertEquals("财务部", TestServer.query("SELECT DEPT_NAME FROM department WHERE DEPT_ID=?", id)
                    .get(0).get("DEPT_NAME"));
            assertEquals("综合办公室", TestServer.query("SELECT DEPT_NAME FROM department WHERE DEPT_ID=1")
                    .get(0).get("DEPT_NAME"));
        } finally {
            TestServer.execute("DELETE FROM department WHERE DEPT_ID=?", id);
        }
    }

    @Test
    public void tokenInterceptorLogsInAgainWhenTheSessionExpired() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("selStr", "select");
        map.put("table", "sys_menu");
        TestServer.expireSession();
        SyncLoginResult reply = NetClient.getInstance().getUserApi().synclogin(map).execute().body();
        assertTrue(reply.isStatus());
        assertTrue(reply.isLogin());

        // with a wrong saved password the login is refused once and the call still answers
        LMSaveInfo.getInstance().putString("PASSWORD", "wrong");
        TestServer.expireSession();
        reply = NetClient.getInstance().getUserApi().synclogin(map).execute().body();
        assertTrue(reply.isStatus());
        assertFalse(reply.isLogin());
        LMSaveInfo.getInstance().putString("PASSWORD", TestServer.ADMIN_PASSWORD);
    }
}
