package com.brirolio.wxb.app.spermbank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.spermbank.continueyan.AgencyAddActivity;
import com.brirolio.wxb.app.spermbank.continueyan.EmployAddActivity;
import com.brirolio.wxb.ui.GridText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Posting a surrogacy agency and an employer from the grid; each field is typed into its dialog. */
@RunWith(RobolectricTestRunner.class)
public class BaoMaPostTest {

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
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
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        editor(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void post(final Activity form, String name) {
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        fill(form, R.id.ll_name, name);
        assertEquals(name, ((TextView) form.findViewById(R.id.tv_name)).getText().toString());
        fill(form, R.id.ll_city, "深圳");
        fill(form, R.id.ll_age, "35岁以下");
        fill(form, R.id.ll_budget, "面议");
        fill(form, R.id.ll_phone, "13700000000");
        form.findViewById(R.id.btn_submit).performClick();
        TestServer.waitFor(form::isFinishing);
    }

    @Test
    public void postsAnAgency() throws Exception {
        post(Robolectric.buildActivity(AgencyAddActivity.class, GridText.open("发布机构")).setup().get(), "安心机构");
        try {
            assertEquals("深圳", TestServer.query("SELECT CITY FROM wxb_baoma_agency WHERE NAME='安心机构'").get(0).get("CITY"));
        } finally {
            TestServer.execute("DELETE FROM wxb_baoma_agency WHERE NAME='安心机构'");
        }
    }

    @Test
    public void postsAnEmployer() throws Exception {
        post(Robolectric.buildActivity(EmployAddActivity.class, GridText.open("发布雇主")).setup().get(), "张女士");
        try {
            assertEquals(TestServer.ADMIN_ID, TestServer.query("SELECT USER_ID FROM wxb_employ WHERE NAME='张女士'").get(0).get("USER_ID"));
        } finally {
            TestServer.execute("DELETE FROM wxb_employ WHERE NAME='张女士'");
        }
    }
}
