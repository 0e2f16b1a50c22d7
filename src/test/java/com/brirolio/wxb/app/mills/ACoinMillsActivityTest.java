package com.brirolio.wxb.app.mills;

import android.content.Intent;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.brirolio.wxb.app.permission.PermissionTest.one;
import static org.junit.Assert.assertEquals;

/** "A币工坊": the page has no address yet, so the screen says the function isn't open. */
@RunWith(RobolectricTestRunner.class)
public class ACoinMillsActivityTest {

    @Test
    public void saysNotOpenYet() throws Exception {
        TestServer.loginAdmin();
        assertEquals(ACoinMillsActivity.class.getName(), one("SELECT FUNC_CODE FROM sys_function WHERE FUNC_ID=404"));
        ACoinMillsActivity activity = Robolectric.buildActivity(ACoinMillsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ACoinMillsActivity.class).putExtra("NAME", "A币工坊")).setup().get();
        assertEquals("A币工坊", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("功能暂未开放！", ShadowToast.getTextOfLatestToast());
    }
}
