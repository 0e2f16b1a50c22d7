package com.brirolio.wxb.app.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.adapter.AdapterFragment;
import com.brirolio.wxb.app.attendance.signmanager.adapter.SigninTabAdapter;
import com.brirolio.wxb.app.guide.fragment.GuideFragment;
import com.brirolio.wxb.app.guide.fragment.OrderFragment;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.view.NoScrollViewPager;

import java.util.Arrays;
import java.util.List;

/**
 * 产品指引：样品、订单两个页面，搜索结果由 SearchActivity 广播给它们
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
    private NoScrollViewPager viewPager;
    private SigninTabAdapter tabAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_tabs);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        String title = getIntent().getStringExtra("NAME");
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        tabAdapter = new SigninTabAdapter(this);
        recyclerView.setAdapter(tabAdapter);
        tabAdapter.setList(Arrays.asList("样品", "订单"));
        tabAdapter.setListener(new RecyclerListener() {
            @Override
            public void onItemClick(int position) {
                tabAdapter.setIndex(position);
                viewPager.setCurrentItem(position);
            }
        });
        List<Fragment> fragments = Arrays.<Fragment>asList(new GuideFragment(), new OrderFragment());
        viewPager.setAdapter(new AdapterFragment(getSupportFragmentManager(), fragments));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
    }
}
