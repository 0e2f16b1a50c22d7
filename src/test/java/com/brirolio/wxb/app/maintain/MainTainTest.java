package com.brirolio.wxb.app.maintain;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.maintain.acd.details.ACDDetailsActivity;
import com.brirolio.wxb.app.maintain.acd.list.ACDListActivity;
import com.brirolio.wxb.app.maintain.ifc.add.IFCAddActivity;
import com.brirolio.wxb.app.maintain.ifc.details.IFCDetailsActivity;
import com.brirolio.wxb.app.maintain.ifc.list.IFCListActivity;
import com.brirolio.wxb.app.maintain.prc.add.PRCAddActivity;
import com.brirolio.wxb.app.maintain.signature.SignatureActivity;
import com.brirolio.wxb.photoalbum.GalleryActivity;
import com.brirolio.wxb.ui.GridText;
import com.brirolio.wxb.ui.MainActivity;
import com.brirolio.wxb.utils.Bimp;
import com.brirolio.wxb.utils.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Maintenance records: categories from the grid, a log, one record with photos and signer, adding and signing. */
@RunWith(RobolectricTestRunner.class)
public class MainTainTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Waits until the activity's recycler_view, laid out, shows the text. */
    private static RecyclerView rows(Activity activity, String text) {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return GridText.of(list).contains(text);
        });
        return list;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String acdUid() throws Exception {
        return TestServer.query("SELECT UID FROM hosp_air_condition_daily WHERE UNIT_NUMBER=?", "1号机组").get(0).get("UID");
    }

    @Test
    public void gridOpensTheCategoriesAndACategoryItsLog() {
        MainActivity main = open(MainActivity.class, null);
        RecyclerView grid = main.findViewById(R.id.recyclerview);
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        GridText.find(grid, "设备维护").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainTainActivity.class.getName(), next.getComponent().getClassName());

        MainTainActivity categories = open(MainTainActivity.class, next);
        assertEquals("设备维护", text(categories, R.id.tv_title));
        GridText.find(rows(categories, "洁具检查"), "空调日常").performClick();
        next = shadowOf(categories).getNextStartedActivity();
        assertEquals(ACDListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("空调日常", next.getStringExtra("NAME"));
    }

    @Test
    public void logListsTheRecordsAndOpensOne() throws Exception {
        Intent intent = intent(ACDListActivity.class).putExtra("NAME", "空调日常");
        ACDListActivity list = open(ACDListActivity.class, intent);
        RecyclerView rows = rows(list, "2017-03-02 09:00:00");
        assertTrue(GridText.of(rows).contains("维护员：管理员"));
        // the admin maintains the hospital with TYPE 1, so may add records
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_add).getVisibility());

        GridText.find(rows, "2017-03-02 09:00:00").performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ACDDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Integer.parseInt(acdUid()), next.getIntExtra("INTENT_DATA", 0));
    }

    @Test
    public void addButtonNeedsTheMaintainRightOnOneHospital() throws Exception {
        // the hospital without the right comes first, the one with it second
        TestServer.execute("UPDATE hosp_maintain_charactor SET TYPE=0 WHERE USER_ID=?", "admin");
        String second = TestServer.execute("INSERT INTO hosp_maintain_charactor (USER_ID, HOSPITAL_ID, TYPE) VALUES (?, ?, ?)",
                "admin", "2", "1");
        try {
            ACDListActivity list = open(ACDListActivity.class, intent(ACDListActivity.class));
            rows(list, "2017-03-02 09:00:00");
            assertEquals(View.VISIBLE, list.findViewById(R.id.iv_add).getVisibility());

            TestServer.execute("DELETE FROM hosp_maintain_charactor WHERE UID=?", second);
            ACDListActivity without = open(ACDListActivity.class, intent(ACDListActivity.class));
            rows(without, "2017-03-02 09:00:00");
            assertEquals(View.GONE, without.findViewById(R.id.iv_add).getVisibility());
        } finally {
            TestServer.execute("DELETE FROM hosp_maintain_charactor WHERE UID=?", second);
            TestServer.execute("UPDATE hosp_maintain_charactor SET TYPE=1 WHERE USER_ID=?", "admin");
        }
    }

    @Test
    public void detailsShowTheValuesPhotosAndSigner() throws Exception {
        String uid = acdUid();
        String base = System.getProperty("wxb.base_url");
        TestServer.execute("UPDATE hosp_air_condition_daily SET PHOTOS=?, SIGNATURE=?, SIGNATURE_TIME=?, SIGNATURE_REMARK=? WHERE UID=?",
                base + "/upload/a.png," + base + "/upload/b.png", "lisi", "2017-03-03 10:00:00", "复核无误", uid);
        try {
            ACDDetailsActivity details = open(ACDDetailsActivity.class,
                    intent(ACDDetailsActivity.class).putExtra("INTENT_DATA", Integer.parseInt(uid)));
            TestServer.waitFor(() -> "李四".equals(text(details, R.id.tv_signatrue))
                    && "北京妇产医院".equals(text(details, R.id.tv_hospital)));
            assertEquals("1号机组", text(details, R.id.tv_unit_number));
            assertEquals("22.5", text(details, R.id.tv_temp));
            assertEquals("管理员", text(details, R.id.tv_maintain));
            assertEquals("备注：复核无误", text(details, R.id.tv_signatrue_remark));
            assertEquals(View.GONE, details.findViewById(R.id.iv_edit).getVisibility());

            RecyclerView photos = (RecyclerView) details.findViewById(R.id.recycler_view);
            TestServer.waitFor(() -> photos.getAdapter().getItemCount() == 2);
            photos.measure(0, 0);
            photos.layout(0, 0, 1080, 1920);
            photos.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent gallery = shadowOf(details).getNextStartedActivity();
            assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
            assertEquals(base + "/upload/b.png", ((List<?>) gallery.getSerializableExtra("list")).get(1));
            assertEquals(1, gallery.getIntExtra("ID", 0));
        } finally {
            TestServer.execute("UPDATE hosp_air_condition_daily SET PHOTOS=NULL, SIGNATURE=NULL, SIGNATURE_TIME=NULL, "
                    + "SIGNATURE_REMARK=NULL WHERE UID=?", uid);
        }
    }

    /** Picks the state at index (0 正常, 1 故障, 2 无) of a column's row. */
    private static void pick(Activity form, String column, int index) {
        RadioGroup group = (RadioGroup) form.findViewById(R.id.ll_fields).findViewWithTag(column);
        group.getChildAt(index).performClick();
    }

    private static void waitForHospital(Activity form) {
        Spinner hospital = (Spinner) form.findViewById(R.id.sp_hospital);
        TestServer.waitFor(() -> hospital.getCount() == 1);
        assertEquals("北京妇产医院", hospital.getSelectedItem());
    }

    @Test
    public void addingACheckStoresItsStatesAndPhotoAndTheLogRefreshes() throws Exception {
        IFCListActivity list = open(IFCListActivity.class, intent(IFCListActivity.class).putExtra("NAME", "内部设施"));
        TestServer.waitFor(() -> list.findViewById(R.id.iv_add).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.iv_add).performClick();
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(IFCAddActivity.class.getName(), request.intent.getComponent().getClassName());

        IFCAddActivity form = open(IFCAddActivity.class, request.intent);
        waitForHospital(form);
        pick(form, "RETURN_AIR_LOUVERS", 1);
        pick(form, "WRITE_DESK", 2);
        ((EditText) form.findViewById(R.id.et_remark)).setText("百叶松动");
        // a photo chosen in the album
        File photo = File.createTempFile("check", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ImageItem item = new ImageItem();
        item.setImagePath(photo.getPath());
        Bimp.tempSelectBitmap.add(item);
        form.findViewById(R.id.tv_commit).performClick();
        TestServer.waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        Map<String, String> row = TestServer.query("SELECT * FROM hosp_internal_facilities WHERE MAINTAIN_REMARK=?", "百叶松动").get(0);
        try {
            assertEquals("1", row.get("RETURN_AIR_LOUVERS"));
            assertEquals("2", row.get("WRITE_DESK"));
            assertEquals("0", row.get("EXHAUST_FILTER"));
            assertEquals("1", row.get("HOSPITAL_ID"));
            assertEquals("admin", row.get("MAINTAINER"));
            assertTrue(row.get("PHOTOS"), row.get("PHOTOS").startsWith(System.getProperty("wxb.base_url") + "/")
                    && row.get("PHOTOS").endsWith(photo.getName()));
            assertEquals(0, Bimp.tempSelectBitmap.size());

            shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, null);
            rows(list, "百叶松动");

            IFCDetailsActivity details = open(IFCDetailsActivity.class,
                    intent(IFCDetailsActivity.class).putExtra("INTENT_DATA", Integer.parseInt(row.get("UID"))));
            TestServer.waitFor(() -> "故障".equals(text(details, R.id.tv_return_air)));
            assertEquals("无", text(details, R.id.tv_write_desk));
            assertEquals("正常", text(details, R.id.tv_fan_motor));
            assertEquals(View.VISIBLE, details.findViewById(R.id.iv_edit).getVisibility());
        } finally {
            TestServer.execute("DELETE FROM hosp_internal_facilities WHERE UID=?", row.get("UID"));
        }
    }

    @Test
    public void measuredValuesMustAllBeFilledIn() throws Exception {
        PRCAddActivity form = open(PRCAddActivity.class, intent(PRCAddActivity.class));
        waitForHospital(form);
        form.findViewById(R.id.tv_commit).performClick();
        assertEquals("请填写科室", ShadowToast.getTextOfLatestToast());

        ViewGroup fields = (LinearLayout) form.findViewById(R.id.ll_fields);
        for (int i = 0; i < fields.getChildCount(); i++) {
            if (fields.getChildAt(i) instanceof EditText) {
                ((EditText) fields.getChildAt(i)).setText("9");
            }
        }
        ((EditText) fields.findViewWithTag("DEPT")).setText("胚胎室");
        form.findViewById(R.id.tv_commit).performClick();
        TestServer.waitFor(form::isFinishing);
        try {
            Map<String, String> row = TestServer.query("SELECT * FROM hosp_purifition_room WHERE DEPT=?", "胚胎室").get(0);
            assertEquals("9", row.get("HUMIDITY"));
            assertEquals(null, row.get("MAINTAIN_REMARK"));
        } finally {
            TestServer.execute("DELETE FROM hosp_purifition_room WHERE DEPT=?", "胚胎室");
        }
    }

    @Test
    public void signingACheckRecordsTheSigner() throws Exception {
        String uid = acdUid();
        ACDDetailsActivity details = open(ACDDetailsActivity.class,
                intent(ACDDetailsActivity.class).putExtra("INTENT_DATA", Integer.parseInt(uid)));
        TestServer.waitFor(() -> details.findViewById(R.id.iv_edit).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.iv_edit).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(SignatureActivity.class.getName(), next.getComponent().getClassName());

        SignatureActivity sign = open(SignatureActivity.class, next);
        ((EditText) sign.findViewById(R.id.et_remark)).setText("已复核");
        sign.findViewById(R.id.iv_commit).performClick();
        TestServer.waitFor(sign::isFinishing);
        try {
            Map<String, String> row = TestServer.query("SELECT * FROM hosp_air_condition_daily WHERE UID=?", uid).get(0);
            assertEquals("admin", row.get("SIGNATURE"));
            assertEquals("已复核", row.get("SIGNATURE_REMARK"));
            assertEquals("签字成功", ShadowToast.getTextOfLatestToast());
        } finally {
            TestServer.execute("UPDATE hosp_air_condition_daily SET SIGNATURE=NULL, SIGNATURE_TIME=NULL, "
                    + "SIGNATURE_REMARK=NULL WHERE UID=?", uid);
        }
    }
}
