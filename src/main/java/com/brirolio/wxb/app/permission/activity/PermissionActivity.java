/*
 * Shows two collapsible lists, departments and user roles, loaded from the server by two chained
 * requests, and opens ApplyItemActivity with the record behind a tapped row. Each time the screen
 * starts, getData requests the departments. Only a successful department response triggers the
 * roles request, and userCall then fills both adapters together. The last responses stay in
 * departmentResult and userPriv, so the row click listeners can turn an adapter position back into
 * the full record. The header buttons open PermissionSetting and FunctionSetActivity and pass
 * along their own label text.
 */
package com.brirolio.wxb.app.permission.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.permission.adapter.NameAdapter;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.DepartmentInfo;
import com.brirolio.wxb.model.DepartmentResult;
import com.brirolio.wxb.model.UserPriv;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PermissionActivity extends BaseActivity implements View.OnClickListener {

    private TextView author, back, order, title;
    private TextView tv_priv, tv_dept, tv_line;
    private ActivityUtils activityUtils;
    private RecyclerView deptView;
    private RecyclerView userView;
    private ProgressBar progressBar;
    private NameAdapter deptAdapter;
    private NameAdapter charaAdapter;
    /**
     * Multipart fields for the department request; the map is reused and cleared at the start of
     * every getData call.
     */
    private Map<String, RequestBody> map;
    /**
     * Kept after the department response so the department row listener and userCall can read its
     * data list by index.
     */
    private DepartmentResult departmentResult;
    /**
     * Kept after the roles response; the role row listener indexes into its data list by the
     * clicked position.
     */
    private UserPriv userPriv;
    /**
     * Extra keys that tell ApplyItemActivity whether it received a role record or a department
     * record.
     */
    public static final String PRIV = "priv";
    public static final String DEPT = "dept";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premission);
        map = new HashMap<>();
        activityUtils = new ActivityUtils(this);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate refetches both lists every time the screen becomes
        // visible again, for example after returning from ApplyItemActivity.
        getData();
    }

    private void initView() {

        title = ((TextView) findViewById(R.id.tv_title));
        author = ((TextView) findViewById(R.id.tv_author));
        back = ((TextView) findViewById(R.id.tv_back));
        order = ((TextView) findViewById(R.id.tv_order));
        tv_priv = ((TextView) findViewById(R.id.tv_priv));
        tv_dept = ((TextView) findViewById(R.id.tv_dept));
        deptView = ((RecyclerView) findViewById(R.id.recyclerview_dept));
        userView = ((RecyclerView) findViewById(R.id.recyclerview_user));
        progressBar = ((ProgressBar) findViewById(R.id.progress_bar));
        tv_line = ((TextView) findViewById(R.id.tv_line));

        // The NAME extra is optional; a missing or empty value leaves the title from the layout.
        String name = getIntent().getStringExtra("NAME");
        if (!TextUtils.isEmpty(name)) {
            title.setText(name);
        }
        LinearLayoutManager deptManager = new LinearLayoutManager(this);
        deptManager.setOrientation(LinearLayoutManager.VERTICAL);
        deptManager.setAutoMeasureEnabled(true);

        LinearLayoutManager userManager = new LinearLayoutManager(this);
        userManager.setOrientation(LinearLayoutManager.VERTICAL);
        userManager.setAutoMeasureEnabled(true);

        deptView.setLayoutManager(deptManager);
        userView.setLayoutManager(userManager);


        // The spinner is hidden by userCall or by the department failure handler.
        progressBar.setVisibility(View.VISIBLE);

        back.setOnClickListener(this);
        author.setOnClickListener(this);
        order.setOnClickListener(this);
        tv_priv.setOnClickListener(this);
        tv_dept.setOnClickListener(this);

        deptAdapter = new NameAdapter(this);
        charaAdapter = new NameAdapter(this);

        deptView.setAdapter(deptAdapter);
        userView.setAdapter(charaAdapter);

        deptAdapter.setListener(new RecyclerListener() {
            @Override
            public void onItemClick(View v, int pisition) {

                Intent intent = new Intent(PermissionActivity.this, ApplyItemActivity.class);
                // The position maps straight onto departmentResult's data because userCall builds
                // the name list in the same order; the cast is needed because putExtra takes a
                // Serializable.
                intent.putExtra(DEPT, (Serializable) departmentResult.getData().get(pisition));

                startActivity(intent);
            }
        });

        charaAdapter.setListener(new RecyclerListener() {
            @Override
            public void onItemClick(View v, int pisition) {
                Intent intent = new Intent(PermissionActivity.this, ApplyItemActivity.class);
                intent.putExtra(PRIV, (Serializable) userPriv.getData().get(pisition));
                startActivity(intent);
            }
        });
    }

    private void getData() {

        // Clearing first stops parts from an earlier onStart from being sent again.
        map.clear();
        map.put("F", RequestBody.create(null, "DEPT_ID|DEPT_NAME|DEPT_FUNC_ID"));

        // Departments are loaded first; the roles request follows once they are available
        NetClient.getInstance().getDepartmentApi().getAllDEPT(map).enqueue(new Callback<DepartmentResult>() {
            @Override
            public void onResponse(Call<DepartmentResult> call, Response<DepartmentResult> response) {
                if (response.isSuccessful()) {
                    departmentResult = response.body();
                    if (departmentResult.isStatus()) {
                        // A local String map shadows the field, because the roles API takes plain
                        // strings rather than RequestBody parts.
                        Map<String, String> map = new HashMap<>();
                        map.put("F", "USER_PRIV|PRIV_NAME|FUNC_ID_STR");
                        // The roles request goes out only after a department status of true, so
                        // userCall can assume departmentResult is already set.
                        NetClient.getInstance().getUserApi().getUserpriv(map).enqueue(userCall);

                    }
                }
            }

            @Override
            public void onFailure(Call<DepartmentResult> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * A single callback instance, reused for every roles request made from getData.
     */
    private Callback<UserPriv> userCall = new Callback<UserPriv>() {
        @Override
        public void onResponse(Call<UserPriv> call, Response<UserPriv> response) {
            // The spinner is hidden before the status checks, so it disappears whatever the
            // response holds.
            progressBar.setVisibility(View.GONE);
            if (response.isSuccessful()) {
                userPriv = response.body();

                if (userPriv.isStatus()) {
                    ArrayList<String> chara = new ArrayList<String>();
                    ArrayList<String> dept = new ArrayList<String>();
                    for (int i = 0; i < userPriv.getData().size(); i++) {
                        chara.add(userPriv.getData().get(i).getPRIV_NAME());
                    }

                    // Department names are collected here rather than in the department callback,
                    // so both lists are filled at the same moment.
                    for (int i = 0; i < departmentResult.getData().size(); i++) {
                        dept.add(departmentResult.getData().get(i).getDEPT_NAME());
                    }
                    deptAdapter.setNames(dept);
                    charaAdapter.setNames(chara);
                }
            }
        }

        @Override
        public void onFailure(Call<UserPriv> call, Throwable t) {
            progressBar.setVisibility(View.GONE);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_author:

                Intent intent0 = new Intent(PermissionActivity.this, PermissionSetting.class);
                intent0.putExtra("NAME", author.getText().toString());
                startActivity(intent0);

                break;

            case R.id.tv_order:

                Intent intent = new Intent(PermissionActivity.this, FunctionSetActivity.class);
                intent.putExtra("NAME", order.getText().toString());
                startActivity(intent);
                break;

            case R.id.tv_priv:
                showItem(R.id.tv_priv);
                break;

            case R.id.tv_dept:
                showItem(R.id.tv_dept);
                break;
            default:
                break;
        }
    }

    /**
     * Works like an accordion: tapping a header toggles its own list and always collapses the
     * other one. For example, with departments open, tapping roles sends the first block to its
     * else branch, which closes departments, and the second block then opens roles. tv_line is
     * shown only while the roles list is open.
     */
    private void showItem(int res) {
        if (res == R.id.tv_dept) {
            if (tv_dept.isSelected()) {
                tv_dept.setSelected(!tv_dept.isSelected());
                deptView.setVisibility(View.GONE);
                tv_line.setVisibility(View.GONE);
            } else {
                tv_dept.setSelected(!tv_dept.isSelected());
                deptView.setVisibility(View.VISIBLE);
                // Opening the department list keeps the divider hidden; only opening the roles
                // list shows it.
                tv_line.setVisibility(View.GONE);
            }

        } else {
            if (tv_dept.isSelected()) {
                tv_dept.setSelected(!tv_dept.isSelected());
                deptView.setVisibility(View.GONE);
                tv_line.setVisibility(View.GONE);
            }
        }

        if (res == R.id.tv_priv) {
            if (tv_priv.isSelected()) {
                tv_priv.setSelected(tv_priv.isSelected() ? false : true);
                userView.setVisibility(View.GONE);
                tv_line.setVisibility(View.GONE);
            } else {
                tv_priv.setSelected(tv_priv.isSelected() ? false : true);
                userView.setVisibility(View.VISIBLE);
                tv_line.setVisibility(View.VISIBLE);
            }
        } else {
            // A tap on the department header reaches this branch and closes an open roles list
            // along with its divider.
            if (tv_priv.isSelected()) {
                tv_priv.setSelected(tv_priv.isSelected() ? false : true);
                userView.setVisibility(View.GONE);
                tv_line.setVisibility(View.GONE);
            }
        }
    }
}
