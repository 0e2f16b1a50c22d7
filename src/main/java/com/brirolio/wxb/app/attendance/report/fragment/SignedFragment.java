/*
 * Shows the signed-in members from the fragment arguments with three tabs: all, late and early
 * leave. onViewCreated reads the counts and the full list and shows the full list. Tapping a tab
 * filters signeds by a substring of each status and swaps the adapter's list, and shown always
 * holds the list on screen so a clicked position opens the right member's monthly sign-in screen.
 */
package com.brirolio.wxb.app.attendance.report.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.report.TodayStatus;
import com.brirolio.wxb.app.attendance.report.activity.MonthSignActivity;
import com.brirolio.wxb.app.attendance.report.adapter.TodaySignAdapter;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.BaseFragment;
import com.brirolio.wxb.utils.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class SignedFragment extends BaseFragment implements View.OnClickListener {

    private TodaySignAdapter adapter;
    private View v;
    /**
     * Full signed-in list from the arguments; never changed, only filtered into new lists.
     */
    private List<TodayStatus> signeds;
    /**
     * The list the adapter is showing now; kept in step with every setList call so click positions
     * index the right entry.
     */
    private List<TodayStatus> shown;
    private TextView tv_all_sign;
    private TextView tv_late;
    private TextView tv_early;
    /**
     * Date passed on to the monthly screen under the "BIRTHDAY" key.
     */
    private String date;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        v = inflater.inflate(R.layout.fragment_signed, container, false);
        initView();
        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // The three tab counts come straight from the arguments and default to 0; they are not
        // recomputed from signeds.
        int lates = arguments.getInt("laters",0);
        int earlies = arguments.getInt("earlies",0);
        int process = arguments.getInt("process",0);
        date = arguments.getString("date");
        signeds = (List<TodayStatus>) arguments.getSerializable("signeds");
        tv_all_sign.setText("全部已签到 ("+process+")");
        tv_late.setText("迟到 ("+lates+")");
        tv_early.setText("早退 ("+earlies+")");
        // Starts on the full list, matching the all-signed tab selected in initView.
        adapter.setList(shown = signeds);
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

        tv_all_sign = (TextView) v.findViewById(R.id.tv_all_sign);
        tv_late = (TextView) v.findViewById(R.id.tv_late);
        tv_early = (TextView) v.findViewById(R.id.tv_early);

        tv_all_sign.setOnClickListener(this);
        tv_late.setOnClickListener(this);
        tv_early.setOnClickListener(this);

        // Marks the all-signed tab as selected before any data arrives.
        itemStatus(tv_all_sign);

        adapter.setOnItemClickListener(new TodaySignAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转到月签到页面
                startMonthActivity(position);
            }
        });
    }
    /**
     * Reads from shown rather than signeds, so a tap on a filtered tab opens the member at that
     * position in the filtered list.
     */
    private void startMonthActivity(int position) {
        Intent intent = new Intent(getActivity(), MonthSignActivity.class);
        intent.putExtra("BIRTHDAY",date);//日期参数
        intent.putExtra("AVATAR",shown.get(position).getAvatar());
        intent.putExtra("USER_NAME",shown.get(position).getName());
        intent.putExtra("USER_ID",shown.get(position).getUser_id());
        intent.putExtra("DEPT_ID",shown.get(position).getDept_id());
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_all_sign:
                //显示所有打卡的
                itemStatus(tv_all_sign);
                adapter.setList(shown = signeds);
                break;
            case R.id.tv_late:
                //筛选迟到的
                itemStatus(tv_late);
                // Keeps every entry whose status contains the late text; a status that also
                // contains the early-leave text appears in both filtered lists.
                List<TodayStatus> lates = new ArrayList<>();
                for (int i=0;i<signeds.size();i++){
                    if (signeds.get(i).getStatus().contains("迟到")){
                        lates.add(signeds.get(i));
                    }
                }
                adapter.setList(shown = lates);
                break;
            case R.id.tv_early:
                //筛选早退的
                itemStatus(tv_early);
                List<TodayStatus> earlies = new ArrayList<>();
                for (int i=0;i<signeds.size();i++){
                    if (signeds.get(i).getStatus().contains("早退")){
                        earlies.add(signeds.get(i));
                    }
                }
                adapter.setList(shown = earlies);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the selected state so that exactly the passed tab is selected and the other two are
     * cleared.
     */
    private void itemStatus(TextView status) {
        if (status.equals(tv_all_sign)){
            tv_all_sign.setSelected(true);
        }else{
            tv_all_sign.setSelected(false);
        }
        if (status.equals(tv_late)){
            tv_late.setSelected(true);
        }else{
            tv_late.setSelected(false);
        }
        if (status.equals(tv_early)){
            tv_early.setSelected(true);
        }else{
            tv_early.setSelected(false);
        }
    }
}
