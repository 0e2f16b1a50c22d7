package com.brirolio.wxb.app.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.permission.activity.ApplyItemActivity;
import com.brirolio.wxb.app.attendance.activity.AttendManaActivity;
import com.brirolio.wxb.app.permission.activity.CascadeFuncActivity;
import com.brirolio.wxb.app.permission.activity.DevActivity;
import com.brirolio.wxb.app.permission.activity.DevPermissionActivity;
import com.brirolio.wxb.app.permission.activity.FunctionSetActivity;
import com.brirolio.wxb.app.permission.activity.PermissionActivity;
import com.brirolio.wxb.app.permission.activity.PermissionSetting;
import com.brirolio.wxb.app.permission.activity.WriteDevActivity;
import com.brirolio.wxb.model.ApplyFuncResult;
import com.brirolio.wxb.model.UserPriv;
import com.google.gson.Gson;
import com.brirolio.wxb.ui.GridText;
import com.brirolio.wxb.utils.LMSaveInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Roles, functions and device permissions, through the screens the grid's "权限设置" row opens. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lays the list out and gives the row that shows text. */
    public static View row(final RecyclerView list, String text) {
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        return GridText.find(list, text);
    }

    public static String one(String sql, Object... args) throws Exception {
        return TestServer.query(sql, args).get(0).values().iterator().next();
    }

    /** Taps "确定" in the confirmation dialog that the screen shows. */
    public static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent fromGrid(int funcId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                Class.forName(one("SELECT FUNC_CODE FROM sys_function WHERE FUNC_ID=?", funcId)));
        intent.putExtra("NAME", one("SELECT FUNC_NAME FROM sys_function WHERE FUNC_ID=?", funcId));
        return intent;
    }

    private static RecyclerView page(ApplyItemActivity activity, int index) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return (RecyclerView) fragments.get(index).getView().findViewById(R.id.recycler_view);
    }

    /** The function pages of the role 普通员工 (USER_PRIV 400), opened from the permission screen. */
    private static ApplyItemActivity roleFunctions() throws Exception {
        PermissionActivity permission = open(PermissionActivity.class, fromGrid(1));
        assertEquals("权限设置", ((TextView) permission.findViewById(R.id.tv_title)).getText().toString());
        permission.findViewById(R.id.tv_priv).performClick();
        row((RecyclerView) permission.findViewById(R.id.recyclerview_user), "普通员工").findViewById(R.id.tv_name).performClick();
        Intent intent = shadowOf(permission).getNextStartedActivity();
        assertEquals(ApplyItemActivity.class.getName(), intent.getComponent().getClassName());

        final ApplyItemActivity apply = open(ApplyItemActivity.class, intent);
        TestServer.waitFor(() -> apply.getSupportFragmentManager().getFragments().size() >= 2);
        return apply;
    }

    @Test
    public void grantsFunctionsToARoleOnTwoPagesWithoutLosingEither() throws Exception {
        ApplyItemActivity apply = roleFunctions();
        try {
            row(page(apply, 0), "权限设置").performClick();
            TestServer.waitFor(() -> roleFunctionsAre("4,1"));
            row(page(apply, 1), "个人信息").performClick();
            TestServer.waitFor(() -> roleFunctionsAre("1"));
        } finally {
            TestServer.execute("UPDATE user_priv SET FUNC_ID_STR='4' WHERE USER_PRIV=400");
        }
    }

    @Test
    public void twoTicksBeforeTheFirstReplyAreBothSaved() throws Exception {
        RecyclerView page = page(roleFunctions(), 0);
        View first = row(page, "权限设置");
        View second = GridText.find(page, "用户管理");
        try {
            first.performClick();
            // the first update is stored, but its reply has not reached the screen yet
            for (long end = System.currentTimeMillis() + 30000; !roleFunctionsAre("4,1") && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
            }
            second.performClick();
            TestServer.waitFor(() -> roleFunctionsAre("4,1,2"));
        } finally {
            TestServer.execute("UPDATE user_priv SET FUNC_ID_STR='4' WHERE USER_PRIV=400");
        }
    }

    private static boolean roleFunctionsAre(String funcIds) {
        try {
            return funcIds.equals(one("SELECT FUNC_ID_STR FROM user_priv WHERE USER_PRIV=400"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void draggingAFunctionSavesTheNewOrder() throws Exception {
        PermissionActivity permission = open(PermissionActivity.class, fromGrid(1));
        permission.findViewById(R.id.tv_order).performClick();
        final FunctionSetActivity set = open(FunctionSetActivity.class, shadowOf(permission).getNextStartedActivity());
        TestServer.waitFor(() -> set.getSupportFragmentManager().getFragments().size() > 0);
        RecyclerView list = (RecyclerView) set.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        row(list, "权限设置");
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        try {
            ((ItemTouchHelper.Callback) callback.get(helper)).onMove(list,
                    list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
            TestServer.waitFor(() -> {
                try {
                    return "0".equals(one("SELECT MY_ORDER FROM sys_function WHERE FUNC_ID=2"));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
            assertEquals("1", one("SELECT MY_ORDER FROM sys_function WHERE FUNC_ID=1"));
            assertEquals("2", one("SELECT MY_ORDER FROM sys_function WHERE FUNC_ID=3"));
        } finally {
            TestServer.execute("UPDATE sys_function SET MY_ORDER=FUNC_ID WHERE FUNC_ID IN (1,2,3)");
        }
    }

    private static PermissionSetting settingFor(String userId) {
        PermissionSetting setting = open(PermissionSetting.class, new Intent());
        setting.findViewById(R.id.tv_user_name).performClick();
        Intent picker = shadowOf(setting).getNextStartedActivity();
        assertEquals(0, picker.getIntExtra("number", -1));
        TestServer.pickUsers(setting, picker, userId);
        return setting;
    }

    @Test
    public void changesAUsersRole() throws Exception {
        PermissionSetting setting = settingFor("wangwu");
        final TextView priv = (TextView) setting.findViewById(R.id.tv_user_priv);
        TestServer.waitFor(() -> "系统管理员".equals(priv.getText().toString()));
        setting.findViewById(R.id.ll_user_priv).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        try {
            shadowOf(dialog).clickOnItem(1);
            TestServer.waitFor(() -> {
                try {
                    return "400".equals(one("SELECT USER_PRIV FROM user WHERE USER_ID='wangwu'"));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
            assertEquals("普通员工", one("SELECT USER_PRIV_NAME FROM user WHERE USER_ID='wangwu'"));
            assertEquals("普通员工", priv.getText().toString());
        } finally {
            TestServer.execute("UPDATE user SET USER_PRIV=1, USER_PRIV_NAME='系统管理员' WHERE USER_ID='wangwu'");
        }
    }

    @Test
    public void grantsViewPermissionOnADevice() throws Exception {
        PermissionSetting setting = settingFor("wangwu");
        setting.findViewById(R.id.ll_read_equip).performClick();
        DevPermissionActivity hospitals = open(DevPermissionActivity.class, shadowOf(setting).getNextStartedActivity());
        row((RecyclerView) hospitals.findViewById(R.id.list_view), "北京妇产医院").performClick();
        Intent intent = shadowOf(hospitals).getNextStartedActivity();
        assertEquals(DevActivity.class.getName(), intent.getComponent().getClassName());
        DevActivity devices = open(DevActivity.class, intent);
        // a crew device (CREW=1) shows no permission label and can't be granted
        View crew = row((RecyclerView) devices.findViewById(R.id.list_view), "空调机组");
        assertEquals(View.GONE, crew.findViewById(R.id.tv_delete_item).getVisibility());
        crew.performClick();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        row((RecyclerView) devices.findViewById(R.id.list_view), "液氮罐1").performClick();
        try {
            confirm();
            TestServer.waitFor(() -> {
                try {
                    return "|wangwu|".equals(one("SELECT AUTHORIZED FROM plc WHERE PLCID=401"));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            TestServer.execute("UPDATE plc SET AUTHORIZED='' WHERE PLCID=401");
        }
    }

    @Test
    public void grantsAndRevokesControlPermission() throws Exception {
        PermissionSetting setting = settingFor("wangwu");
        setting.findViewById(R.id.ll_write_equip).performClick();
        DevPermissionActivity hospitals = open(DevPermissionActivity.class, shadowOf(setting).getNextStartedActivity());
        row((RecyclerView) hospitals.findViewById(R.id.list_view), "北京妇产医院").performClick();
        Intent intent = shadowOf(hospitals).getNextStartedActivity();
        assertEquals(WriteDevActivity.class.getName(), intent.getComponent().getClassName());
        WriteDevActivity devices = open(WriteDevActivity.class, intent);
        final RecyclerView list = (RecyclerView) devices.findViewById(R.id.list_view);
        try {
            row(list, "培养箱1").performClick();
            confirm();
            TestServer.waitFor(() -> GridText.of(list).contains("已授权"));
            assertEquals("|wangwu|", one("SELECT WIRTE_EQUIP FROM plc WHERE PLCID=400"));
            row(list, "培养箱1").performClick();
            confirm();
            TestServer.waitFor(() -> !GridText.of(list).contains("已授权"));
            assertEquals("|", one("SELECT WIRTE_EQUIP FROM plc WHERE PLCID=400"));
        } finally {
            TestServer.execute("UPDATE plc SET WIRTE_EQUIP='' WHERE PLCID=400");
        }
    }

    /** Taps the "客户服务" sub-menu on the grid, then its tile that shows name; gives the intent the tile starts. */
    public static Intent customerTile(String name) {
        LMSaveInfo.getInstance().putString("PASSWORD", TestServer.ADMIN_PASSWORD);
        Intent intent = GridText.open("客户服务");
        assertEquals(AttendManaActivity.class.getName(), intent.getComponent().getClassName());
        AttendManaActivity menu = open(AttendManaActivity.class, intent);
        row((RecyclerView) menu.findViewById(R.id.recycler_view), name).performClick();
        intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(name, intent.getStringExtra("NAME"));
        return intent;
    }

    @Test
    public void aGrantInASubMenuSurvivesAGrantBackOnItsParent() throws Exception {
        ApplyFuncResult.ApplyFunction menu = new ApplyFuncResult.ApplyFunction();
        menu.setFUNC_NAME("综合应用");
        menu.setFUNC_ID(400);
        menu.setFUNC_TEXT("400,401,404");
        menu.setSON_CODE("401");
        menu.setIsMenu(true);
        UserPriv.DataBean priv = new Gson().fromJson("{\"USER_PRIV\":\"400\",\"PRIV_NAME\":\"普通员工\",\"FUNC_ID_STR\":\"4\"}", UserPriv.DataBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CascadeFuncActivity.class)
                .putExtra("function", menu).putExtra("priv", priv);
        CascadeFuncActivity parent = open(CascadeFuncActivity.class, intent);
        RecyclerView parentList = (RecyclerView) parent.findViewById(R.id.recycler_view);
        try {
            row(parentList, "客户服务").performClick();
            Intent sub = shadowOf(parent).getNextStartedActivityForResult().intent;
            CascadeFuncActivity child = open(CascadeFuncActivity.class, sub);
            row((RecyclerView) child.findViewById(R.id.recycler_view), "添加客户").performClick();
            TestServer.waitFor(() -> roleFunctionsAre("4,402"));
            child.findViewById(R.id.tv_back).performClick();
            shadowOf(parent).receiveResult(sub, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());

            row(parentList, "位置共享").performClick();
            TestServer.waitFor(() -> roleFunctionsAre("4,402,400"));
        } finally {
            TestServer.execute("UPDATE user_priv SET FUNC_ID_STR='4' WHERE USER_PRIV=400");
        }
    }
}
