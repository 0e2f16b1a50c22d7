package com.brirolio.wxb.app.spermbank;

import android.widget.EditText;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.ui.GridText;
import com.brirolio.wxb.utils.LMSaveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The donor register from the grid: a new profile is stored and bound to the user. */
@RunWith(RobolectricTestRunner.class)
public class AddsbActivityTest {

    @Test
    public void registersADonorProfileAndBindsItToTheUser() throws Exception {
        TestServer.loginAdmin();
        String before = TestServer.query("SELECT JLK_ID FROM user WHERE USER_ID=?", TestServer.ADMIN_ID).get(0).get("JLK_ID");
        AddsbActivity add = Robolectric.buildActivity(AddsbActivity.class, GridText.open("捐献登记")).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("测试捐献者");
        ((EditText) add.findViewById(R.id.et_introduce)).setText("身体健康");
        add.findViewById(R.id.btn_commit).performClick();
        TestServer.waitFor(add::isFinishing);
        try {
            List<Map<String, String>> rows = TestServer.query("SELECT * FROM jlk_user WHERE REALNAME=?", "测试捐献者");
            assertEquals("身体健康", rows.get(0).get("PERSONALDETAIL"));
            String uid = rows.get(0).get("UID");
            assertEquals(uid, TestServer.query("SELECT JLK_ID FROM user WHERE USER_ID=?", TestServer.ADMIN_ID).get(0).get("JLK_ID"));
            assertEquals(uid, String.valueOf(LMSaveInfo.getInstance().getInt("JLK_ID")));
        } finally {
            TestServer.execute("DELETE FROM jlk_user WHERE REALNAME=?", "测试捐献者");
            TestServer.execute("UPDATE user SET JLK_ID=" + (before == null ? "NULL" : before) + " WHERE USER_ID=?", TestServer.ADMIN_ID);
        }
    }
}
