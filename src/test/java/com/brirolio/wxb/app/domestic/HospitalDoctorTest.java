package com.brirolio.wxb.app.domestic;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.doctor.activity.DoctorslistActivity;
import com.brirolio.wxb.app.doctor.activity.Physicianprofile;
import com.brirolio.wxb.app.domestic.activity.DoctorActivity;
import com.brirolio.wxb.app.domestic.activity.DoctorDetailActivity;
import com.brirolio.wxb.app.domestic.activity.HospActivity;
import com.brirolio.wxb.app.domestic.activity.IntroductionActivity;
import com.brirolio.wxb.ui.GridText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** IVF hospitals and doctors: lists from the grid, name search, a hospital's doctors and profiles. */
@RunWith(RobolectricTestRunner.class)
public class HospitalDoctorTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
    }

    /** The list once it shows text (the list may hold other rows too). */
    private static RecyclerView showing(android.app.Activity activity, int id, final String text) {
        final RecyclerView list = activity.findViewById(id);
        TestServer.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            return GridText.of(list).contains(text);
        });
        return list;
    }

    private static RecyclerView rows(android.app.Activity activity, int id, final int count) {
        final RecyclerView list = activity.findViewById(id);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void hospitalsByClicksThenSearchThenDoctorsAndIntroduction() throws Exception {
        Intent intent = GridText.open("生殖医院");
        HospActivity hospitals = Robolectric.buildActivity(HospActivity.class, intent).setup().get();
        RecyclerView list = showing(hospitals, R.id.list_view, "北京协和医院");
        assertTrue(GridText.of(list).startsWith("北京妇产医院"));

        ((EditText) hospitals.findViewById(R.id.NAME_RIGHT)).setText("协和");
        hospitals.findViewById(R.id.btn_ok).performClick();
        list = rows(hospitals, R.id.list_view, 1);
        GridText.find(list, "北京协和医院").performClick();
        TestServer.waitFor(() -> {
            try {
                return "4".equals(TestServer.query("SELECT onclick FROM ivfhospital WHERE ID=2").get(0).get("onclick"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        TestServer.execute("UPDATE ivfhospital SET onclick=3 WHERE ID=2");

        Intent doctorsIntent = shadowOf(hospitals).getNextStartedActivity();
        assertEquals(DoctorActivity.class.getName(), doctorsIntent.getComponent().getClassName());
        DoctorActivity none = Robolectric.buildActivity(DoctorActivity.class, doctorsIntent).setup().get();
        final TextView empty = none.findViewById(R.id.no_data_tv);
        TestServer.waitFor(() -> empty.isShown());
        assertEquals("北京协和医院", ((TextView) none.findViewById(R.id.title)).getText().toString());

        none.findViewById(R.id.relat_hos).performClick();
        Intent about = shadowOf(none).getNextStartedActivity();
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class, about).setup().get();
        assertTrue(GridText.of(intro.getWindow().getDecorView()).contains("北京市东城区帅府园"));
    }

    @Test
    public void doctorOfAHospitalOpensItsDetail() {
        HospActivity hospitals = Robolectric.buildActivity(HospActivity.class).setup().get();
        GridText.find(showing(hospitals, R.id.list_view, "北京妇产医院"), "北京妇产医院").performClick();
        DoctorActivity doctors = Robolectric.buildActivity(DoctorActivity.class, shadowOf(hospitals).getNextStartedActivity()).setup().get();
        GridText.find(rows(doctors, R.id.recycler, 1), "张医生").performClick();
        DoctorDetailActivity detail = Robolectric.buildActivity(DoctorDetailActivity.class, shadowOf(doctors).getNextStartedActivity()).setup().get();
        assertEquals("张医生", ((TextView) detail.findViewById(R.id.doc_name)).getText().toString());
        assertEquals("试管婴儿", ((TextView) detail.findViewById(R.id.zhuanc)).getText().toString().trim());
    }

    @Test
    public void detailScreensWithoutTheirRecordClose() {
        DoctorActivity doctors = Robolectric.buildActivity(DoctorActivity.class).setup().get();
        assertTrue(doctors.isFinishing());
        DoctorDetailActivity detail = Robolectric.buildActivity(DoctorDetailActivity.class).setup().get();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void doctorsFromTheGridSearchedByNameShowTheirHospitalAddress() throws Exception {
        // a doctor whose résumé is empty
        TestServer.execute("UPDATE ivfecms_expert SET description=NULL WHERE celebrityName='陈医生'");
        try {
            Intent intent = GridText.open("找医生");
            DoctorslistActivity doctors = Robolectric.buildActivity(DoctorslistActivity.class, intent).setup().get();
            showing(doctors, R.id.list_view, "陈医生");
            ((EditText) doctors.findViewById(R.id.NAME_RIGHT)).setText("陈");
            doctors.findViewById(R.id.btn_ok).performClick();
            GridText.find(rows(doctors, R.id.list_view, 1), "陈医生").performClick();

            Intent profileIntent = shadowOf(doctors).getNextStartedActivity();
            assertEquals(Physicianprofile.class.getName(), profileIntent.getComponent().getClassName());
            Physicianprofile profile = Robolectric.buildActivity(Physicianprofile.class, profileIntent).setup().get();
            assertEquals("上海市浦东新区", ((TextView) profile.findViewById(R.id.adder)).getText().toString());
            assertEquals("上海仁济医院", ((TextView) profile.findViewById(R.id.hosp_txt)).getText().toString());
            assertFalse(profile.isFinishing());
            assertEquals("", ((TextView) profile.findViewById(R.id.IndividualResume)).getText().toString());
        } finally {
            TestServer.execute("UPDATE ivfecms_expert SET description='<p>副主任医师</p>' WHERE celebrityName='陈医生'");
        }
    }
}
