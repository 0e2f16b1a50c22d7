package com.brirolio.wxb.app.attendance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.approval.AllUserActivity;
import com.brirolio.wxb.app.attendance.report.activity.DeptMapActivity;
import com.brirolio.wxb.app.attendance.report.activity.MenologyActivity;
import com.brirolio.wxb.app.attendance.report.activity.MonthSignActivity;
import com.brirolio.wxb.app.attendance.report.activity.SignDetailsActivity;
import com.brirolio.wxb.app.attendance.report.activity.TableListActivity;
import com.brirolio.wxb.app.attendance.report.activity.TodaySignInActivity;
import com.brirolio.wxb.app.attendance.report.fragment.DailyStatFragment;
import com.brirolio.wxb.app.attendance.report.fragment.DeptStatFragment;
import com.brirolio.wxb.app.attendance.report.fragment.MyStatFragment;
import com.brirolio.wxb.app.attendance.report.fragment.NoSignFragment;
import com.brirolio.wxb.app.attendance.report.fragment.SignedFragment;
import com.brirolio.wxb.app.attendance.signtable.AddSignActivity;
import com.brirolio.wxb.app.attendance.signtable.RepairSignActivity;
import com.brirolio.wxb.app.attendance.signtable.SignTableActivity;
import com.brirolio.wxb.ui.GridText;
import com.brirolio.wxb.utils.DateUtils;
import com.brirolio.wxb.utils.FileUtils;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import static com.brirolio.wxb.app.attendance.LeaveTest.fragment;
import static com.brirolio.wxb.app.attendance.LeaveTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Today's sign-in dashboards (day, department, mine), the monthly sheet and the self-recorded sign table. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
    }

    private static TodaySignInActivity open() {
        return Robolectric.buildActivity(TodaySignInActivity.class, GridText.open("今日打卡")).setup().get();
    }

    /** A finger's tap at the middle of the view, where the window, laid out on the screen, draws it. */
    public static void touch(View view) {
        View window = view.getRootView();
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        window.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, screen.widthPixels, screen.heightPixels);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Fragment> T tab(FragmentActivity activity, int id, Class<T> type) {
        touch(activity.findViewById(id));
        return fragment(activity, type);
    }

    private static boolean loaded(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the date field and confirms y-m-d in the picker dialog it opens. */
    private static void pickDate(View field, int y, int m, int d) {
        field.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        first(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(y, m - 1, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of a list as its adapter draws them. */
    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            sb.append(GridText.of(row)).append("|");
        }
        return sb.toString();
    }

    private static void laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
    }

    /** The day tab on 2017-01-05 once it counts signed people; a tap on the ring's first count ("未签到") opens the details. */
    private static SignDetailsActivity details(int signed) {
        TodaySignInActivity activity = open();
        DailyStatFragment daily = fragment(activity, DailyStatFragment.class);
        View page = daily.getView();
        TestServer.waitFor(() -> loaded(daily, "loginResult"));
        pickDate(page.findViewById(R.id.tv_date), 2017, 1, 5);
        TestServer.waitFor(() -> {
            try {
                Field process = DailyStatFragment.class.getDeclaredField("process");
                process.setAccessible(true);
                return process.getInt(daily) == signed;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });

        // the ring as drawn: a tap on its first count ("未签到") opens the unsigned list
        View ring = page.findViewById(R.id.ringview);
        ring.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        ring.layout(0, 0, 480, 320);
        ring.draw(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)));
        for (int x = 0; x < 480 && shadowOf(activity).peekNextStartedActivity() == null; x += 2) {
            long t = SystemClock.uptimeMillis();
            ring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
            ring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 300, 0));
        }
        return next(activity, SignDetailsActivity.class);
    }

    @Test
    public void theDayDashboardSplitsSignedFromUnsignedAndOpensAPersonsMonth() throws Exception {
        SignDetailsActivity details = details(1);
        assertEquals("应到但未签到 (2)", ((TextView) details.findViewById(R.id.tv_nosign)).getText().toString());
        RecyclerView nosigns = fragment(details, NoSignFragment.class).getView().findViewById(R.id.recyclerview);
        laidOut(nosigns);
        assertEquals("王五\n系统管理员\n未签到\n", GridText.of(GridText.find(nosigns, "王五")));

        RecyclerView signeds = tab(details, R.id.tv_signed, SignedFragment.class).getView().findViewById(R.id.recyclerview);
        laidOut(signeds);
        assertEquals("管理员\n系统管理员\n出勤\n", GridText.of(signeds.getChildAt(0)));

        // the person's month, opened on that day: the four slots punched in time
        signeds.getChildAt(0).performClick();
        MonthSignActivity month = next(details, MonthSignActivity.class);
        ListView punches = month.findViewById(R.id.listview);
        TestServer.waitFor(() -> punches.getAdapter().getCount() > 0);
        assertEquals(4, punches.getAdapter().getCount());
        String shown = rows(punches);
        assertTrue(shown, shown.startsWith("上\n打卡时间 08:55:00\n已打卡\n(签到时间09:00:00)\n"));
        assertTrue(shown, shown.contains("打卡时间 18:05:00\n已打卡\n(签退时间18:00:00)"));

        // and back to the unsigned list by its tab
        assertTrue(tab(details, R.id.tv_nosign, NoSignFragment.class).isVisible() && fragment(details, SignedFragment.class).isHidden());
    }

    @Test
    public void theLateListOpensTheLatePersonsMonth() throws Exception {
        // 王五 signs in late on the day 管理员 is on time; 李四 signs in on time and out early
        String id = TestServer.execute("INSERT INTO attend_sign (USER_ID, KIND, REGISTER_TYPE, REGISTER_DATE, REGISTER_TIME, DEPT_ID) "
                + "VALUES ('wangwu', 'A', 1, '2017-01-05', '09:20:00', 1)");
        TestServer.execute("INSERT INTO attend_sign (USER_ID, KIND, REGISTER_TYPE, REGISTER_DATE, REGISTER_TIME, DEPT_ID) "
                + "VALUES ('lisi', 'A', 1, '2017-01-05', '08:50:00', 1), ('lisi', 'A', 2, '2017-01-05', '11:00:00', 1)");
        try {
            SignDetailsActivity details = details(3);
            View page = tab(details, R.id.tv_signed, SignedFragment.class).getView();
            assertEquals("早退 (1)", ((TextView) page.findViewById(R.id.tv_early)).getText().toString());
            touch(page.findViewById(R.id.tv_late));
            RecyclerView lates = page.findViewById(R.id.recyclerview);
            laidOut(lates);
            assertEquals("王五\n系统管理员\n迟到\n", GridText.of(lates.getChildAt(0)));
            lates.getChildAt(0).performClick();
            MonthSignActivity month = next(details, MonthSignActivity.class);
            assertEquals("王五", ((TextView) month.findViewById(R.id.tv_name)).getText().toString());
        } finally {
            TestServer.execute("DELETE FROM attend_sign WHERE SIGN_ID=? OR USER_ID='lisi' AND REGISTER_DATE='2017-01-05'", id);
        }
    }

    @Test
    public void theDepartmentTabCountsEachSlotOfThePickedDayAndMapsThePeople() throws Exception {
        TodaySignInActivity activity = open();
        DeptStatFragment dept = tab(activity, R.id.tv_department, DeptStatFragment.class);
        View page = dept.getView();
        TestServer.waitFor(() -> loaded(dept, "loginResult") && !activity.isShowing());
        pickDate(page.findViewById(R.id.tv_date), 2017, 1, 5);
        final RecyclerView slots = page.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> {
            laidOut(slots);
            return slots.getChildCount() == 6 && GridText.of(slots.getChildAt(3)).equals("下午签退\n1人\n2人\n");
        });
        assertEquals("加班签到\n0人\n3人\n", GridText.of(slots.getChildAt(4)));

        slots.getChildAt(0).performClick();
        DeptMapActivity map = next(activity, DeptMapActivity.class);
        assertEquals("综合办公室考勤情况", ((TextView) map.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView people = map.findViewById(R.id.recycler_view);
        laidOut(people);
        assertEquals("管理员\n2017-01-05 18:05:00\n已到达考勤点\n", GridText.of(GridText.find(people, "管理员")));
        assertEquals("李四\n无考勤记录\n", GridText.of(GridText.find(people, "李四")));

        // a department with no one in it keeps no counts of the one before
        touch(page.findViewById(R.id.tv_department));
        ListView depts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        int at = 0;
        while (!"技术部".equals(depts.getAdapter().getItem(at))) at++;
        depts.performItemClick(null, at, at);
        TestServer.waitFor(() -> true);
        laidOut(slots);
        assertEquals(0, slots.getChildCount());
    }

    @Test
    public void myTabCountsMyMonthAndOpensADaysPunches() throws Exception {
        String today = DateUtils.getInstance().getDate3();
        // a schedule with no rest day whose slots have begun (but the morning's end), so that today counts whatever
        // the day and hour: signed in on time, signed out early
        TestServer.execute("UPDATE attend_config SET GENERAL='', REFERENCE_TIME1='00:00:00', REFERENCE_TIME2='23:59:00', "
                + "REFERENCE_TIME3='00:00:00', REFERENCE_TIME4='00:00:00' WHERE DUTY_TYPE=1");
        TestServer.execute("INSERT INTO attend_sign (USER_ID, KIND, REGISTER_TYPE, REGISTER_DATE, REGISTER_TIME, REMARK, DEPT_ID) "
                + "VALUES ('admin', 'A', 1, ?, '00:00:00', '早到', 1), ('admin', 'A', 2, ?, '00:00:00', NULL, 1)", today, today);
        try {
            TodaySignInActivity activity = open();
            MyStatFragment mine = tab(activity, R.id.tv_my, MyStatFragment.class);
            View page = mine.getView();
            final TextView attended = page.findViewById(R.id.tv_attendance_today);
            TestServer.waitFor(() -> attended.getText().length() > 0);
            assertEquals("1天", attended.getText().toString());
            assertTrue(page.findViewById(R.id.iv_sign_status).isSelected());
            assertEquals("", ((TextView) page.findViewById(R.id.tv_late)).getText().toString());
            assertEquals("1天", ((TextView) page.findViewById(R.id.tv_early)).getText().toString());

            page.findViewById(R.id.ll_attendance_today).performClick();
            ListView days = first(page.findViewById(R.id.recycler_todays), ListView.class);
            assertEquals(today + " (星期" + DateUtils.getInstance().getWeekOfDate(today) + ")|", rows(days).replace("\n", ""));
            days.performItemClick(null, 0, 0);
            MonthSignActivity month = next(activity, MonthSignActivity.class);
            ListView punches = month.findViewById(R.id.listview);
            TestServer.waitFor(() -> punches.getAdapter().getCount() > 0);
            String shown = rows(punches);
            assertTrue(shown, shown.startsWith("上\n打卡时间 00:00:00\n已打卡\n(签到时间00:00:00)\n早到\n|"));
            assertTrue(shown, shown.contains("打卡时间 无\n缺签\n(签退时间00:00:00)"));
        } finally {
            TestServer.execute("UPDATE attend_config SET GENERAL='周六,周日', REFERENCE_TIME1='09:00:00', REFERENCE_TIME2='12:00:00', "
                    + "REFERENCE_TIME3='13:30:00', REFERENCE_TIME4='18:00:00' WHERE DUTY_TYPE=1");
            TestServer.execute("DELETE FROM attend_sign WHERE USER_ID='admin' AND REGISTER_DATE=?", today);
        }
    }

    /** Opens the monthly sheet from the day tab, for January 2017; gives the file it writes, removed beforehand. */
    private static MenologyActivity menology(File[] file) {
        TodaySignInActivity activity = open();
        touch(fragment(activity, DailyStatFragment.class).getView().findViewById(R.id.menology));
        MenologyActivity menology = next(activity, MenologyActivity.class);
        TestServer.waitFor(() -> loaded(menology, "deptNames"));
        pickDate(menology.findViewById(R.id.tv_start_time), 2017, 1, 1);
        assertEquals("2017-01-31", ((TextView) menology.findViewById(R.id.tv_end_time)).getText().toString());
        file[0] = new File(FileUtils.createFilePath(menology, "2017年01月份考勤表.xls"));
        file[0].delete();
        return menology;
    }

    /** Makes the sheet and reads the written file: one row per person from the fourth, three cells a day. */
    private static Sheet take(MenologyActivity menology, File file) throws Exception {
        menology.findViewById(R.id.btn_take).performClick();
        assertTrue(menology.isShowing());
        TestServer.waitFor(() -> !menology.isShowing());
        try (FileInputStream in = new FileInputStream(file)) {
            return new HSSFWorkbook(in).getSheet("2017年01月份考勤表");
        }
    }

    @Test
    public void theMonthSheetOfADepartmentIsWrittenFromItsRecords() throws Exception {
        File[] file = new File[1];
        MenologyActivity menology = menology(file);
        menology.findViewById(R.id.ll_department).performClick();
        ShadowAlertDialog choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        choice.clickOnItem(Arrays.asList(choice.getItems()).indexOf("综合办公室"));
        TestServer.waitFor(() -> loaded(menology, "members"));
        Sheet sheet = take(menology, file[0]);
        assertEquals("管理员", sheet.getRow(3).getCell(0).getStringCellValue());
        Row admin = sheet.getRow(3);
        // Jan 5 on approved leave, Jan 6 overtime only, Sunday Jan 8 a rest day, the afternoon of Jan 9 out,
        // Jan 17 the last whole day of a trip
        assertEquals("○", admin.getCell(4 * 3 + 1).getStringCellValue());
        assertEquals("∅ ∅ △", admin.getCell(5 * 3 + 1).getStringCellValue() + " " + admin.getCell(5 * 3 + 2).getStringCellValue()
                + " " + admin.getCell(5 * 3 + 3).getStringCellValue());
        assertEquals("◇", admin.getCell(7 * 3 + 1).getStringCellValue());
        assertEquals("☆", admin.getCell(8 * 3 + 2).getStringCellValue());
        assertEquals("＋ ＋", admin.getCell(16 * 3 + 1).getStringCellValue() + " " + admin.getCell(16 * 3 + 2).getStringCellValue());
        assertEquals("王五 李四", sheet.getRow(4).getCell(0).getStringCellValue() + " " + sheet.getRow(5).getCell(0).getStringCellValue());
    }

    @Test
    public void theMonthSheetOfPickedPeopleHoldsOnlyThem() throws Exception {
        File[] file = new File[1];
        MenologyActivity menology = menology(file);
        menology.findViewById(R.id.rb_member).performClick();
        assertEquals(View.GONE, menology.findViewById(R.id.ll_department).getVisibility());
        menology.findViewById(R.id.ll_people).performClick();
        Intent request = shadowOf(menology).peekNextStartedActivityForResult().intent;
        AllUserActivity picker = next(menology, AllUserActivity.class);
        RecyclerView users = picker.findViewById(R.id.recyclerview);
        TestServer.waitFor(() -> users.getAdapter().getItemCount() > 0);
        laidOut(users);
        GridText.find(users, "李四").performClick();
        GridText.find(users, "王五").performClick();
        picker.findViewById(R.id.tv_confirm).performClick();
        shadowOf(menology).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("已选择2人", ((TextView) menology.findViewById(R.id.tv_peoples)).getText().toString());
        Sheet sheet = take(menology, file[0]);
        assertEquals("王五 李四", sheet.getRow(3).getCell(0).getStringCellValue() + " " + sheet.getRow(4).getCell(0).getStringCellValue());
        assertEquals(null, sheet.getRow(5));
    }

    /** From the day tab through the monthly sheet to the list of tables, and this month's table. */
    private static SignTableActivity table() {
        TodaySignInActivity activity = open();
        touch(fragment(activity, DailyStatFragment.class).getView().findViewById(R.id.menology));
        MenologyActivity menology = next(activity, MenologyActivity.class);
        menology.findViewById(R.id.ll_sign_table).performClick();
        TableListActivity list = next(menology, TableListActivity.class);
        ListView months = list.findViewById(R.id.listview);
        assertEquals(DateUtils.getInstance().getDate3().substring(0, 7), months.getAdapter().getItem(0));
        months.performItemClick(null, 0, 0);
        SignTableActivity table = next(list, SignTableActivity.class);
        ListView names = table.findViewById(R.id.left_container_listview);
        TestServer.waitFor(() -> names.getAdapter().getCount() == 2);
        return table;
    }

    /** The day's cell in the person's row of the table, as drawn; null while the table loads. */
    private static TextView cell(SignTableActivity table, String name, int day) {
        ListView names = table.findViewById(R.id.left_container_listview);
        ListView rows = table.findViewById(R.id.right_container_listview);
        for (int i = 0; i < names.getAdapter().getCount(); i++) {
            if (name.equals(names.getAdapter().getItem(i))) {
                View row = rows.getAdapter().getView(i, null, rows);
                return row.findViewById(table.getResources().getIdentifier("tv_symbol" + day, "id", table.getPackageName()));
            }
        }
        return null;
    }

    /** Whether the table, once reloaded, shows text in the person's day cell. */
    private static boolean shows(SignTableActivity table, String name, int day, String text) {
        TextView cell = cell(table, name, day);
        return cell != null && text.equals(cell.getText().toString());
    }

    private static void choose(int id) {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(id).performClick();
    }

    @Test
    public void iAddADayToMyTableAndCorrectIt() throws Exception {
        String date = DateUtils.getInstance().getDate3().substring(0, 8) + "02";
        try {
            SignTableActivity table = table();
            assertEquals("√", cell(table, "管理员", 1).getText().toString());
            cell(table, "管理员", 2).performClick();
            assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_details).getVisibility());
            choose(R.id.tv_add);
            Intent request = shadowOf(table).peekNextStartedActivityForResult().intent;
            AddSignActivity add = next(table, AddSignActivity.class);
            ((EditText) add.findViewById(R.id.et_morning)).setText("08:30");
            ((EditText) add.findViewById(R.id.et_afternoon)).setText("17:30");
            add.findViewById(R.id.btn_submit).performClick();
            TestServer.waitFor(add::isFinishing);
            assertEquals("1", LeaveTest.column("SELECT * FROM self_recording_attendance WHERE USER_ID='admin' AND ATTENDANCE_DATE=?",
                    "ATTENDANCE_TYPE", date));
            shadowOf(table).receiveResult(request, shadowOf(add).getResultCode(), null);
            TestServer.waitFor(() -> shows(table, "管理员", 2, "√"));

            cell(table, "管理员", 2).performClick();
            choose(R.id.tv_modify);
            request = shadowOf(table).peekNextStartedActivityForResult().intent;
            RepairSignActivity repair = next(table, RepairSignActivity.class);
            final EditText morning = repair.findViewById(R.id.et_morning);
            TestServer.waitFor(() -> "08:30".equals(morning.getText().toString()));
            morning.setText("08:45");
            ((Spinner) repair.findViewById(R.id.sp_type)).setSelection(4);
            repair.findViewById(R.id.btn_submit).performClick();
            TestServer.waitFor(repair::isFinishing);
            Map<String, String> row = TestServer.query("SELECT * FROM self_recording_attendance WHERE USER_ID='admin' AND ATTENDANCE_DATE=?", date).get(0);
            assertEquals("08:45 17:30 5", row.get("MORNING") + " " + row.get("AFTERNOON") + " " + row.get("ATTENDANCE_TYPE"));
            assertTrue(row.get("MODIFY_TIEM") != null);
            shadowOf(table).receiveResult(request, shadowOf(repair).getResultCode(), null);
            TestServer.waitFor(() -> shows(table, "管理员", 2, "△"));
        } finally {
            TestServer.execute("DELETE FROM self_recording_attendance WHERE USER_ID='admin' AND ATTENDANCE_DATE=?", date);
        }
    }

    @Test
    public void anothersDayIsOnlyViewed() {
        SignTableActivity table = table();
        cell(table, "李四", 3).performClick();
        assertEquals("没有考勤记录", ShadowToast.getTextOfLatestToast());
        cell(table, "李四", 1).performClick();
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_add).getVisibility());
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_modify).getVisibility());
        choose(R.id.tv_details);
        com.brirolio.wxb.app.attendance.signtable.SignDetailsActivity details =
                next(table, com.brirolio.wxb.app.attendance.signtable.SignDetailsActivity.class);
        final TextView morning = details.findViewById(R.id.tv_morning);
        TestServer.waitFor(() -> morning.getText().length() > 0);
        assertEquals("返回\n签到详情\n李四\n" + DateUtils.getInstance().getDate3().substring(0, 8) + "01  \n☆ 外出\n上午 09:00  去客户处\n下午 无\n晚上 无\n",
                GridText.of(details.findViewById(android.R.id.content)));
    }
}
