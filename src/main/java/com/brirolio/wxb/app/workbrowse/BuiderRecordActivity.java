/*
 * Shows a list of diary entries fetched from the server in pages of ten, with a drawer of filters
 * that narrows the query. getStartdata builds a filter clause from the drawer fields and replaces
 * the whole list with the first page. getMoredata sends the same filters plus the count of loaded
 * entries when the list is scrolled to the bottom, and appends the result. getDeptName fetches
 * departments asynchronously; the handler then fills the department dropdown and the listName
 * lookup used to turn a chosen name into an id. A refresh broadcast, pull-to-refresh and the
 * drawer's confirm button all reload from the first page.
 */
package com.brirolio.wxb.app.workbrowse;

import android.app.DatePickerDialog;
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.workbrowse.adapter.Builderdiary_RecyclerAdapter;
import com.brirolio.wxb.model.DeparmentName;
import com.brirolio.wxb.model.DepartmentNameResult;
import com.brirolio.wxb.model.DiaryInfo;
import com.brirolio.wxb.model.DiaryInfoResult;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.view.PullDownMenu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuiderRecordActivity  extends BaseActivity{
    private TextView backTextView;
    private RecyclerView recyclerview;
    private CardView add;
    private SwipeRefreshLayout swip;
    private Builderdiary_RecyclerAdapter recyclerAdapter;
    /**
     * Shared between the adapter and the network callbacks, so every change here is followed by a
     * notify call. During a page load it briefly holds a trailing null entry as the loading row.
     */
    private LinkedList<DiaryInfo> infoList;
    /**
     * Set true at the start of every request and cleared in every callback. The scroll listener
     * checks it so a second page load can't start while a refresh or another page is still in
     * flight.
     */
    private boolean loading=false;  //是否正在加载更多
    /**
     * Used both as the page size sent to the server and as the minimum item count before scrolling
     * to the bottom asks for more. With fewer than ten rows, no further page is requested.
     */
    private final int end=10;
    private ReceiveBroadCast receiveBroadCast;
    private RelativeLayout chose_rela;
    private ActivityUtils activityUtils;
    private DrawerLayout drawerLayout;
    private RelativeLayout right_xiaoxi_layout;
    private RelativeLayout back,btn_ok,btn_clear;
    private EditText START_TIME,END_TIME,SEARCH_NAME;
    private PullDownMenu DEPT_RIGHT,TYPE_RIGHT;
    /**
     * Holds the last department data received by getDeptName and stays unset until that request
     * succeeds. It maps a chosen department name back to its DEPT_ID and is passed on to the add
     * screen.
     */
    private List<DeparmentName> listName;
    /**
     * Department names with empty entries dropped; it backs the department dropdown.
     */
    private List<String>listName_nonull;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buiderrecord_layout);
        receiveBroadCast=new ReceiveBroadCast();
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.action.worklog.refresh");
        // Registered here and unregistered in onDestroy, so the pair must stay balanced to avoid
        // leaking the receiver.
        registerReceiver(receiveBroadCast,filter);
        activityUtils=new ActivityUtils(this);
        infoList=new LinkedList<>();
        // initView must come before initRightLayout only for the view setup; the first load it
        // schedules runs later through swip.post, after initRightLayout has created the filter
        // fields that getStartdata reads.
        initView();
        initRightLayout();
        chose_rela= (RelativeLayout) findViewById(R.id.chose_rela);
        chose_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRightLayout();
            }
        });
    }
    private void initView(){
        backTextView= (TextView) this.findViewById(R.id.backTextView);
        add= (CardView) findViewById(R.id.readd);
        chose_rela= (RelativeLayout) findViewById(R.id.chose_rela);
        swip= (SwipeRefreshLayout) this.findViewById(R.id.swip_record);
        recyclerview= (RecyclerView) this.findViewById(R.id.recyclerview_record);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setBackgroundResource(R.color.shape_monitor_bg_color);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerAdapter=new Builderdiary_RecyclerAdapter(this,infoList);
        recyclerview.setAdapter(recyclerAdapter);
        swip.setColorSchemeColors(Color.RED, Color.BLUE);
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getStartdata(true);
            }
        });
        // Posting defers the first load until the view is attached, so the refresh spinner can
        // show and the drawer fields already exist. The false flag keeps the success toast for
        // pull-to-refresh only.
        swip.post(new Runnable() {
            @Override
            public void run() {
                swip.setRefreshing(true);
                getStartdata(false);
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newstate) {
                super.onScrollStateChanged(recyclerView, newstate);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot scroll further down,
                // meaning the last row is visible.
                if (!loading && !recyclerView.canScrollVertically(1)) {
                    if (recyclerAdapter.getItemCount()>=end){
                        loading = true;
                        if (infoList != null && infoList.size() > 0) {
                            // The null entry works as a placeholder row at the end of the list,
                            // and the list is scrolled to it. Both getMoredata callbacks remove it
                            // before adding new data or giving up.
                            infoList.add(null);
                            recyclerAdapter.notifyItemInserted(infoList.size() - 1);
                            recyclerView.scrollToPosition(infoList.size() - 1);
                            final Handler handler=new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Subtracting one leaves out the placeholder. For example, ten
                                    // loaded entries plus the null give a count of 11, so
                                    // getMoredata(10) is called and sends key "L[10]".
                                    getMoredata(recyclerAdapter.getItemCount() - 1 );
                                }
                            },1000);
                        }
                    }
                }
            }
        });

        backTextView.setOnClickListener(clickListener);
        add.setOnClickListener(clickListener);
        recyclerAdapter.setOnItemClickLitener(new Builderdiary_RecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                // The position comes from the adapter and indexes the same infoList, so the
                // clicked entry is the one passed to the detail screen.
                DiaryInfo info = infoList.get(position);
                Intent intent=new Intent(BuiderRecordActivity.this,BuiderDetailActivity.class);
                intent.putExtra("info",info);
                startActivity(intent);
            }
        });
    }
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case  R.id.backTextView:
                    finish();
                    break;
                case R.id.readd:
                    Intent intent=new Intent(BuiderRecordActivity.this,BuilderdiaryActivity.class);
                    // listName is cast to Serializable so it can travel as an intent extra. It
                    // holds whatever departments have arrived so far.
                    intent.putExtra("deptName",(Serializable)listName);
                    startActivity(intent);
                    break;
                case R.id.btn_ok:
                    // The confirm button lies inside the open drawer, so this toggle closes it
                    // before the filtered list is reloaded from the first page.
                    openRightLayout();
                    getStartdata(false);
                    break;
                case R.id.back:
                    openRightLayout();
                    break;
                case R.id.btn_clear:
                    // Only the filter fields are cleared; the list keeps its current contents
                    // until the next confirm or refresh.
                    START_TIME.setText("");
                    END_TIME.setText("");
                    DEPT_RIGHT.setText("");
                    TYPE_RIGHT.setText("");
                    SEARCH_NAME.setText("");
                    break;
            }
        }
    };
    //初始化右边布局
    public void initRightLayout(){
        drawerLayout= (DrawerLayout) findViewById(R.id.drawerLayout);
        right_xiaoxi_layout= (RelativeLayout) findViewById(R.id.main_right_drawer_layout);
        // The filter panel is inflated on its own and added to the drawer container at the end of
        // this method with full-size layout params.
        View view = getLayoutInflater().inflate(R.layout.builder_right_layout,null);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        back= (RelativeLayout) view.findViewById(R.id.back);//返回

        START_TIME= (EditText) view.findViewById(R.id.START_TIME);//开始时间
        END_TIME=(EditText)view.findViewById(R.id.END_TIME);//结束时间
        DEPT_RIGHT= (PullDownMenu) view.findViewById(R.id.DEPT_RIGHT);//选择部门
        // Called here because the department dropdown must exist before the request starts; its
        // data is filled in later by the handler.
        getDeptName();
        TYPE_RIGHT=(PullDownMenu) view.findViewById(R.id.TYPE_RIGHT);//选择日志类型
        SEARCH_NAME=(EditText)view.findViewById(R.id.SEARCH_NAME);//搜索内容
        btn_ok= (RelativeLayout) view.findViewById(R.id.btn_ok);//确定
        btn_clear=(RelativeLayout)view.findViewById(R.id.btn_clear);//重置
        List<String> list = new ArrayList<>();
        list.add("工作日志");
        list.add("个人日志");
        // These two labels are matched literally in getStartdata and getMoredata to the type codes
        // 1 and 2, so they must stay in sync with those comparisons.
        TYPE_RIGHT.setData(list,false);


        back.setOnClickListener(clickListener);
        START_TIME.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The picker opens only on ACTION_DOWN, so one touch gesture opens one dialog,
                // starting on today's date.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //获取当前年月日数字
                    Calendar calendar = Calendar.getInstance();
                    new DatePickerDialog(BuiderRecordActivity.this, new DatePickerDialog.OnDateSetListener() {
                        //对月份进行+1
                        @Override
                        public void onDateSet(DatePicker dp, int year, int month, int day) {
                            // The date is written without zero padding, for example month index 0
                            // and day 5 become "-1-5" after the year. This text goes straight into
                            // the DIA_DATE comparison.
                            START_TIME.setText(year + "-" + (month + 1) + "-" + day);
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                            .get(Calendar.DAY_OF_MONTH)).show();
                }
                // Returning true consumes the touch, so the field's own handling such as focus and
                // the keyboard never runs and the date can only be set through the picker.
                return true;
            }
        });
        END_TIME.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //获取当前年月日数字
                    Calendar calendar = Calendar.getInstance();
                    new DatePickerDialog(BuiderRecordActivity.this, new DatePickerDialog.OnDateSetListener() {
                        //对月份进行+1
                        @Override
                        public void onDateSet(DatePicker dp, int year, int month, int day) {
                            END_TIME.setText(year + "-" + (month + 1) + "-" + day);
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                            .get(Calendar.DAY_OF_MONTH)).show();
                }
                return true;
            }
        });
        btn_ok.setOnClickListener(clickListener);
        btn_clear.setOnClickListener(clickListener);
        // The panel appears in the drawer only after all its listeners are attached.
        right_xiaoxi_layout.addView(view, rp);
    }
    //打开或关闭右侧窗口
    public void openRightLayout(){
        // A single toggle serves the filter button, the drawer's back button and the confirm
        // button, depending on the drawer's current state.
        if(drawerLayout.isDrawerOpen(right_xiaoxi_layout)){
            drawerLayout.closeDrawer(right_xiaoxi_layout);
        }else{
            drawerLayout.openDrawer(right_xiaoxi_layout);
        }
    }
    //搜索时刷新
    private void getStartdata(boolean falg){
        // Set before the request so that scrolling during a refresh cannot start a page load at
        // the same time.
        loading=true;
        String STARTtime=START_TIME.getText().toString().trim();
        String ENDtime=END_TIME.getText().toString().trim();
        String DEPARTAMENT=DEPT_RIGHT.getText().toString().trim();
        String type=TYPE_RIGHT.getText().toString().trim();
        //转义引号，防止拼接条件被注入
        String NAME=SEARCH_NAME.getText().toString().trim().replace("\\","\\\\").replace("'","''");
        HashMap<String,RequestBody>map=new HashMap<>();
        // Key "L[0]" with value 10 asks for the first page. getMoredata uses the same value with
        // the loaded count as the index.
        map.put("L[0]", RequestBody.create(null,String.valueOf(end)));
        map.put("O[DIA_ID]",RequestBody.create(null,"desc"));
        // Tables, join conditions and fields are each joined with "|". The ON entries line up with
        // the second and third tables, and F picks columns by their a, b and c aliases.
        map.put("table",RequestBody.create(null,"diary a|department b|diary_type c"));
        map.put("ON",RequestBody.create(null,"a.DEPT_ID = b.DEPT_ID|a.DTID = c.DTID"));
        map.put("F",RequestBody.create(null,"a.DIA_ID|a.USER_ID|a.USER_NAME|b.DEPT_NAME|a.WEATHER|a.DIA_DATE|a.DIA_TYPE|" +
                "a.SUBJECT|a.CONTENT|a.PHOTOTIMAGE|a.LOCTION|c.NAME"));
        // Each clause is prefixed with " and " only when an earlier one may have been written.
        // With start and end dates set the text reads "DIA_DATE >= '…' and DIA_DATE <= '…'", and
        // with only the second type label chosen it is "DIA_TYPE = '2'".
        StringBuffer where=new StringBuffer();
        if (!TextUtils.isEmpty(STARTtime)){
           where.append("DIA_DATE >= '"+STARTtime+"'");
        }
        if (!TextUtils.isEmpty(ENDtime)){
            if (!TextUtils.isEmpty(STARTtime)){
                where.append(" and DIA_DATE <= '"+ENDtime+"'");
            }else {
                where.append("DIA_DATE <= '"+ENDtime+"'");
            }
        }
        // A department name with no match in listName leaves deptId at 0, and then no department
        // clause is added.
        if (!TextUtils.isEmpty(DEPARTAMENT)){
            int deptId=0;
            for (int i=0;i<listName.size();i++){
                if (DEPARTAMENT.equals(listName.get(i).getDEPT_NAME())){
                    deptId=listName.get(i).getDEPT_ID();
                    break;
                }
            }
            Log.d("PS","dName="+deptId);
            // The prefix here depends only on whether a date was entered.
            if(deptId!=0){
                if (TextUtils.isEmpty(STARTtime)&&TextUtils.isEmpty(ENDtime)){
                    where.append("a.DEPT_ID = '"+deptId+"'");}else {
                    where.append(" and a.DEPT_ID = '"+deptId+"'");}
            }
        }
        // Text other than the two known labels maps to 0 and adds no type clause.
        if (!TextUtils.isEmpty(type)){
            int typeint=0;
            if (type.equals("工作日志")){
                typeint=1;
            }else if (type.equals("个人日志")){
                typeint=2;
            }
            if(typeint!=0){
                // The prefix rule checks which input fields are non-empty, not which clauses were
                // actually written, so a department name that matched nothing still counts as
                // earlier input.
                if (TextUtils.isEmpty(STARTtime)&&TextUtils.isEmpty(ENDtime)&&TextUtils.isEmpty(DEPARTAMENT)){
                    where.append("DIA_TYPE = '"+typeint+"'");}else {
                    where.append(" and DIA_TYPE = '"+typeint+"'");}
            }
        }
        // The name is compared exactly after escaping, not as a partial match.
        if (!TextUtils.isEmpty(NAME)){
            if (TextUtils.isEmpty(STARTtime)&&TextUtils.isEmpty(ENDtime)&&TextUtils.isEmpty(DEPARTAMENT)&&TextUtils.isEmpty(type)){
                where.append("USER_NAME = '"+NAME+"'");}else {
                where.append(" and USER_NAME = '"+NAME+"'");}
        }
        // The "W" part is sent only when at least one filter produced text, so empty filters ask
        // for unfiltered data.
        if (where.length()>0){
            Log.d("PS","WHERE="+where.toString());
            map.put("W",RequestBody.create(null,where.toString()));
        }
        Call<DiaryInfoResult> call= NetClient.getInstance().getWorkLogApi().getDiary_Three(map);
        call.enqueue(new Callback<DiaryInfoResult>() {
            @Override
            public void onResponse(Call<DiaryInfoResult> call, Response<DiaryInfoResult> response) {
                if(response.isSuccessful()){
                    DiaryInfoResult result=response.body();
                    Log.d("BuiderRecordActivity",result.toString());
                    if (result.isStatus()){
                        // The whole list is replaced, not merged. The same list object stays bound
                        // to the adapter, so one notifyDataSetChanged redraws it.
                        infoList.removeAll(infoList);
                        infoList.addAll(result.getData());
                        recyclerAdapter.notifyDataSetChanged();
                        // The flag is true only for pull-to-refresh, so the initial load, the
                        // confirm button and the broadcast reload quietly.
                        if (falg) activityUtils.showToast("刷新成功");
                    }else {
                        activityUtils.showToast("加载失败");
                    }
                }else {
                    activityUtils.showToast("加载失败");
                }
                // The spinner and the loading flag are reset on every outcome, including server
                // errors, so later scrolls and refreshes can still run.
                if (swip!=null) swip.setRefreshing(false);
                loading=false;
            }

            @Override
            public void onFailure(Call<DiaryInfoResult> call, Throwable t) {
                Log.d("BuiderRecordActivity","失败了"+t.getMessage());
                activityUtils.showToast("没有数据");
                if (swip!=null) swip.setRefreshing(false);
                loading=false;
            }
        });
    }

    /**
     * 马上到底时自动加载更多
     */
    private void getMoredata(int num){
        // Repeats getStartdata's filter building so that a page continues the same query that
        // produced the list.
        loading=true;
        String STARTtime=START_TIME.getText().toString().trim();
        String ENDtime=END_TIME.getText().toString().trim();
        String DEPARTAMENT=DEPT_RIGHT.getText().toString().trim();
        String type=TYPE_RIGHT.getText().toString().trim();
        //转义引号，防止拼接条件被注入
        String NAME=SEARCH_NAME.getText().toString().trim().replace("\\","\\\\").replace("'","''");
        // Only the page key differs from getStartdata: the index is the number of entries already
        // loaded, and the value is still the page size.
        String lkey="L["+num+"]";
        HashMap<String,RequestBody>map=new HashMap<>();
        map.put(lkey,RequestBody.create(null,String.valueOf(end)));
        map.put("O[DIA_ID]",RequestBody.create(null,"desc"));
        map.put("table",RequestBody.create(null,"diary a|department b|diary_type c"));
        map.put("ON",RequestBody.create(null,"a.DEPT_ID = b.DEPT_ID|a.DTID = c.DTID"));
        map.put("F",RequestBody.create(null,"a.DIA_ID|a.USER_ID|a.USER_NAME|b.DEPT_NAME|a.WEATHER|a.DIA_DATE|a.DIA_TYPE|" +
                "a.SUBJECT|a.CONTENT|a.PHOTOTIMAGE|a.LOCTION|c.NAME"));
        StringBuffer where=new StringBuffer();
        if (!TextUtils.isEmpty(STARTtime)){
            where.append("DIA_DATE >= '"+STARTtime+"'");
        }
        if (!TextUtils.isEmpty(ENDtime)){
            if (!TextUtils.isEmpty(STARTtime)){
                where.append(" and DIA_DATE <= '"+ENDtime+"'");
            }else {
                where.append("DIA_DATE <= '"+ENDtime+"'");
            }
        }
        if (!TextUtils.isEmpty(DEPARTAMENT)){
            int deptId=0;
            for (int i=0;i<listName.size();i++){
                if (DEPARTAMENT.equals(listName.get(i).getDEPT_NAME())){
                    deptId=listName.get(i).getDEPT_ID();
                    break;
                }
            }
            Log.d("PS","dName="+deptId);
            if(deptId!=0){
                if (TextUtils.isEmpty(STARTtime)&&TextUtils.isEmpty(ENDtime)){
                    where.append("a.DEPT_ID = '"+deptId+"'");}else {
                    where.append(" and a.DEPT_ID = '"+deptId+"'");}
            }
        }
        if (!TextUtils.isEmpty(type)){
            int typeint=0;
            if (type.equals("工作日志")){
                typeint=1;
            }else if (type.equals("个人日志")){
                typeint=2;
            }
            if(typeint!=0){
                if (TextUtils.isEmpty(STARTtime)&&TextUtils.isEmpty(ENDtime)&&TextUtils.isEmpty(DEPARTAMENT)){
                    where.append("DIA_TYPE = '"+typeint+"'");}else {
                    where.append(" and DIA_TYPE = '"+typeint+"'");}
            }
        }
        if (!TextUtils.isEmpty(NAME)){
            if (TextUtils.isEmpty(STARTtime)&&TextUtils.isEmpty(ENDtime)&&TextUtils.isEmpty(DEPARTAMENT)&&TextUtils.isEmpty(type)){
                where.append("USER_NAME = '"+NAME+"'");}else {
                where.append(" and USER_NAME = '"+NAME+"'");}
        }
        if (where.length()>0){
            Log.d("PS","WHERE="+where.toString());
            map.put("W",RequestBody.create(null,where.toString()));
        }
        Call<DiaryInfoResult> call= NetClient.getInstance().getWorkLogApi().getDiary_Three(map);
        call.enqueue(new Callback<DiaryInfoResult>() {
            @Override
            public void onResponse(Call<DiaryInfoResult> call, Response<DiaryInfoResult> response) {
                // remove(null) removes only the first null, which is the single placeholder added
                // by the scroll listener. It runs before any result is added so new entries are
                // not placed after the loading row.
                infoList.remove(null);
                recyclerAdapter.notifyDataSetChanged();
                if(response.isSuccessful()){
                    DiaryInfoResult result=response.body();
                    if (result.isStatus()){
                        // The new page is appended after the existing entries, keeping the
                        // descending DIA_ID order the request asks for.
                        infoList.addAll(result.getData());
                        recyclerAdapter.notifyDataSetChanged();
                    }else {
                        activityUtils.showToast("加载失败");
                    }
                }else {
                    activityUtils.showToast("加载失败");
                }
                if (swip!=null) swip.setRefreshing(false);
                loading=false;
            }
            @Override
            public void onFailure(Call<DiaryInfoResult> call, Throwable t) {
                if (swip!=null) swip.setRefreshing(false);
                loading=false;
                // A failed request also drops the placeholder, then shows the no-more-content
                // message.
                infoList.remove(null);
                recyclerAdapter.notifyDataSetChanged();
                activityUtils.showToast("没有更多内容了");
                Log.d("MGTCheckFragment","失败了:"+t.getMessage());
            }
        });
    }
    private void getDeptName(){
        // Asks for id, name and parent columns, ordered by DEPT_ID ascending. On failure it only
        // logs, leaving the dropdown empty.
        String strF="DEPT_ID|DEPT_NAME|DEPT_PARENT";
        HashMap<String, RequestBody> map=new HashMap<>();
        map.put("O[DEPT_ID]", RequestBody.create(null,"asc"));
        Call<DepartmentNameResult> call= NetClient.getInstance().getDepartmentApi().getAllDEPTNAME(strF,map);
        call.enqueue(new Callback<DepartmentNameResult>() {
            @Override
            public void onResponse(Call<DepartmentNameResult> call, Response<DepartmentNameResult> response) {
                Log.d("AddDeptActivity",String.valueOf(response.body()));
                if (response.isSuccessful()){
                    if (response.body().isStatus()){
                        // The list is stored before the message is sent, because the handler reads
                        // listName when it runs.
                        listName=response.body().getData();
                        // The dropdown update runs through the handler with what code 110, on the
                        // thread that created the handler.
                        handler.sendEmptyMessage(110);
                    }
                }
            }
            @Override
            public void onFailure(Call<DepartmentNameResult> call, Throwable t) {
                Log.d("AddDeptActivity","失败了，"+t.getMessage());
            }
        });
    }
    /*
   处理部门数据
    */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 110:
                    // A new list is built on each message, so a repeated response replaces the
                    // dropdown data instead of adding to it.
                    listName_nonull=new ArrayList<>();
                    for(int i=0;i<listName.size();i++){
                        if (!TextUtils.isEmpty(listName.get(i).getDEPT_NAME())){
                            listName_nonull.add(listName.get(i).getDEPT_NAME());
                        }
                    }
                    // Only non-empty names are offered, so every name chosen in the dropdown can
                    // be found again in listName.
                    DEPT_RIGHT.setData(listName_nonull,false);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter drawer and consumes the key. Only when the drawer is
        // closed does it fall through to the normal back handling.
        if(keyCode==KeyEvent.KEYCODE_BACK&& drawerLayout.isDrawerOpen
                (right_xiaoxi_layout)){
            drawerLayout.closeDrawer(right_xiaoxi_layout);
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiveBroadCast);
    }
    /**
     * Receives the refresh broadcast registered in onCreate and reloads the list from the first
     * page with the spinner shown.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, so only broadcasts that put data = 1 trigger a reload.
            int message=intent.getIntExtra("data",0);
            if(message==1){
                swip.setRefreshing(true);
                getStartdata(false);
            }
        }
    }
}
