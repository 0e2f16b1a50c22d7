package com.brirolio.wxb.app.spermbank;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.ui.GridText;
import com.brirolio.wxb.utils.LMSaveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The donor register from the grid: a new profile is stored, bound to the user, and shown when the form is opened again. */
@RunWith(RobolectricTestRunner.class)
public class AddsbActivityTest {

    /** The education section's address field (the contact section has one with the same id). */
    private static View jobAddress(AddsbActivity activity) {
        return ((View) activity.findViewById(R.id.rg).getParent()).findViewById(R.id.edittext_input);
    }

    @Test
    public void registersADonorProfileAndShowsItAgain() throws Exception {
        TestServer.loginAdmin();
        String before = TestServer.query("SELECT JLK_ID FROM user WHERE USER_ID=?", TestServer.ADMIN_ID).get(0).get("JLK_ID");
        AddsbActivity add = Robolectric.buildActivity(AddsbActivity.class, GridText.open("捐献登记")).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("测试捐献者");
        add.findViewById(R.id.tv_sex).performClick();
        ListView sexes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        sexes.performItemClick(null, 1, 1);
        ((EditText) add.findViewById(R.id.et_introduce)).setText("身体健康");
        add.findViewById(R.id.rb_undergraduate).performClick();
        ((EditText) jobAddress(add)).setText("北京市海淀区");
        add.findViewById(R.id.btn_commit).performClick();
        TestServer.waitFor(add::isFinishing);
        try {
            List<Map<String, String>> rows = TestServer.query("SELECT * FROM jlk_user WHERE REALNAME=?", "测试捐献者");
            String uid = rows.get(0).get("UID");
            assertEquals(uid, TestServer.query("SELECT JLK_ID FROM user WHERE USER_ID=?", TestServer.ADMIN_ID).get(0).get("JLK_ID"));
            assertEquals(uid, String.valueOf(LMSaveInfo.getInstance().getInt("JLK_ID")));

            AddsbActivity again = Robolectric.buildActivity(AddsbActivity.class, GridText.open("捐献登记")).setup().get();
            final EditText introduce = again.findViewById(R.id.et_introduce);
            TestServer.waitFor(() -> "身体健康".equals(String.valueOf(introduce.getHint())));
            assertEquals("测试捐献者", ((EditText) again.findViewById(R.id.et_name)).getHint().toString());
            assertEquals("女", ((TextView) again.findViewById(R.id.tv_sex)).getHint().toString());
            assertTrue(((RadioButton) again.findViewById(R.id.rb_undergraduate)).isChecked());
            assertEquals("北京市海淀区", ((EditText) jobAddress(again)).getHint().toString());
        } finally {
            TestServer.execute("DELETE FROM jlk_user WHERE REALNAME=?", "测试捐献者");
            TestServer.execute("UPDATE user SET JLK_ID=" + (before == null ? "NULL" : before) + " WHERE USER_ID=?", TestServer.ADMIN_ID);
        }
    }
}
