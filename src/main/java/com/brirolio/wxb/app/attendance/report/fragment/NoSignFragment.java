/*
 * Lists the members who have not signed in, taken from the fragment arguments, and opens a
 * member's monthly sign-in screen on tap. onCreateView builds the list and its adapter first, then
 * onViewCreated reads the "nosigns" list and "date" from the arguments and hands the list to the
 * adapter. The fragment expects those arguments to be set when it is created.
 */
package com.brirolio.wxb.app.attendance.report.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.report.TodayStatus;
import com.brirolio.wxb.app.attendance.report.activity.MonthSignActivity;
import com.brirolio.wxb.app.attendance.report.adapter.TodaySignAdapter;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.BaseFragment;
import com.brirolio.wxb.utils.RecycleViewDivider;

import java.util.List;

public class NoSignFragment extends BaseFragment {

    private View v;
    private TodaySignAdapter adapter;
    /**
     * The same list given to the adapter, so a clicked position indexes directly into it.
     */
    private List<TodayStatus> nosigneds;
    /**
     * Date passed on to the monthly screen under the "BIRTHDAY" key.
     */
    private String date;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        v = inflater.inflate(R.layout.fragment_no_sign, container, false);
        initView();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read here rather than in onCreateView, and the adapter made in initView
        // already exists by this point.
        Bundle arguments = getArguments();
        //获取未签到列表和日期
        nosigneds = (List<TodayStatus>) arguments.getSerializable("nosigns");
        date = arguments.getString("date");
        adapter.setList(nosigneds);
        adapter.setOnItemClickListener(new TodaySignAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转到月签到页面
                startMonthActivity(position);
            }
        });
    }

    /**
     * Passes the row's avatar, name, user id and department id along with the date to
     * MonthSignActivity.
     */
    private void startMonthActivity(int position) {
        Intent intent = new Intent(getActivity(), MonthSignActivity.class);
        intent.putExtra("BIRTHDAY",date);//日期参数
        intent.putExtra("AVATAR",nosigneds.get(position).getAvatar());
        intent.putExtra("USER_NAME",nosigneds.get(position).getName());
        intent.putExtra("USER_ID",nosigneds.get(position).getUser_id());
        intent.putExtra("DEPT_ID",nosigneds.get(position).getDept_id());
        startActivity(intent);
    }

    private void initView() {
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayout.VERTICAL, ActivityUtils.dip2px(1, getContext()),
                getResources().getColor(R.color.background)));
        adapter = new TodaySignAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }
}
