/*
 * Shows a paged list of users joined with their department names, plus a right-side drawer for
 * filtering by name, byname, sex, department and privilege. getStartdata replaces the list with
 * the first page when the screen opens, on pull-to-refresh, on the refresh broadcast, and when the
 * drawer's confirm button is pressed. getMoredata appends the next page when the list is scrolled
 * to its end. Both build the same multipart query from the drawer's current fields and share the
 * loading flag, so the scroll trigger starts only one fetch at a time. The department and
 * privilege menus are filled asynchronously by getDeptName and getUserPriv, which pass their
 * results to the handler.
 */
package com.brirolio.wxb.app.adduser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.adduser.adapter.User_RecyclerAdapter;
import com.brirolio.wxb.app.adduser.view.PrivDownMenu;
import com.brirolio.wxb.app.workbrowse.view.DeptDownMenu;
import com.brirolio.wxb.model.DeparmentName;
import com.brirolio.wxb.model.DepartmentNameResult;
import com.brirolio.wxb.model.LoginResult;
import com.brirolio.wxb.model.UserInfo;
import com.brirolio.wxb.model.UserPriv;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.PermissionUtils;
import com.brirolio.wxb.view.PullDownMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class UserRecordActivity extends BaseActivity implements View.OnClickListener{
    private CardView add;
    private RelativeLayout chose_rela;   // 开始筛选的布局
    private RecyclerView recyclerview;
    private User_RecyclerAdapter recyclerAdapter;
    /**
     * Backing list shared with the adapter by reference, so every change here is followed by a
     * notify call; during paging it briefly holds a trailing null placeholder.
     */
    private LinkedList<UserInfo>  infoList;
    private SwipeRefreshLayout swip;
    /**
     * Holds only departments with a non-empty name; the department menu's positions index into
     * this list.
     */
    private List<DeparmentName> listName;    //保存调用接口后的部门数据
    /**
     * Null until getUserPriv succeeds, then replaced as a whole rather than appended to.
     */
    private List<UserPriv.DataBean> listPriv;//保存调用接口后的权限数据

    private ReceiveBroadCast receiveBroadCast;
    private ActivityUtils activityUtils;
    private DrawerLayout drawerLayout;
    private RelativeLayout right_xiaoxi_layout;
    private RelativeLayout back;
    private DeptDownMenu dept_right;
    private EditText name_right;
    private EditText byname_right;
    private PullDownMenu sex_right;
    private PrivDownMenu priv_right;

    private RelativeLayout btn_ok;
    private RelativeLayout btn_clear;

    /**
     * Null means no department filter; it is set by a menu pick and reset by the clear button.
     */
    private DeparmentName deptN;    //保存数据接口返回的部门数据
    private UserPriv.DataBean user_priv;  //保存数据接口返回的权限数据

    private TextView no_data_tv;

    /**
     * True from the start of a fetch until its callback runs; the scroll listener checks it so one
     * end-of-list event cannot queue several page requests.
     */
    private boolean loading = false;
    /**
     * Page size sent with every list request, and also the minimum item count needed before
     * scrolling to the end tries to load more.
     */
    private final int end = 5;    //每次加载的数据条数
    /**
     * The receiver is registered here and unregistered in onDestroy, so it lives exactly as long
     * as the activity. infoList must exist before initView because the adapter is built on it.
     * initRightLayout must run before the first getStartdata reads the drawer's fields, which
     * holds because the initial load is posted to the view's queue and runs after onCreate
     * returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_record);
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.action.userrecord.refresh");    // 设置接收广播action
        registerReceiver(receiveBroadCast,intentFilter);      // 注册广播
        activityUtils = new ActivityUtils(this);
        infoList = new LinkedList<>();
        listName = new LinkedList<>();
        initView();
        initRightLayout();
        chose_rela = (RelativeLayout)findViewById(R.id.chose_rela);
        // Tapping the filter bar toggles the drawer open or closed.
        chose_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRightLayout();
            }
        });
    }

    /**
     * Wires up the list, pull-to-refresh, the end-of-list paging trigger, the add button's
     * visibility and item clicks.
     */
    private void initView(){
        TextView tv_back = (TextView)findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        add = (CardView)findViewById(R.id.readd);
        chose_rela = (RelativeLayout)findViewById(R.id.chose_rela);
        swip = (SwipeRefreshLayout)findViewById(R.id.swip_record);
        recyclerview = (RecyclerView)findViewById(R.id.recyclerview_record);
        no_data_tv = (TextView)findViewById(R.id.no_data_tv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setBackgroundResource(R.color.shape_monitor_bg_color);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerAdapter = new User_RecyclerAdapter(this,infoList);
        recyclerview.setAdapter(recyclerAdapter);

        swip.setColorSchemeColors(Color.RED,Color.BLUE);     // 设置刷新时进度圈的颜色
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing true makes a successful refresh show a toast; the initial load and
                // filter loads pass false.
                getStartdata(true);
            }
        });
        // Posted so that the spinner shows and the first page loads once the view's queue runs,
        // after setup has finished.
        swip.post(new Runnable() {
            @Override
            public void run() {
                swip.setRefreshing(true);
                getStartdata(false);
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires only when no fetch is running, the list cannot scroll further down, and
                // the adapter already reports at least a full page of five; a first page with
                // fewer rows never triggers paging.
                if(!loading && !recyclerView.canScrollVertically(1) && recyclerAdapter.getItemCount() >= end){
                    loading = true;
                    if (infoList != null && infoList.size() > 0) {
                        // A null entry is appended as a loading row and scrolled into view;
                        // getMoredata's callbacks remove it with remove(null) whether the request
                        // succeeds or fails.
                        infoList.add(null);
                        recyclerAdapter.notifyItemInserted(infoList.size() - 1);
                        recyclerView.scrollToPosition(infoList.size() - 1);
                        //调用加载更多数据方法
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getMoredata(recyclerAdapter.getItemCount()-1);
                            }
                        },1000);

                    }
                }

            }
        });
        // The add button is shown only when getPermission finds the module id in the current
        // user's list.
        if(getPermission()==true){
            add.setVisibility(View.VISIBLE);
        }else {
            add.setVisibility(View.GONE);
        }
        add.setOnClickListener(clickListener);
        recyclerAdapter.setOnItemClickLitener(new User_RecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes infoList directly, and the whole UserInfo is passed to the
                // detail screen as the "info" extra.
                UserInfo info = infoList.get(position);
                Intent intent = new Intent(UserRecordActivity.this, UserInfoDetailActivity.class);
                intent.putExtra("info",info);
                startActivity(intent);
            }
        });
    }

    /**
     * @desc 自定义右侧搜索
     * */
    public void initRightLayout(){
       // Inflates the filter form and adds it to the drawer's right panel at full size. The
       // privilege and department lookups start here and finish asynchronously, so those menus
       // stay empty until their responses reach the handler.
       drawerLayout = (DrawerLayout)findViewById(R.id.drawerLayout);
        right_xiaoxi_layout = (RelativeLayout)findViewById(R.id.main_right_drawer_layout);
        View view = getLayoutInflater().inflate(R.layout.userrecord_right_layout,null);
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        back = (RelativeLayout)view.findViewById(R.id.back);
        dept_right = (DeptDownMenu)view.findViewById(R.id.DEPT_RIGHT);
        name_right = (EditText)view.findViewById(R.id.NAME_RIGHT);
        byname_right = (EditText)view.findViewById(R.id.BYNAME_RIGHT);
        sex_right = (PullDownMenu)view.findViewById(R.id.SEX_RIGHT);
        priv_right = (PrivDownMenu)view.findViewById(R.id.PRIV_RIGHT);
        getUserPriv();
        getDeptName();
        btn_ok = (RelativeLayout)view.findViewById(R.id.btn_ok);
        btn_clear = (RelativeLayout)view.findViewById(R.id.btn_clear);
        // Sex choices are fixed locally; the chosen text is sent unchanged apart from escaping in
        // the SEX condition.
        List<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");
        sex_right.setData(list, false);

        back.setOnClickListener(clickListener);
        btn_ok.setOnClickListener(clickListener);
        btn_clear.setOnClickListener(clickListener);

        right_xiaoxi_layout.addView(view,relLayoutParams);
    }

    /**
     * Toggles the drawer, so calling it from the confirm and back buttons closes it, because it is
     * open at that moment.
     */
    private void openRightLayout(){
        if(drawerLayout.isDrawerOpen(right_xiaoxi_layout)){
            drawerLayout.closeDrawer(right_xiaoxi_layout);
        }else {
            drawerLayout.openDrawer(right_xiaoxi_layout);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open drawer and consumes the key; only with the drawer closed does
        // the key reach the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && drawerLayout.isDrawerOpen(right_xiaoxi_layout)) {
            drawerLayout.closeDrawer(right_xiaoxi_layout);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                //添加用户
                case R.id.readd:
                    Intent intent = new Intent(UserRecordActivity.this, AddUserActivity.class);
                    startActivity(intent);
                    break;
                //右侧抽屉的确定按钮
                case R.id.btn_ok:
                    // The drawer fields stay filled after closing, so the query below still reads
                    // them.
                    openRightLayout();    //关闭抽屉
                    getStartdata(false);       //筛选接口
                    break;
                //右侧抽屉的清空按钮
                case R.id.btn_clear:
                    // Clears the form and both selections without reloading; the list changes only
                    // on the next confirm or refresh.
                    dept_right.setText("");
                    name_right.setText("");
                    byname_right.setText("");
                    sex_right.setText("");
                    priv_right.setText("");
                    deptN = null;
                    user_priv=null;
                    break;
                //右侧取消按钮(返回按钮)
                case R.id.back:
                    openRightLayout();
                    break;
            }
        }
    };

    // 转义筛选条件中的反斜杠和单引号
    private String escapeSql(String value){
        // Doubles every backslash and every single quote so the value can sit inside the quoted
        // conditions built below, e.g. O'Neil becomes O''Neil and a\b becomes a\\b.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * 进入后第一次刷新数据
     * @param falg
     */
    private void getStartdata(boolean falg){
        // Marks a fetch in progress so scrolling cannot start paging while the first page is being
        // replaced.
        loading =true;
        String name = escapeSql(name_right.getText().toString().trim());
        String byname = escapeSql(byname_right.getText().toString().trim());
        String sex = escapeSql(sex_right.getText().toString().trim());
        HashMap<String,RequestBody> map = new HashMap<>();
        // The key's index is 0 here; in getMoredata it is the number of rows already loaded. The
        // value is the page size in both.
        map.put("L[0]",RequestBody.create(null,String.valueOf(end)));
        map.put("O[UID]",RequestBody.create(null,"asc"));
        // Requests the join of user and department on DEPT_ID, returning every user column plus
        // the department name, ordered by UID ascending.
        map.put("table",RequestBody.create(null,"user|department"));
        map.put("ON",RequestBody.create(null,"user.DEPT_ID = department.DEPT_ID"));
        map.put("F",RequestBody.create(null,"user.*,department.DEPT_NAME"));
        // Conditions are chained with " and ", and each one checks which earlier filters were set
        // to decide whether it needs that prefix; for example, name Li plus a department gives
        // USER_NAME = 'Li' and user.DEPT_ID = '<id>'.
        StringBuffer buffer = new StringBuffer();  //保存所有筛选的条件
        if(!TextUtils.isEmpty(name)){
            buffer.append("USER_NAME = '"+ name + "'");
        }
        if(!TextUtils.isEmpty(byname)){
            if(!TextUtils.isEmpty(name)){
                buffer.append(" and BYNAME = '"+byname + "'");
            }else {
                buffer.append("BYNAME = '"+byname + "'");
            }
        }
        if(!TextUtils.isEmpty(sex)){
            if(TextUtils.isEmpty(name) && TextUtils.isEmpty(byname)){
                buffer.append("SEX = '"+sex+"'");
            }else {
                buffer.append(" and SEX = '"+sex+"'");
            }
        }
        if(deptN != null){
            if(TextUtils.isEmpty(name) && TextUtils.isEmpty(byname) && TextUtils.isEmpty(sex)){
                buffer.append("user.DEPT_ID = '"+deptN.getDEPT_ID()+"'");
            }else {
                buffer.append(" and user.DEPT_ID = '"+deptN.getDEPT_ID()+"'");
            }
        }
        if(user_priv != null){
            if(TextUtils.isEmpty(name) && TextUtils.isEmpty(byname) && TextUtils.isEmpty(sex) && deptN==null){
                buffer.append("USER_PRIV = '"+user_priv.getUSER_PRIV()+"'");
            }else {
                buffer.append(" and USER_PRIV = '"+user_priv.getUSER_PRIV()+"'");
            }
        }
        // With no filter set, the W part is left out and the request is unfiltered.
        if(buffer.length()>0){
            map.put("W",RequestBody.create(null,buffer.toString()));
        }
        Call<LoginResult> call = NetClient.getInstance().getUserApi().getUserAndDept(map);
        call.enqueue(new retrofit2.Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if(response.isSuccessful()){
                    LoginResult result = response.body();
                    Log.d("UserRecordActivity",result.toString());
                    if(result.isStatus()){
                        // The list is replaced only when the status is true: removeAll clears it
                        // and the new page fills it. On a false status or an HTTP error, the old
                        // rows stay in place while the empty-state text becomes visible.
                        infoList.removeAll(infoList);
                        infoList.addAll(result.getData());
                        no_data_tv.setVisibility(View.GONE);
                        recyclerAdapter.notifyDataSetChanged();
                        if(falg)  activityUtils.showToast("刷新成功");
                    }else {
                        activityUtils.showToast("加载失败");
                        no_data_tv.setVisibility(View.VISIBLE);
                    }
                }else {
                    activityUtils.showToast("加载失败");
                    no_data_tv.setVisibility(View.VISIBLE);
                }
                // The spinner is stopped and loading is cleared whatever the outcome, so
                // refreshing and paging stay possible afterwards.
                if(swip!=null){
                    swip.setRefreshing(false);
                }

                loading = false;
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
                Log.d("UserRecordActivity","失败了"+t.getMessage());
                no_data_tv.setVisibility(View.VISIBLE);
                activityUtils.showToast("暂无记录");
                // On a network failure the list is emptied, so the empty-state text is not shown
                // beside stale rows from an earlier filter.
                infoList.removeAll(infoList);                   //为了显示搜索不到数据
                recyclerAdapter.notifyDataSetChanged();
                if(swip!=null){
                    swip.setRefreshing(false);
                }
                loading = false;
            }
        });
    }

    /**
     * 加载更多
     * @param num
     */
    private void getMoredata(int num){
        // Uses the same filter building as getStartdata, reading the fields at call time, so
        // drawer edits made since the last confirm also apply to the next page.
        loading = true;
        String name = escapeSql(name_right.getText().toString().trim());
        String byname = escapeSql(byname_right.getText().toString().trim());
        String sex = escapeSql(sex_right.getText().toString().trim());
        // The page key's index is num, the number of rows already loaded, e.g. "L[5]" after a
        // first page of five.
        String str = "L["+num+"]";
        HashMap<String,RequestBody> map = new HashMap<>();
        map.put(str,RequestBody.create(null,String.valueOf(end)));
        map.put("O[UID]",RequestBody.create(null,"asc"));
        map.put("table",RequestBody.create(null,"user|department"));
        map.put("ON",RequestBody.create(null,"user.DEPT_ID = department.DEPT_ID"));
        map.put("F",RequestBody.create(null,"user.*,department.DEPT_NAME"));
        StringBuffer buffer = new StringBuffer();  //保存所有筛选的条件
        if(!TextUtils.isEmpty(name)){
            buffer.append("USER_NAME = '"+ name + "'");
        }
        if(!TextUtils.isEmpty(byname)){
            if(!TextUtils.isEmpty(name)){
                buffer.append(" and BYNAME = '"+byname + "'");
            }else {
                buffer.append("BYNAME = '"+byname + "'");
            }
        }
        if(!TextUtils.isEmpty(sex)){
            if(TextUtils.isEmpty(name) && TextUtils.isEmpty(byname)){
                buffer.append("SEX = '"+sex+"'");
            }else {
                buffer.append(" and SEX = '"+sex+"'");
            }
        }
        if(deptN != null){
            if(TextUtils.isEmpty(name) && TextUtils.isEmpty(byname) && TextUtils.isEmpty(sex)){
                buffer.append("user.DEPT_ID = '"+deptN.getDEPT_ID()+"'");
            }else {
                buffer.append(" and user.DEPT_ID = '"+deptN.getDEPT_ID()+"'");
            }
        }
        if(user_priv != null){
            if(TextUtils.isEmpty(name) && TextUtils.isEmpty(byname) && TextUtils.isEmpty(sex) && deptN==null){
                buffer.append("USER_PRIV = '"+user_priv.getUSER_PRIV()+"'");
            }else {
                buffer.append(" and USER_PRIV = '"+user_priv.getUSER_PRIV()+"'");
            }
        }
        if(buffer.length()>0){
            map.put("W",RequestBody.create(null,buffer.toString()));
        }
        Call<LoginResult> call = NetClient.getInstance().getUserApi().getUserAndDept(map);
        call.enqueue(new retrofit2.Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                // The placeholder is removed first in every outcome; on success the new rows are
                // appended after the existing ones instead of replacing them.
                infoList.remove(null);
                recyclerAdapter.notifyDataSetChanged();
                if(response.isSuccessful()){
                    LoginResult result = response.body();
                    if(result.isStatus()){
                        infoList.addAll(result.getData());
                        recyclerAdapter.notifyDataSetChanged();
                    }else {
                        activityUtils.showToast("加载失败");
                    }
                }else {
                    activityUtils.showToast("加载失败");
                }
                if(swip!=null){
                    swip.setRefreshing(false);
                }
                loading = false;
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
                // A failure is reported to the user as the end of the list. Because loading is
                // reset and the placeholder removed, scrolling to the end again retries paging.
                if(swip!=null){
                    swip.setRefreshing(false);
                }
                loading = false;
                infoList.remove(null);
                recyclerAdapter.notifyDataSetChanged();
                activityUtils.showToast("没有更多内容了");
                Log.d("UserRecordActivity","失败了:"+t.getMessage());
            }
        });
    }

    /**
     * Receives the lookup results: 110 fills the department menu from listName and 111 fills the
     * privilege menu from listPriv. Each menu's click listener stores the chosen entry, which the
     * next getStartdata or getMoredata adds as a condition.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 110:
                    dept_right.setData(listName, false);
                    dept_right.setOnItemClickLitener(new DeptDownMenu.OnItemClickLitener() {
                        @Override
                        public void onItemClick(int position) {
                            // The position indexes listName, which holds only the named
                            // departments, in the order the server returned them.
                            deptN = listName.get(position);
                        }
                    });
                    break;
                case 111:
                    priv_right.setData(listPriv, false);
                    priv_right.setOnItemClickLitener(new PrivDownMenu.OnItemClickLitener() {
                        @Override
                        public void onItemClick(int position) {
                            user_priv = listPriv.get(position);
                        }
                    });
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void getDeptName(){
        // Requests only the id, name and parent columns, ordered by DEPT_ID ascending.
        String strF = "DEPT_ID|DEPT_NAME|DEPT_PARENT";
        HashMap<String,RequestBody> map = new HashMap<>();
        map.put("O[DEPT_ID]",RequestBody.create(null,"asc"));
        Call<DepartmentNameResult> call = NetClient.getInstance().getDepartmentApi().getAllDEPTNAME(strF,map);
        call.enqueue(new retrofit2.Callback<DepartmentNameResult>() {
            @Override
            public void onResponse(Call<DepartmentNameResult> call, Response<DepartmentNameResult> response) {
                if(response.isSuccessful()){
                    if(response.body().isStatus()){
                        DepartmentNameResult departmentNameResult = response.body();
                        List<DeparmentName> list = departmentNameResult.getData();
                        // Entries with an empty name are skipped, and the rest are appended to
                        // listName rather than replacing its contents.
                        for(int i=0;i<list.size();i++){
                            if(!TextUtils.isEmpty(list.get(i).getDEPT_NAME())){
                                listName.add(list.get(i));
                            }
                        }
                        handler.sendEmptyMessage(110);
                    }
                }
            }

            @Override
            public void onFailure(Call<DepartmentNameResult> call, Throwable t) {
                // A failed lookup only logs, leaving the department menu empty and department
                // filtering unavailable.
                Log.d("UserRecordActivity","失败了，"+t.getMessage());
            }
        });
    }

    private void getUserPriv(){
        // The whole privilege list is stored and passed to the handler only when the HTTP call
        // succeeds and the body's status is true.
        Call<UserPriv> call = NetClient.getInstance().getUserApi().getAllUserPriv();
        call.enqueue(new retrofit2.Callback<UserPriv>() {
            @Override
            public void onResponse(Call<UserPriv> call, Response<UserPriv> response) {
                if(response.body()!=null){
                    Log.d("UserRecordActivity",response.body().toString());
                }
                if(response.isSuccessful()){
                    if(response.body().isStatus()){
                        listPriv = response.body().getData();
                        handler.sendEmptyMessage(111);
                    }
                }
            }

            @Override
            public void onFailure(Call<UserPriv> call, Throwable t) {
                Log.d("UserRecordActivity","失败了，"+t.getMessage());
            }
        });
    }

    /**
     * @desc 接收广播
     * */
    public class ReceiveBroadCast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0 and is ignored; only the value 1 triggers a reload, shown
            // with the spinner and without the success toast.
            int message = intent.getIntExtra("data",0);
            if(message == 1){
                swip.setRefreshing(true);
                getStartdata(false);
            }
        }
    }


    private boolean getPermission(){
        // True when the current user's module id list contains "28".
        return PermissionUtils.getInstance().getModuleIDs().contains("28");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiveBroadCast);   // 取消注册广播，不取消就泄露了
    }

    /**
     * Only the back text view registers this activity as its listener in initView, so any click
     * that reaches here ends the activity.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
