/*
 * Shows the attendance time periods from the server in a pull-to-refresh list and lets the user
 * link one period to a department. getTime loads the periods into deptTimes, hands that list to
 * SpermAdapter and rebuilds the times name array in the same order. getDept fills departmentResult
 * and the depts name array. relationDialog lets the user pick one name from each array through
 * popwindow, then relation maps the names back to a department id and the period's DUTYTYPE and
 * sends the update. Tapping a row or the add button opens AddDeptTimeActivity with request code
 * 101, and its result decides whether the list is reloaded.
 */
package com.brirolio.wxb.app.attendance.depttime;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.DepartmentInfo;
import com.brirolio.wxb.model.DepartmentResult;
import com.brirolio.wxb.model.DeptTimeResult;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/*
 * 考勤时间段列表，可将时间段关联到部门
 * */
public class DeptTimeActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title, tv_add;
    private ImageView tv_make;
    private TextView tv_back, tv_no_data;
    private RecyclerView recyclerView;
    private SpermAdapter adapter;
    /**
     * After setDeptTimes the adapter holds this same list, so edits here change what the list
     * shows; index i here matches times[i].
     */
    private List<DeptTimeResult.DeptTime> deptTimes;
    /**
     * refresh makes the next successful getTime replace the list instead of appending to it;
     * isRefresh starts true so the first onStart loads.
     */
    private boolean refresh, isRefresh = true;
    private SwipeRefreshLayout swip;
    private ActivityUtils activityUtils;
    /**
     * Last department response; the dialog's OK handler searches its data to turn a picked name
     * back into a DEPT_ID.
     */
    private DepartmentResult departmentResult;
    /**
     * Picker labels built from departmentResult and deptTimes; they stay null until the first
     * successful load, and the dialog treats null as still loading.
     */
    String[] depts, times;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_depttime);
        activityUtils = new ActivityUtils(this);
        initView();
        // The adapter has no list yet, so it reports zero items until getTime succeeds.
        adapter = new SpermAdapter(this);
        recyclerView.setAdapter(adapter);
        swip.setColorSchemeColors(getResources().getColor(R.color.theme));
        tv_no_data.setText("没有考勤时间");
        tv_back.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_make.setOnClickListener(this);

        deptTimes = new ArrayList<>();
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always replaces the list rather than appending to it.
                refresh = true;
                getTime();
            }
        });

        adapter.setOnItemClickListener(new SpermAdapter.RecyclerOnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(DeptTimeActivity.this, AddDeptTimeActivity.class);
                // Passes the tapped period as a Serializable data extra; the position comes from
                // the adapter, which indexes this same shared list.
                intent.putExtra("data", (Serializable) deptTimes.get(position));
                startActivityForResult(intent, 101);
            }
        });

    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_make = (ImageView) findViewById(R.id.tv_make);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        swip = (SwipeRefreshLayout) findViewById(R.id.swip);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on the first start; a child screen returning with isRefresh true reloads from
        // onActivityResult, and any other return to this screen keeps the current list.
        if (isRefresh) {
            refresh = true;
            getTime();
            isRefresh = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_make:
                // Both loads are asynchronous, so the dialog opens at once; until the responses
                // arrive, tapping a field shows a waiting toast instead of a list. A failed
                // earlier load leaves the array null, so a later tap here tries again.
                if (depts == null) {
                    getDept();
                }
                if (times == null) {
                    getTime();
                }
                relationDialog();
                break;
            case R.id.tv_add:
                // Unlike a row tap, no data extra is sent here.
                startActivityForResult(new Intent(this, AddDeptTimeActivity.class), 101);
                break;
        }
    }

    private void getTime() {
        Map<String, String> map = new HashMap<>();
        // Sends an empty parameter map, so every period the server returns is listed.
        NetClient.getInstance().getSignInApi().time(map).enqueue(new retrofit2.Callback<DeptTimeResult>() {
            @Override
            public void onResponse(Call<DeptTimeResult> call, Response<DeptTimeResult> response) {
                // Stops the spinner on every response, including unsuccessful ones that leave the
                // list untouched.
                swip.setRefreshing(false);
                if (response.isSuccessful()) {
                    DeptTimeResult deptTime = response.body();
                    if (deptTime.isStatus()) {
                        if (refresh) {
                            deptTimes.clear();
                        }
                        // With refresh false the new rows are appended after the existing ones.
                        deptTimes.addAll(deptTime.getData());
                        adapter.setDeptTimes(deptTimes);
                        // Rebuilt from the whole list each time so that times[i] names
                        // deptTimes.get(i); relation depends on this index match.
                        times = new String[deptTimes.size()];
                        for (int i = 0; i < deptTimes.size(); i++) {
                            times[i] = deptTimes.get(i).getDUTYNAME();
                        }
                        // With zero periods only tv_no_data is visible; otherwise only the list
                        // is.
                        if (deptTimes.size() > 0) {
                            swip.setVisibility(View.VISIBLE);
                            tv_no_data.setVisibility(View.INVISIBLE);
                        } else {
                            swip.setVisibility(View.INVISIBLE);
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DeptTimeResult> call, Throwable t) {
                swip.setRefreshing(false);
                // On a network failure the current list is kept and only the visibility is
                // recomputed from it.
                if (deptTimes.size() > 0) {
                    swip.setVisibility(View.VISIBLE);
                    tv_no_data.setVisibility(View.INVISIBLE);
                } else {
                    swip.setVisibility(View.INVISIBLE);
                    tv_no_data.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 101 with result code 10 or 11 are read; any other result
        // leaves the list as it is.
        if (requestCode == 101) {
            if (resultCode == 10 || resultCode == 11) {
                isRefresh = data.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    refresh = true;
                    getTime();
                    isRefresh = false;
                }
            }
        }
    }

    //关联部门
    private void relationDialog() {
        // Builds a custom dialog whose two TextViews act as pickers; their text holds the chosen
        // names, which the OK handler reads back.
        AlertDialog.Builder dialog = new AlertDialog.Builder(DeptTimeActivity.this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_relattion, null);
        Button cancle = (Button) view.findViewById(R.id.tv_cancel);
        Button ok = (Button) view.findViewById(R.id.tv_ok);
        final TextView dept = (TextView) view.findViewById(R.id.dept);
        final TextView time = (TextView) view.findViewById(R.id.time);
        dialog.setView(view);
        dialog.create();
        final AlertDialog show = dialog.show();
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field shows 请选择 until popwindow writes a name into it, so that text means
                // nothing was chosen.
                if (dept.getText().toString().equals("请选择")) {
                    activityUtils.showToast("请选择部门");
                } else if (time.getText().toString().equals("请选择")) {
                    activityUtils.showToast("请选择考勤时间段");
                } else {
                    // Matches the picked name against departmentResult to get its DEPT_ID. The
                    // first department with that name is used, and if none matches no request is
                    // sent but the dialog still closes.
                    for (int i = 0; i < departmentResult.getData().size(); i++) {
                        if (dept.getText().toString().equals(departmentResult.getData().get(i).getDEPT_NAME())) {
                            relation(departmentResult.getData().get(i).getDEPT_ID() + "", time.getText().toString());
                            break;
                        }
                    }
                    show.dismiss();
                }
            }
        });
        dept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // depts stays null until getDept succeeds; see the tv_make click.
                if (depts == null) {
                    activityUtils.showToast("正在获取部门");
                } else {
                    popwindow(dept, depts);
                }
            }
        });
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (times == null) {
                    activityUtils.showToast("正在获取考勤时间表");
                } else {
                    popwindow(time, times);
                }
            }
        });
    }

    private void popwindow(final TextView btnPopup, final String[] datas) {
        View popupView = getLayoutInflater().inflate(R.layout.pop_listview, null);
        ListView lsvMore = (ListView) popupView.findViewById(R.id.listview);
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, datas);
        lsvMore.setAdapter(adapter);
        // Fixed size of 500 by 400 pixels; focusable together with outside-touchable lets a tap
        // outside or the back key close it.
        final PopupWindow window = new PopupWindow(popupView, 500, 400);
        window.setAnimationStyle(R.style.PopupAnimation);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.update();
        window.showAsDropDown(btnPopup, 0, 0);
        lsvMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Writes the picked entry into the anchor TextView, which is where the dialog's OK
                // handler reads it.
                btnPopup.setText(datas[position]);
                window.dismiss();
            }
        });
    }

    private void getDept() {
        Map<String, RequestBody> map = new HashMap<>();
        // Sends part F holding DEPT_ID|DEPT_NAME; the name array built below keeps the order of
        // the response data.
        map.put("F", RequestBody.create(null, "DEPT_ID|DEPT_NAME"));
        NetClient.getInstance().getDepartmentApi().getAllDEPT(map).enqueue(new retrofit2.Callback<DepartmentResult>() {
            @Override
            public void onResponse(Call<DepartmentResult> call, Response<DepartmentResult> response) {
                if (response.isSuccessful()) {
                    departmentResult = response.body();
                    if (departmentResult.isStatus()) {
                        depts = new String[departmentResult.getData().size()];
                        for (int i = 0; i < departmentResult.getData().size(); i++) {
                            depts[i] = departmentResult.getData().get(i).getDEPT_NAME();
                        }
                    }
                }
            }

            // Failures are silent and leave depts as it was.
            @Override
            public void onFailure(Call<DepartmentResult> call, Throwable t) {
            }
        });
    }

    private void relation(String id, final String time) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在修改，请稍后...");
        dialog.show();
        String type = null;
        Map<String, RequestBody> map = new HashMap<>();
        // Finds the period's DUTYTYPE by name, relying on times[i] matching deptTimes.get(i). With
        // duplicate names the last match is used: for periods A, B, A, picking A gives the type of
        // the third.
        for (int i = 0; i < times.length; i++) {
            if (time.equals(times[i])) {
                type = deptTimes.get(i).getDUTYTYPE();
            }
        }
        map.put("D[DUTY_TYPE]",RequestBody.create(null,type));
        // The update sets D[DUTY_TYPE] on the department chosen by the condition string, e.g.
        // DEPT_ID=7 for id 7.
        NetClient.getInstance().getDepartmentApi().updataDEPT("DEPT_ID=" + id, map).enqueue(new retrofit2.Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                dialog.dismiss();
                // Success needs both an HTTP success and status true in the body; every other case
                // falls through to the failure toast.
                if (response.isSuccessful()) {
                    Result body = response.body();
                    if (body.isStatus()) {
                        activityUtils.showToast("修改成功");
                        return;
                    }
                }
                activityUtils.showToast("修改失败");
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                dialog.dismiss();
                activityUtils.showToast("修改失败");
            }
        });
    }
}
