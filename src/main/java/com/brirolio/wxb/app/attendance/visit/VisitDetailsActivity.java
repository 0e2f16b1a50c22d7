/*
 * Shows every visit one user made on one sign-in date as swipeable pages, with a matching
 * horizontal tab strip. initData reads the tapped visit from the intent and requests all
 * visit_sheet rows for that user and date. On success, each row becomes one tab labelled with its
 * start time and one VisitDatailsFragment page. Tab taps and page swipes both update the adapter's
 * selected position, so the strip and pager stay in step. The route button opens RotueActivity
 * with the loaded rows once they have arrived.
 */
package com.brirolio.wxb.app.attendance.visit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.adapter.AdapterFragment;
import com.brirolio.wxb.app.attendance.activity.RotueActivity;
import com.brirolio.wxb.app.attendance.adapter.TabRvAdapter;
import com.brirolio.wxb.model.VisitResult;
import com.brirolio.wxb.network.NetClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 拜访记录详情
 */
public class VisitDetailsActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView back,rotue;
    private RecyclerView recyclerView;
    private ViewPager viewPager;
    private TabRvAdapter adapter;
    private ArrayList<Fragment> fragments;
    /**
     * Set only by a successful response; the route button reads it, which is why that button's
     * listener is attached only after this is assigned.
     */
    private VisitResult result;
    /**
     * The record passed in under the "visit" extra; it supplies the query keys and the display
     * name shown on every page.
     */
    private VisitResult.DataVisitInfo visitInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_details);
        // initVeiw must run before initClick, because initClick registers a listener on the tab
        // adapter that initVeiw creates.
        initVeiw();
        initData();
        initClick();
    }



    private void initVeiw() {
        back = (TextView) findViewById(R.id.tv_back);
        rotue = (TextView) findViewById(R.id.tv_route);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        adapter = new TabRvAdapter(this);
        recyclerView.setAdapter(adapter);

        back.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);

    }

    private void initClick() {
        adapter.setOnItemClickListener(new TabRvAdapter.RecyclerOnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Highlights the tapped tab and moves the pager to the page with the same index.
                adapter.setPosition(position);
                viewPager.setCurrentItem(position);
            }
        });

    }

    private void initData() {

        fragments = new ArrayList<>();

        visitInfo = (VisitResult.DataVisitInfo) getIntent().getSerializableExtra("visit");
        Map<String ,String> map = new HashMap<>();
        map.put("table","visit_sheet");
        // The W value is a filter expression matching rows with this visit's USER_ID and
        // SIGN_DATE, so the response holds every visit of that user on that day.
        map.put("W","(USER_ID='"+visitInfo.getUSER_ID()+"' and SIGN_DATE='"+visitInfo.getSIGNDATE()+"')");
        NetClient.getInstance().getSignInApi().getVisitInfo(map).enqueue(new Callback<VisitResult>() {
            @Override
            public void onResponse(Call<VisitResult> call, Response<VisitResult> response) {
                if(response.isSuccessful()){
                    result = response.body();
                    
                    Log.d("VisitDetailsActivity","result:"+result);
                    // When the status flag is false or the request fails, no tabs or pages appear
                    // and the route button keeps no listener, so it does nothing.
                    if(result.isStatus()){
                        rotue.setOnClickListener(VisitDetailsActivity.this);
                        List<String> times = new ArrayList<String>();
                        for(int i=0;i<result.getData().size();i++){
                            times.add(result.getData().get(i).getSTARTTIME());

                            VisitDatailsFragment fragment = new VisitDatailsFragment();
                            // Each page gets the caller's USERNAME, so the fragment shows that
                            // name instead of the raw USER_ID.
                            fragment.setVisitInfo(result.getData().get(i),visitInfo.getUSERNAME());
                            fragments.add(fragment);
                        }

                        Log.d("VisitDetailsActivity","times:"+times+visitInfo);
                        // Tabs and pages come from the same loop, so tab i and page i refer to the
                        // same record; 0 marks the first tab as selected, matching the pager's
                        // first page.
                        adapter.setData(times,0);
                        AdapterFragment adapterFragment = new AdapterFragment(getSupportFragmentManager(),fragments);
                        viewPager.setAdapter(adapterFragment);

                    }
                }
            }

            @Override
            public void onFailure(Call<VisitResult> call, Throwable t) {

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_route:
                Intent intent = new Intent(this, RotueActivity.class);

                // Hands over the whole list of loaded rows together with the user's name, so the
                // route screen receives every visit of that day.
                intent.putExtra("visit", (Serializable) result.getData());
                intent.putExtra("NAME",visitInfo.getUSERNAME());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab highlight on the page the user swiped to.
        adapter.setPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
