package com.brirolio.wxb.app.spermbank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.spermbank.continueyan.AgencyAddActivity;
import com.brirolio.wxb.app.spermbank.continueyan.AgencyDetailsActivity;
import com.brirolio.wxb.app.spermbank.continueyan.EmployAddActivity;
import com.brirolio.wxb.app.spermbank.continueyan.EmployDetailsActivity;
import com.brirolio.wxb.ui.GridText;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sperm bank from the grid: a donor's profile from the donor tabs; agencies and employers posted, listed and opened. */
@RunWith(RobolectricTestRunner.class)
public class SpermBankTest {
    private ActivityController<SpermBankActivity> controller;
    private SpermBankActivity bank;

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
        // donor photos point at the photo host the code names; none is fetched here
        ImageLoader.getInstance().denyNetworkDownloads(true);
        controller = Robolectric.buildActivity(SpermBankActivity.class, GridText.open("精子库")).setup();
        bank = controller.get();
    }

    static String shown(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return GridText.of(list);
    }

    /** Taps the tab and gives the page it shows. */
    private View tab(String name, int page) {
        RecyclerView tabs = bank.findViewById(R.id.recycler_view);
        shown(tabs);
        GridText.find(tabs, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = bank.findViewById(R.id.view_pager);
        assertEquals(page, pager.getCurrentItem());
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    @Test
    public void opensAnEggDonorsProfile() throws Exception {
        // her birthday not given
        TestServer.execute("UPDATE jlk_user SET BDAY='0000-00-00' WHERE REALNAME='钱女士'");
        try {
            final RecyclerView donors = tab("供卵", 1).findViewById(R.id.recyclerview);
            TestServer.waitFor(() -> shown(donors).contains("钱女士"));
            assertTrue(!GridText.of(donors).contains("赵先生"));
            GridText.find(donors, "钱女士").performClick();
            SpermDetailsActivity profile = Robolectric.buildActivity(SpermDetailsActivity.class, shadowOf(bank).getNextStartedActivity()).setup().get();
            final TextView sex = profile.findViewById(R.id.tv_sex);
            TestServer.waitFor(() -> sex.getText().toString().contains("性  别："));
            assertEquals("性  别：女", sex.getText().toString());
            assertEquals("钱女士", ((TextView) profile.findViewById(R.id.tv_title)).getText().toString());
        } finally {
            TestServer.execute("UPDATE jlk_user SET BDAY='1992-03-15' WHERE REALNAME='钱女士'");
        }
    }

    private static EditText editor(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editor(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void fill(Activity form, int row, String text) {
        form.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        editor(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the tab's add button, posts the form, comes back to the list and opens the new row. */
    private <T extends Activity> T post(String tabName, int page, Class<? extends Activity> formType, String name, Class<T> detailType) {
        View tab = tab(tabName, page);
        final RecyclerView list = tab.findViewById(R.id.recycler_view);
        tab.findViewById(R.id.iv_add).performClick();
        final Activity form = Robolectric.buildActivity(formType, shadowOf(bank).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        fill(form, R.id.ll_name, name);
        assertEquals(name, ((TextView) form.findViewById(R.id.tv_name)).getText().toString());
        fill(form, R.id.ll_city, "深圳");
        fill(form, R.id.ll_age, "35");
        fill(form, R.id.ll_budget, "面议");
        fill(form, R.id.ll_phone, "13700000000");
        form.findViewById(R.id.btn_submit).performClick();
        TestServer.waitFor(form::isFinishing);

        controller.pause().resume();
        TestServer.waitFor(() -> shown(list).contains(name));
        GridText.find(list, name).performClick();
        T detail = Robolectric.buildActivity(detailType, shadowOf(bank).getNextStartedActivity()).setup().get();
        final TextView city = detail.findViewById(R.id.tv_city);
        TestServer.waitFor(() -> "深圳".equals(city.getText().toString()));
        return detail;
    }

    @Test
    public void postsListsAndOpensAnAgency() throws Exception {
        try {
            Activity detail = post("机构", 2, AgencyAddActivity.class, "安心机构", AgencyDetailsActivity.class);
            assertEquals("安心机构", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        } finally {
            TestServer.execute("DELETE FROM wxb_baoma_agency WHERE NAME='安心机构'");
        }
    }

    @Test
    public void postsListsAndOpensAnEmployer() throws Exception {
        try {
            Activity detail = post("雇主", 3, EmployAddActivity.class, "张女士", EmployDetailsActivity.class);
            assertEquals("13700000000", ((TextView) detail.findViewById(R.id.tv_phone)).getText().toString());
            assertEquals(TestServer.ADMIN_ID, TestServer.query("SELECT USER_ID FROM wxb_employ WHERE NAME='张女士'").get(0).get("USER_ID"));
        } finally {
            TestServer.execute("DELETE FROM wxb_employ WHERE NAME='张女士'");
        }
    }
}
