/*
 * Shows one department's attendance summary for a chosen date, with one row per sign-in type
 * (morning, afternoon and overtime sign-in and sign-out) giving how many members have signed and
 * how many have not. Loading is a chain of three network calls: departments with their attendance
 * config, then the selected department's members, then the members' sign-in records for the date
 * in tv_date. Only then does screen() build the rows. The fields deptTimes, deptTime, loginResult
 * and body carry state between the steps. Picking another department or date restarts the chain at
 * the member query.
 */
package com.brirolio.wxb.app.attendance.report.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.report.PeopleResult;
import com.brirolio.wxb.app.attendance.report.activity.DeptMapActivity;
import com.brirolio.wxb.app.attendance.report.adapter.DeptStatAdapter;
import com.brirolio.wxb.app.notice.util.DateTimePickDialogUtil;
import com.brirolio.wxb.model.AttendanceDate;
import com.brirolio.wxb.model.DeptTimeResult;
import com.brirolio.wxb.model.LoginResult;
import com.brirolio.wxb.model.SignInResult;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.BaseFragment;
import com.brirolio.wxb.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 考勤统计中部门统计fragment
 */

public class DeptStatFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_department,tv_date,tv_no_data;
    private RecyclerView recyclerView;
    private FrameLayout bottom_layout;

    /**
     * Department names in the same order as deptTimes.getData(), so a popup position maps back to
     * its entry by name; filled once, after the first department query succeeds.
     */
    private List<String> deptNames = new ArrayList<>();
    private ActivityUtils activityUtils;
    private DeptStatAdapter adapter;
    /**
     * Full department response, kept so a name picked in the popup can be resolved to its
     * DeptTime.
     */
    private DeptTimeResult deptTimes;
    /**
     * Members of the selected department; dist() uses its size as the head count, so it must be
     * set before screen() runs.
     */
    private LoginResult loginResult;
    /**
     * Last sign-in response, or null when the query failed or reported a false status; passed to
     * DeptMapActivity on item click.
     */
    private SignInResult body;

    /**
     * The selected department's entry, whose id drives the member query and whose reference times
     * gate which rows screen() shows for the current day.
     */
    private DeptTimeResult.DeptTime deptTime;
    private SwipeRefreshLayout swip;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        View view = inflater.inflate(R.layout.fragment_dept_stat, container, false);
        activityUtils = new ActivityUtils(this);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // The progress dialog stays up across all three chained requests and is dismissed only in
        // screen() or on an early failure path.
        showProgressDialog("数据加载中...");
        //查询出部门名称
        getDeptNames();
    }

    private void initView(View view) {
        tv_department = (TextView) view.findViewById(R.id.tv_department);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        bottom_layout = (FrameLayout) view.findViewById(R.id.bottom_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        swip = (SwipeRefreshLayout) view.findViewById(R.id.swip);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DeptStatAdapter(getContext());
        recyclerView.setAdapter(adapter);
        tv_no_data.setText("无考勤记录");
        tv_no_data.setVisibility(View.GONE);
        // Pull-to-refresh is switched off; reloading happens only through the department and date
        // pickers.
        swip.setEnabled(false);

        //日期初始化
        tv_date.setText(DateUtils.getInstance().getDate3());

        tv_department.setOnClickListener(this);
        tv_date.setOnClickListener(this);

        adapter.setOnItemClickListener(new DeptStatAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position is ignored: every row opens the same screen with the whole
                // department's config, members, name and sign-in records.
                Intent intent = new Intent(getActivity(), DeptMapActivity.class);
                intent.putExtra("deptTime",deptTime);
                intent.putExtra("loginResult",loginResult);
                intent.putExtra("deptName",tv_department.getText().toString());
                intent.putExtra("body",body);
                startActivity(intent);
            }
        });
    }

    /**
     * 查询所有的部门名称
     */
    private void getDeptNames() {
        Map<String, String> departs = new HashMap<>();
        // The parameters ask the department API to join department with attend_config on
        // DUTY_TYPE, so each returned entry holds a department's name, id and reference times.
        departs.put("T", "two_table");
        departs.put("table", "department|attend_config");
        departs.put("ON", "department.DUTY_TYPE=attend_config.DUTY_TYPE");
        NetClient.getInstance().getDepartmentApi().departmentOfTime(departs).enqueue(new Callback<DeptTimeResult>() {
            @Override
            public void onResponse(Call<DeptTimeResult> call, Response<DeptTimeResult> response) {
                if (response.isSuccessful()) {
                    deptTimes = response.body();
                    if (deptTimes.isStatus()) {
                        //部门名称初始化，没有等待框
                        tv_department.setText(deptTimes.getData().get(0).getDEPT_NAME());
                        deptTime = deptTimes.getData().get(0);
                        //获取部门信息
                        for (int i = 0; i < deptTimes.getData().size(); i++) {
                            deptNames.add(deptTimes.getData().get(i).getDEPT_NAME());
                        }
                        //获取部门下的人员
                        getDeptmember(deptTimes.getData().get(0).getDEPT_ID()+"");
                        // Returning here skips the dismiss below, leaving the dialog up for the
                        // member request.
                        return;
                    }
                }
                // Reached when the HTTP call fails or the body reports a false status; the chain
                // stops with no rows loaded.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<DeptTimeResult> call, Throwable t) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 获取部门里面的人员
     */
    private void getDeptmember(final String deptid) {
        Map<String, String> allUsers = new HashMap<>();
        // Asks only for the listed user columns, filtered to the given department id.
        allUsers.put("F", "USER_ID|USER_NAME|AVATAR|USER_PRIV|USER_PRIV_NAME|DEPT_ID");
        allUsers.put("W","DEPT_ID = "+deptid);
        NetClient.getInstance().getUserApi().getAllUser(allUsers).enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.isSuccessful()) {
                    loginResult = response.body();
                    if (loginResult.isStatus()) {
                        // Builds a parenthesised, quoted id list for an IN clause; for ids a, b, c
                        // this gives "( 'a'  ,'b'  ,'c')", and for a single id a it gives "( 'a'
                        // )" because the size-one check closes the bracket.
                        StringBuffer temp = new StringBuffer();
                        for (int i = 0; i < loginResult.getData().size(); i++){
                            if (i==0){
                                temp.append("( '"+loginResult.getData().get(i).getUSER_ID()+"' ");
                            }else if (i==loginResult.getData().size()-1){
                                temp.append( " ,'"+loginResult.getData().get(i).getUSER_ID()+"')");
                            }else{
                                temp.append( " ,'"+loginResult.getData().get(i).getUSER_ID()+"' ");
                            }
                            if (loginResult.getData().size()==1){
                                temp.append(")");
                            }
                        }
                        // The buffer is empty only when the department has no members, in which
                        // case the toast shows and the code falls through to clear the list.
                        if (TextUtils.isEmpty(temp.toString())){
                            activityUtils.showToast("部门里没有人员");
                        }else{
                            //加载今天该部门的签到情况
                            getTodaySignIn(temp.toString(),deptTime);
                            // Returning keeps the dialog open until screen() dismisses it.
                            return;
                        }
                    }
                }
                dismissProgressDialog();
                // Any dead end clears the rows so an earlier department's counts are not left on
                // screen.
                adapter.setPeopleResults(new ArrayList<PeopleResult>());
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
                activityUtils.showToast("部门里没有人员");
                dismissProgressDialog();
                adapter.setPeopleResults(new ArrayList<PeopleResult>());
            }
        });
    }

    /**
     * 获取该部门下的签到记录
     */
    private void getTodaySignIn(String member, final DeptTimeResult.DeptTime deptTime) {
        Map<String, String> signits = new HashMap<>();
        // Records are asked for in ascending REGISTER_TIME order, limited to KIND 'A' rows for the
        // listed users on the date shown in tv_date.
        signits.put("O[REGISTER_TIME]", "asc");
        signits.put("table","attend_sign");
        //获取日期,string格式
        String date = tv_date.getText().toString();
        signits.put("W","(USER_ID in "+member+" AND ( KIND='A' AND REGISTER_DATE = '"+date+"'))");
        NetClient.getInstance().getSignInApi().getSignInDay(signits).enqueue(new Callback<SignInResult>() {
            @Override
            public void onResponse(Call<SignInResult> call, Response<SignInResult> response) {
                if (response.isSuccessful()){
                    body = response.body();
                    if (body.isStatus()){
                        // Restores the list in case an earlier screen() call hid it and showed the
                        // no-data text.
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_no_data.setVisibility(View.GONE);
                        screen(body);
                    }else{
                        // All failure paths clear body and still call screen(null), which yields
                        // rows that count every member as not signed.
                        body = null;
                        screen(null);
                    }
                }else{
                    body = null;
                    screen(null);
                }
            }

            @Override
            public void onFailure(Call<SignInResult> call, Throwable t) {
                body = null;
                screen(null);
            }
        });
    }

    /**
     * 考勤状态筛选
     */
    private void screen(SignInResult body) {
        // Dismisses the dialog before any return so the early exit below cannot leave it showing.
        dismissProgressDialog();
        //区分所选日期是否为今天
            List<PeopleResult> peopleResults = new ArrayList<>();
            // When dateCompareLate does not report the selected date as later than getDate3(), all
            // six types are shown; otherwise rows are revealed only as the current time (getTime1)
            // passes each reference time of the department.
            if (!DateUtils.getInstance().dateCompareLate(tv_date.getText().toString(),DateUtils.getInstance().getDate3())){
                for (int i=1;i<=6;i++){
                    dist(body, peopleResults, i+"");
                }
            }else{
                //假如是未到考勤记录时间点，则不显示该数据
                if(!DateUtils.getInstance().timeCompareLate(DateUtils.getInstance().getTime1(),deptTime.getREFERENCETIME1())){
                    // Before the first reference time nothing is due, so the list is hidden and
                    // the adapter keeps whatever rows it had.
                    recyclerView.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.VISIBLE);
                    return;
                }
                dist(body, peopleResults, "1");
                //只有过了该时间段才能显示
                if(DateUtils.getInstance().timeCompareLate(DateUtils.getInstance().getTime1(),deptTime.getREFERENCETIME2())){
                    dist(body, peopleResults, "2");
                }
                //只有过了该时间段才能显示
                if(DateUtils.getInstance().timeCompareLate(DateUtils.getInstance().getTime1(),deptTime.getREFERENCETIME3())){
                    dist(body, peopleResults, "3");
                }
                //只有过了该时间段才能显示
                if(DateUtils.getInstance().timeCompareLate(DateUtils.getInstance().getTime1(),deptTime.getREFERENCETIME4())){
                    // The overtime rows 5 and 6 share the gate of REFERENCETIME4 with the
                    // afternoon sign-out.
                    dist(body, peopleResults, "4");
                    dist(body, peopleResults, "5");
                    dist(body, peopleResults, "6");
                }
            }

            // Reached only when at least the first row was built, or for a date that gets all six
            // rows.
            adapter.setPeopleResults(peopleResults);

    }

    /**
     * Appends one row for registerType, which must be "1" to "6" to get a label; signed is the
     * number of records whose REGISTER_TYPE equals it, and not signed is the head count minus
     * that.
     */
    private void dist(SignInResult body, List<PeopleResult> peopleResults, String registerType) {
        PeopleResult peopleResult = new PeopleResult();
        if (registerType.equals("1")){
            peopleResult.setSign_status("上午签到");
        }else if(registerType.equals("2")){
            peopleResult.setSign_status("上午签退");
        }else if(registerType.equals("3")){
            peopleResult.setSign_status("下午签到");
        }else if(registerType.equals("4")){
            peopleResult.setSign_status("下午签退");
        }else if(registerType.equals("5")){
            peopleResult.setSign_status("加班签到");
        }else if(registerType.equals("6")){
            peopleResult.setSign_status("加班签退");
        }
        // With a null body no records are counted, so signed stays zero and not signed equals the
        // member count.
        if (body != null){
            for (int i = 0; i < body.getData().size(); i++) {
                if (registerType.equals(body.getData().get(i).getREGISTER_TYPE() + "")) {
                    peopleResult.addSigned_number();
                }
            }
        }
        // With 5 members and 3 matching records for type "1", this sets not signed to 5 - 3 = 2.
        peopleResult.setNosign_number(loginResult.getData().size() - peopleResult.getSigned_number());
        peopleResults.add(peopleResult);
    }

    /**
     * Shows the department names in a full-width popup 230dp tall at the bottom of bottom_layout;
     * choosing a different name reloads members and sign-ins for it.
     */
    private void popwindow(final TextView btnPopup,final List<String> deptNames) {
        final View view = getActivity().getLayoutInflater().inflate(
                 R.layout.pop_listview, null);
        final ListView lsvMore =
                 (ListView) view.findViewById(R.id.listview);
        ArrayAdapter<String> listAdapter =
                new ArrayAdapter(
                        getContext(),
                         R.layout.textview_center,
                       deptNames);
        lsvMore.setAdapter(listAdapter);
        final PopupWindow window = new PopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT,
                activityUtils.dip2px(230));
        window.setAnimationStyle(R.style.PopupAnimation);
        window.setBackgroundDrawable(new ColorDrawable(Color
                .parseColor("#e9e9e9")));
        //设置弹出窗体可点击
        window.setFocusable(true);
        // Focusable plus outside-touchable lets a tap outside the list dismiss the popup.
        window.setOutsideTouchable(true);

        //刷新状态
        window.update();
        //设置popWindow的显示和消失动画
        window.setAnimationStyle( R.style.take_photo_anim);
        //在底部显示
        window.showAtLocation(bottom_layout,
                Gravity.BOTTOM, 0, 0);
        lsvMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    final int position, long id) {
                // Dismisses before reloading so the popup closes even when the same department is
                // picked again.
                window.dismiss();
                // Picking the department already shown does nothing beyond closing the popup.
                if (!tv_department.getText().toString().equals(deptNames.get(position))){//不相等
                    btnPopup.setText(deptNames.get(position));
                    //假如记录时间和考勤情况
                    for (int i = 0; i < deptTimes.getData().size(); i++) {
                        // Matching by name takes the first entry with that name, so two
                        // departments sharing a name would always resolve to the first.
                        if (deptNames.get(position).equals(deptTimes.getData().get(i).getDEPT_NAME())) {
                            deptTime = deptTimes.getData().get(i);

                            // Restarts the chain at the member query; the department list itself
                            // is not fetched again.
                            getDeptmember(deptTimes.getData().get(i).getDEPT_ID()+"");
                            break;
                        }
                    }
                }
            }

        });

    }
    /**
     * Opens the department popup or the date picker; both are the only ways a reload starts after
     * the first load.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_department:
                //显示部门名称
                if(deptNames != null && deptNames.size() > 0){
                    // The popup is offered only after the first department query filled deptNames;
                    // before that a loading toast shows instead.
                    popwindow(tv_department,deptNames);
                }else{
                    activityUtils.showToast("数据加载中...");
                }
                break;
            case R.id.tv_date:
                //显示日期，默认当天
                final String previousDate = tv_date.getText().toString();
                // The previous text is captured before the picker writes into tv_date, so a
                // rejected date can be put back.
                DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(getActivity(), tv_date.getText().toString());
                dateTimePickDialogUtil.setDateTimeUtilListener(new DateTimePickDialogUtil.DateTimeUtilListener() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void confirm(String updateDate) {
                        // Confirming the same date as before triggers no reload.
                        if (!updateDate.equals(previousDate)){
                            //判断是日期是否合法，大于今天的不行
                            if(!DateUtils.getInstance().dateCompareBefore(updateDate,DateUtils.getInstance().getDate3())){
                                // A date that fails dateCompareBefore against today's date is
                                // refused and tv_date is set back to the captured value.
                                activityUtils.showToast("不能超过现在的日期");
                                tv_date.setText(previousDate);//不能选择大于今天的日期
                            }else if (deptTime != null){
                                getDeptmember(deptTime.getDEPT_ID()+"");
                            }
                        }
                    }
                });
                // The picker is bound to tv_date, so a confirmed choice appears in that view.
                dateTimePickDialogUtil.datePicKDialog(tv_date);
                break;

            default:
                break;
        }
    }

}
