package com.brirolio.wxb.app.guide;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.TestServer;
import com.brirolio.wxb.app.guide.activity.GuideActivity;
import com.brirolio.wxb.app.guide.activity.ModelDialog;
import com.brirolio.wxb.app.guide.activity.OrderDetailActivity;
import com.brirolio.wxb.app.guide.activity.SamplesActivity;
import com.brirolio.wxb.app.guide.activity.SearchActivity;
import com.brirolio.wxb.app.guide.fragment.GuideFragment;
import com.brirolio.wxb.app.guide.fragment.OrderFragment;
import com.brirolio.wxb.ui.GridText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Product guide from the grid: samples and orders, a keyword search that filters both, a product line added to an order. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    private GuideActivity guide;

    @Before
    public void setUp() throws Exception {
        TestServer.loginAdmin();
        guide = Robolectric.buildActivity(GuideActivity.class, GridText.open("产品指引")).setup().get();
    }

    /** The texts of a tab's list, laid out as drawn. */
    static String shown(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return GridText.of(list);
    }

    private RecyclerView list(Class<? extends Fragment> tab) {
        for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return (RecyclerView) f.getView().findViewById(R.id.recycler);
        }
        throw new AssertionError(tab + " not shown");
    }

    private static String hits(String keyword) throws Exception {
        return TestServer.query("SELECT HITS FROM order_products_keyword WHERE KEYWORD=?", keyword).get(0).get("HITS");
    }

    @Test
    public void opensASample() {
        final RecyclerView samples = list(GuideFragment.class);
        TestServer.waitFor(() -> shown(samples).contains("培养皿"));
        GridText.find(samples, "培养皿").performClick();
        SamplesActivity sample = Robolectric.buildActivity(SamplesActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        assertEquals("培养皿", ((TextView) sample.findViewById(R.id.tv_sample_name)).getText().toString());
        assertEquals("实验室耗材采购", ((TextView) sample.findViewById(R.id.tv_sample_order)).getText().toString());
    }

    @Test
    public void aKeywordSearchFiltersSamplesAndOrders() throws Exception {
        final RecyclerView samples = list(GuideFragment.class);
        final RecyclerView orders = list(OrderFragment.class);
        TestServer.waitFor(() -> shown(samples).contains("培养皿") && shown(orders).contains("实验室耗材采购"));

        guide.findViewById(R.id.tv_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        EditText input = search.findViewById(R.id.search_et_input);
        input.setText("移液");
        final ListView suggestions = search.findViewById(R.id.main_lv_search_results);
        TestServer.waitFor(() -> suggestions.getAdapter().getCount() == 1);
        assertEquals("移液器", suggestions.getAdapter().getItem(0));
        input.setText("移液器");
        shadowOf(search).setCurrentFocus(input);
        search.findViewById(R.id.search_btn).performClick();
        assertTrue(search.isFinishing());
        try {
            TestServer.waitFor(() -> !shown(samples).contains("培养皿") && !shown(orders).contains("实验室耗材采购"));
            assertTrue(shown(samples).contains("移液器"));
            assertTrue(shown(orders).contains("移液器采购"));
            TestServer.waitFor(() -> {
                try {
                    return "2".equals(hits("移液器"));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            TestServer.execute("UPDATE order_products_keyword SET HITS=1 WHERE KEYWORD='移液器'");
        }
    }

    @Test
    public void addsAProductLineToAnOrderAndItsSampleShowsTheTotal() throws Exception {
        RecyclerView tabs = guide.findViewById(R.id.recycler_view);
        shown(tabs);
        GridText.find(tabs, "订单").performClick();
        final RecyclerView orders = list(OrderFragment.class);
        TestServer.waitFor(() -> shown(orders).contains("实验室耗材采购"));
        GridText.find(orders, "实验室耗材采购").performClick();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        assertEquals("实验室耗材采购", ((TextView) detail.findViewById(R.id.tv_detailorder)).getText().toString());
        detail.findViewById(R.id.add_relati).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent add = shadowOf(detail).getNextStartedActivity();
        assertEquals("D001", add.getStringExtra("ORDER_ID"));

        final ModelDialog form = Robolectric.buildActivity(ModelDialog.class, add).setup().get();
        form.findViewById(R.id.tv_sure).performClick();
        assertEquals("请填写产品名称", ShadowToast.getTextOfLatestToast());
        int[] ids = {R.id.et_product_name, R.id.et_specification, R.id.et_measure, R.id.et_number, R.id.et_price};
        String[] values = {"离心管", "15ml", "包", "20", "."};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
        form.findViewById(R.id.tv_sure).performClick();
        assertEquals("请填写单价", ShadowToast.getTextOfLatestToast());
        assertTrue(TestServer.query("SELECT * FROM order_products_list WHERE PRODUCT_NAME='离心管'").isEmpty());
        ((EditText) form.findViewById(R.id.et_price)).setText("12");
        form.findViewById(R.id.tv_sure).performClick();
        try {
            TestServer.waitFor(form::isFinishing);
            assertEquals("D001 240", TestServer.query("SELECT ORDER_ID || ' ' || TOTAL AS LINE FROM order_products_list WHERE PRODUCT_NAME='离心管'").get(0).get("LINE"));
            // the samples tab, opened again from the grid, shows the line with its total
            guide = Robolectric.buildActivity(GuideActivity.class, GridText.open("产品指引")).setup().get();
            final RecyclerView samples = list(GuideFragment.class);
            TestServer.waitFor(() -> shown(samples).contains("离心管"));
            GridText.find(samples, "离心管").performClick();
            SamplesActivity sample = Robolectric.buildActivity(SamplesActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
            assertEquals("240.00", ((TextView) sample.findViewById(R.id.tv_sample_total)).getText().toString());
        } finally {
            TestServer.execute("DELETE FROM order_products_list WHERE PRODUCT_NAME='离心管'");
        }
    }
}
