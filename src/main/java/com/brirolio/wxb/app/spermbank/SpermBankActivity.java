package com.brirolio.wxb.app.spermbank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.adapter.AdapterFragment;
import com.brirolio.wxb.app.attendance.signmanager.adapter.SigninTabAdapter;
import com.brirolio.wxb.app.spermbank.continueyan.AgencyFragment;
import com.brirolio.wxb.app.spermbank.continueyan.EmployerFragment;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.view.NoScrollViewPager;

import java.util.Arrays;
import java.util.List;

/**
 * 精子库：捐精、供卵、代孕机构、雇主四个列表
 */
public class SpermBankActivity extends BaseActivity {
    private NoScrollViewPager viewPager;
    private SigninTabAdapter tabAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("NAME"));
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        tabAdapter = new SigninTabAdapter(this);
        recyclerView.setAdapter(tabAdapter);
        tabAdapter.setList(Arrays.asList("捐精", "供卵", "机构", "雇主"));
        tabAdapter.setListener(new RecyclerListener() {
            @Override
            public void onItemClick(int position) {
                tabAdapter.setIndex(position);
                viewPager.setCurrentItem(position);
            }
        });
        List<Fragment> fragments = Arrays.<Fragment>asList(SpermFragment.newInstance("IVFJ"), SpermFragment.newInstance("IVFL"),
                AgencyFragment.newInstance(), EmployerFragment.newInstance());
        viewPager.setAdapter(new AdapterFragment(getSupportFragmentManager(), fragments));
    }
}
