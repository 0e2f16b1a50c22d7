/*
 * Shows a searchable, paged list of doctors fetched from the server, with filters picked in a
 * right-side drawer. getStartdata loads the first ten rows, replacing the list. Scrolling to the
 * bottom appends a null footer row and then calls getMoredata at the next offset. Both methods
 * build the same where clause from the shared selection fields domBean and hospBean and the name
 * box. The province and hospital menus are filled asynchronously, and their lists reach the
 * handler as messages 110 and 111. The loading flag keeps only one list request running at a time.
 * Tapping a doctor reads that doctor's click counter, writes it back plus one, and opens the
 * profile screen.
 */
package com.brirolio.wxb.app.doctor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.doctor.adatper.Doctor_RecyclerAdapter;
import com.brirolio.wxb.app.doctor.view.HospDownMenu;
import com.brirolio.wxb.app.doctor.view.ProvDownMenu;
import com.brirolio.wxb.model.DoctorResultcx;
import com.brirolio.wxb.model.DomesticResultcx;
import com.brirolio.wxb.model.HospitalResultcx;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoctorslistActivity extends BaseActivity implements View.OnClickListener
{
    private  TextView backTextView;
    private  RecyclerView recyclerView;
    private  SwipeRefreshLayout swip;
    private  Doctor_RecyclerAdapter recyclerAdapter;
    private  ActivityUtils activityUtils;
    /**
     * Set true whenever a list request is queued and cleared in every callback branch. onScrolled
     * returns early while it is true, so only one paging request is ever in flight.
     */
    private  boolean loading= false;
    private  ProgressDialog pd;
    /**
     * The same instance is handed to the adapter and is never reassigned, only emptied and
     * refilled, so notify calls always refer to the data the adapter holds. A trailing null entry
     * stands for the loading footer while a page is being fetched.
     */
    private  LinkedList<DoctorResultcx.DataBean> infoList;
    private  TextView no_data_tv;
    private  LinearLayout prompt_lin;

    private DrawerLayout drawerLayout;
    private RelativeLayout back;
    private ProvDownMenu provDownMenu;
    private EditText name_right;
    private HospDownMenu hospDownMenu;
    private RelativeLayout btn_ok;
    private RelativeLayout btn_clear;
    private RelativeLayout chose_rela;

    /**
     * Both lists are replaced wholesale by each server response. Index 0 always holds a locally
     * made "all" entry, so menu positions are offset by one from the server data.
     */
    private List<DomesticResultcx.DataBean> domBeanList;
    private List<HospitalResultcx.Hospital> hospBeanList;
    /**
     * These are the current drawer selections, read when the where clause is built. Null means no
     * filter for that field, and btn_clear resets both to null.
     */
    private DomesticResultcx.DataBean domBean;
    private HospitalResultcx.Hospital hospBean;

    /**
     * This is the page size sent with every list request. It is also the minimum item count before
     * bottom-scroll paging starts, so a first page shorter than ten rows never pages.
     */
    private final int end=10;
    private RelativeLayout right_xiaoxi_layout;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctorslist);
        activityUtils=new ActivityUtils(this);
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.dl_waiting));
        // The lists must exist before initView, because the adapter is built from infoList there.
        domBeanList = new ArrayList<>();
        hospBeanList =new ArrayList<>();
        infoList =new LinkedList<>();
        // initView posts the first getStartdata, which reads name_right, and name_right is only
        // assigned in initRightLayout. This works because the posted Runnable runs after onCreate
        // has returned, by which time both methods have finished.
        initView();

        initRightLayout();

        chose_rela =(RelativeLayout)findViewById(R.id.chose_rela);
        chose_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRightLayout();
            }
        });
    }

    /**
     * Fetches the province list for the drawer menu. On a successful status it prepends an "all
     * regions" entry that carries only a province name, then asks the handler to bind the menu.
     * Failures are only logged, which leaves the menu without data.
     */
    private void getAddresDate(){
        Call<DomesticResultcx> addcx = NetClient.getInstance().getDomesticApi().addcx();
        addcx.enqueue(new Callback<DomesticResultcx>() {
            @Override
            public void onResponse(Call<DomesticResultcx> call, Response<DomesticResultcx> response) {
                if (response.isSuccessful()){
                    DomesticResultcx domesticResultcx = response.body();
                    if(domesticResultcx.isStatus()){
                        domBeanList = domesticResultcx.getData();
                        DomesticResultcx.DataBean bean =new DomesticResultcx.DataBean();
                        bean.setProvince("全部地区");
                        domBeanList.add(0,bean);
                        handler.sendEmptyMessage(110);
                    }
                }
            }

            @Override
            public void onFailure(Call<DomesticResultcx> call, Throwable t) {
                Log.d("DoctorslistActivity",String.valueOf(t.getMessage()));
            }
        });
    }
    /**
     * Rebuilds the list from offset zero. falg is true only for user actions (pull-to-refresh and
     * the drawer's OK button), and only then is the success toast shown. The initial automatic
     * load passes false.
     */
    private void getStartdata(final boolean falg){
        loading=true;
        HashMap<String, String> map = new HashMap<>();
        // The rows are ordered by click count, highest first. L[0] = 10 requests the first ten
        // rows; getMoredata uses the same key shape with the current row count as the index.
        map.put("O[ivfecms_expert.onclick]", "desc");
        map.put("L[0]",String.valueOf(end));
        map.put("ON","ivfecms_expert.hospitalID = ivfhospital.ID");
        // The selected column names are joined with '|'. The adapter and profile screen read their
        // fields from the rows this list returns.
        map.put("F","ivfecms_expert.id|ivfecms_expert.celebrityName|ivfecms_expert.speciality|ivfecms_expert.hospitalName|ivfecms_expert.picurl|ivfecms_expert.description|ivfhospital.address|ivfecms_expert.phone");

        // Conditions are joined with " and " only when something came before. For example, a
        // province and a name give letters='X' and celebrityName like '%N%'.
        StringBuffer buffer = new StringBuffer();
        if(domBean!= null&& !TextUtils.isEmpty(domBean.getLetters())){
            buffer.append("ivfecms_expert.letters='"+domBean.getLetters()+"'");
        }
        // The test checks the hospital's letters, but the condition uses its ID. The "all
        // hospitals" entry built in getHosptialDate sets only a name.
        if (hospBean != null && !TextUtils.isEmpty(hospBean.getLetters())){
            if (buffer.length()>0){
                buffer.append(" and ivfecms_expert.hospitalID='"+hospBean.getID()+"'");
            }else{
                buffer.append("ivfecms_expert.hospitalID='"+hospBean.getID()+"'");
            }
        }
        String name = name_right.getText().toString().trim();
        if(!TextUtils.isEmpty(name)){
            // 转义单引号，防止输入破坏查询条件
            name = name.replace("'", "''");
            if (buffer.length()>0){
                buffer.append(" and ivfecms_expert.celebrityName like '%"+name+"%'");
            }else{
                buffer.append("ivfecms_expert.celebrityName like '%"+name+"%'");
            }
        }
        // W is sent only when at least one condition exists, so an empty filter returns the
        // unfiltered ranking.
        if(buffer.length()>0){
            map.put("W",buffer.toString());
        }
        Call<DoctorResultcx> call = NetClient.getInstance().getDoctorApi().doctorcx(map);
        call.enqueue(new Callback<DoctorResultcx>() {
            @Override
            public void onResponse(Call<DoctorResultcx> call, Response<DoctorResultcx> response) {
                pd.dismiss();
                if (response.isSuccessful()) {
                    DoctorResultcx result = response.body();
                    if (result.isStatus()) {
                        // removeAll(infoList) empties the list in place and keeps the instance the
                        // adapter shares.
                        infoList.removeAll(infoList);
                        infoList.addAll(result.getData());
                        recyclerAdapter.notifyDataSetChanged();
                        no_data_tv.setVisibility(View.GONE);
                        if (falg){
                            activityUtils.showToast("刷新成功");
                        }
                    } else {
                        activityUtils.showToast("加载失败");
                        no_data_tv.setVisibility(View.VISIBLE);
                    }
                } else {
                    activityUtils.showToast("加载失败");
                    no_data_tv.setVisibility(View.VISIBLE);
                }
                if (swip!=null){
                    swip.setRefreshing(false);
                }
                // Every branch ends here, so a failed or empty response still releases the loading
                // guard and stops the spinner.
                loading=false;

            }

            @Override
            public void onFailure(Call<DoctorResultcx> call, Throwable t) {
                Log.d("BuiderRecordActivity", "失败了"+t.getMessage());
                pd.dismiss();
                no_data_tv.setVisibility(View.VISIBLE);
                activityUtils.showToast("暂无记录");
                // On a network failure the old rows are cleared, so the list and the "no data"
                // label agree.
                infoList.removeAll(infoList);
                recyclerAdapter.notifyDataSetChanged();
                if (swip!=null){
                    swip.setRefreshing(false);
                }
                loading=false;
            }
        });

    }

    /**
     * num is the row offset of the next page, taken as the adapter count minus the footer row. For
     * example, ten rows plus the footer give 11 - 1 = 10, which sends L[10] = 10. The filter is
     * rebuilt exactly as in getStartdata, so pages stay consistent with the first load as long as
     * the drawer is unchanged.
     */
    private void getMoredata(int num){
        loading=true;
        String str = "L[" + num + "]";
        HashMap<String, String> map = new HashMap<>();
        map.put(str,String.valueOf(end));
        map.put("O[ivfecms_expert.onclick]", "desc");
        map.put("ON","ivfecms_expert.hospitalID = ivfhospital.ID");
        map.put("F","ivfecms_expert.id|ivfecms_expert.celebrityName|ivfecms_expert.speciality|ivfecms_expert.hospitalName|ivfecms_expert.picurl|ivfecms_expert.description|ivfhospital.address|ivfecms_expert.phone");

        StringBuffer buffer = new StringBuffer();
        if(domBean!= null&& !TextUtils.isEmpty(domBean.getLetters())){
            buffer.append("ivfecms_expert.letters='"+domBean.getLetters()+"'");
        }
        if (hospBean != null && !TextUtils.isEmpty(hospBean.getLetters())){
            if (buffer.length()>0){
                buffer.append(" and ivfecms_expert.hospitalID='"+hospBean.getID()+"'");
            }else{
                buffer.append("ivfecms_expert.hospitalID='"+hospBean.getID()+"'");
            }
        }
        String name = name_right.getText().toString().trim();
        if(!TextUtils.isEmpty(name)){
            // 转义单引号，防止输入破坏查询条件
            name = name.replace("'", "''");
            if (buffer.length()>0){
                buffer.append(" and ivfecms_expert.celebrityName like '%"+name+"%'");
            }else{
                buffer.append("ivfecms_expert.celebrityName like '%"+name+"%'");
            }
        }
        if(buffer.length()>0){
            map.put("W",buffer.toString());
        }
        Call<DoctorResultcx> call = NetClient.getInstance().getDoctorApi().doctorcx(map);
        call.enqueue(new Callback<DoctorResultcx>() {
            @Override
            public void onResponse(Call<DoctorResultcx> call, Response<DoctorResultcx> response) {
                // Removes the null footer that onScrolled added, before any new rows are appended.
                // It is done first in both callbacks so the footer never stays behind.
                infoList.remove(null);
                if (response.isSuccessful()) {
                    DoctorResultcx result = response.body();
                    if (result.isStatus()) {

                        infoList.addAll(result.getData());
                    } else {
                        activityUtils.showToast("加载失败");
                    }
                } else {
                    activityUtils.showToast("加载失败");
                }
                // The adapter is notified even on an error status, because the footer removal
                // above changed the list.
                recyclerAdapter.notifyDataSetChanged();
                if (swip!=null){
                    swip.setRefreshing(false);
                }
                loading=false;


            }

            @Override
            public void onFailure(Call<DoctorResultcx> call, Throwable t) {
                if (swip!=null){
                    swip.setRefreshing(false);
                }
                loading=false;
                infoList.remove(null);
                recyclerAdapter.notifyDataSetChanged();
                // Any transport failure while paging is reported as the end of the data.
                activityUtils.showToast("没有更多内容了");
                Log.d("MGTCheckFragment", "失败了:" + t.getMessage());
            }
        });

    }

    private void initView(){
        backTextView= (TextView) findViewById(R.id.backTextView);
        backTextView.setOnClickListener(this);
        no_data_tv =(TextView)findViewById(R.id.no_data_tv);
        chose_rela =(RelativeLayout)findViewById(R.id.chose_rela);
        prompt_lin = (LinearLayout)findViewById(R.id.prompt_lin);
        swip = (SwipeRefreshLayout) findViewById(R.id.pullto);
        recyclerView= (RecyclerView) findViewById(R.id.list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation( LinearLayoutManager.VERTICAL ); // 垂直方向
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundResource(R.color.shape_monitor_bg_color);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerAdapter =new Doctor_RecyclerAdapter(this, infoList);
        recyclerView.setAdapter(recyclerAdapter);
        swip.setColorSchemeColors(Color.RED,Color.BLUE);
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getStartdata(true);
            }
        });
        // Posting defers the first load until the layout is attached, so the refresh spinner can
        // be shown while it runs. It also lets initRightLayout assign name_right first.
        swip.post(new Runnable() {
            @Override
            public void run() {
                swip.setRefreshing(true);
                getStartdata(false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }



            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is false only at the very top, so the prompt bar shows
                // only when the list is scrolled to its start.
                if(!recyclerView.canScrollVertically(-1)){
                    prompt_lin.setVisibility(View.VISIBLE);
                }else{
                    prompt_lin.setVisibility(View.GONE);
                }
                if (loading) {
                    return;
                }
                // canScrollVertically(1) is false at the bottom edge. Paging needs an idle loader,
                // at least end items and a non-empty list.
                if (!recyclerView.canScrollVertically(1)) {
                    if (recyclerAdapter.getItemCount()>=end){
                        // loading is set here, not only in getMoredata, so scroll events during
                        // the one-second delay cannot add a second footer.
                        loading = true;
                            if (infoList != null && infoList.size() > 0) {
                                // The null entry is the placeholder footer. notifyItemInserted
                                // plus scrollToPosition make it visible at once.
                                infoList.add(null);
                                recyclerAdapter.notifyItemInserted(infoList.size() - 1);
                                recyclerView.scrollToPosition(infoList.size() - 1);
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        // The count is read when the delayed task runs, after the
                                        // footer was added, hence the minus one.
                                        getMoredata(recyclerAdapter.getItemCount()-1);
                                    }
                                }, 1000);
                            }
                    }
                }
            }
        });
        recyclerAdapter.setOnItemClickLitener(new Doctor_RecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes infoList directly. The click counter update is started in
                // the background and runs independently of the new screen.
                DoctorResultcx.DataBean info = infoList.get(position);
                getOnclick(info.getId());
                Intent intent = new Intent(DoctorslistActivity.this, Physicianprofile.class);
                intent.putExtra("info",info);
                startActivity(intent);
            }
        });

    }
    /**
     * Inflates the filter panel into the right drawer, wires its buttons to onClick, and starts
     * both menu fetches. domBean is still null at this point, so the hospital fetch asks for every
     * hospital.
     */
    public void initRightLayout(){
        //从底层 view 查找 滑动菜单id，侧滑栏view
        drawerLayout= (DrawerLayout) findViewById(R.id.drawerLayout);
        //右滑抽屉
        right_xiaoxi_layout= (RelativeLayout) findViewById(R.id.main_right_drawer_layout);
        //把 右侧布局文件转换成 View
        View view = getLayoutInflater().inflate(R.layout.doclist_right_layout,null);
        //相对布局参数
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        back =(RelativeLayout)view.findViewById(R.id.back);
        provDownMenu = (ProvDownMenu) view.findViewById(R.id.PRO_RIGHT);
        name_right =(EditText)view.findViewById(R.id.NAME_RIGHT);
        hospDownMenu =(HospDownMenu) view.findViewById(R.id.HOSP_RIGHT);
        btn_ok=(RelativeLayout) view.findViewById(R.id.btn_ok);
        btn_clear=(RelativeLayout) view.findViewById(R.id.btn_clear);
        provDownMenu.setText("全部地区");
        hospDownMenu.setText("全部医院");

        getAddresDate();
        getHosptialDate();
        //设置监听
        back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        btn_clear.setOnClickListener(this);

        right_xiaoxi_layout.addView(view,relLayoutParams);
    }

    /**
     * Shared by the filter button, the drawer's back button and btn_ok, which is always pressed
     * from inside the open drawer and so closes it.
     */
    private void openRightLayout(){
        /**
         * 打开或者关闭右侧菜单,如果菜单已经打开 则关闭之  如果菜单没有打开 则打开之
         */
        if (drawerLayout.isDrawerOpen(right_xiaoxi_layout)) {
            drawerLayout.closeDrawer(right_xiaoxi_layout);
        } else {
            drawerLayout.openDrawer(right_xiaoxi_layout);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key only finishes the screen once the drawer is closed.
        if(keyCode == KeyEvent.KEYCODE_BACK  && drawerLayout.isDrawerOpen(right_xiaoxi_layout)){  //返回键先关闭右侧菜单
            drawerLayout.closeDrawer(right_xiaoxi_layout);
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * Reads the current click counter of one doctor by ID and then writes it back plus one through
     * updataOnclick. Only the onclick field is requested, and only the first returned row is used.
     * Failures are ignored, so a missed count does not block opening the profile.
     */
    private void getOnclick(final String id){
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("F", RequestBody.create(null,"onclick"));
        Call<DoctorResultcx> call = NetClient.getInstance().getDoctorApi().getOnclick("ID="+id,map);
        call.enqueue(new Callback<DoctorResultcx>() {
            @Override
            public void onResponse(Call<DoctorResultcx> call, Response<DoctorResultcx> response) {
                if (response.isSuccessful()){
                    DoctorResultcx result = response.body();
                    Log.d("PS", "result="+result);
                    if (result.isStatus()){
                        updataOnclick(id,result.getData().get(0).getOnclick());
                    }

                }
            }

            @Override
            public void onFailure(Call<DoctorResultcx> call, Throwable t) {
            }
        });


    }
    /**
     * num must be a decimal integer string, because Integer.valueOf throws NumberFormatException
     * otherwise. For example, "41" writes D[onclick] = 42 for that ID. The result is ignored in
     * both callbacks.
     */
    private void updataOnclick(String id,String num){
        int click = Integer.valueOf(num).intValue()+1;
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("D[onclick]", RequestBody.create(null,String.valueOf(click) ));
        Call<Result> call = NetClient.getInstance().getDoctorApi().updataOnclick("ID="+id,map);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backTextView:
                finish();
                break;
            // This closes the drawer, shows the blocking dialog and reloads from offset zero with
            // the current filters. The dialog is dismissed in getStartdata's callbacks.
            case R.id.btn_ok:
                openRightLayout();
                pd.show();
                getStartdata(true);
                break;
            case R.id.back:
                openRightLayout();
                break;
            // This only resets the filter state and labels. The list is not reloaded until OK is
            // pressed, and the hospital menu keeps whatever list it last fetched.
            case R.id.btn_clear:
                provDownMenu.setText("全部地区");
                hospDownMenu.setText("全部医院");
                name_right.setText("");
                domBean=null;
                hospBean=null;
                break;
            default:
                break;
        }
    }
    /**
     * Fetches hospitals limited to the selected province's letters when one is set, otherwise all
     * hospitals. Like the province fetch, it prepends an "all hospitals" entry and hands the list
     * to the handler with message 111.
     */
    private void getHosptialDate(){
        Call<HospitalResultcx> hospitalccx;
        HashMap<String, String> map = new HashMap<>();
        if(domBean != null && domBean.getLetters() != null){
            map.put("W", "letters='" + domBean.getLetters() + "'");
            hospitalccx = NetClient.getInstance().getDoctorApi().hospitalcx("ID|hospitalName|letters",map);
        }else{ // 查询全部医院
            hospitalccx = NetClient.getInstance().getDoctorApi().hospitalcx("ID|hospitalName|letters");
        }
        hospitalccx.enqueue(new Callback<HospitalResultcx>() {
            @Override
            public void onResponse(Call<HospitalResultcx> call, Response<HospitalResultcx> response) {
                if(response.isSuccessful()){
                    HospitalResultcx hospitalResultcx = response.body();
                    if (hospitalResultcx.isStatus()){
                        hospBeanList=hospitalResultcx.getData();
                        HospitalResultcx.Hospital bean =new HospitalResultcx.Hospital();
                        bean.setHospitalName("全部医院");
                        hospBeanList.add(0,bean);
                        handler.sendEmptyMessage(111);
                    }
                }
            }

            @Override
            public void onFailure(Call<HospitalResultcx> call, Throwable t) {
                Log.d("DoctorslistActivity",String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Message 110 binds the province menu and 111 binds the hospital menu. The item listener is
     * set again each time new data arrives, and each listener reads the list field at click time.
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 110:
                    provDownMenu.setData(domBeanList,false);
                    provDownMenu.setOnItemClickLitener(new ProvDownMenu.OnItemClickLitener() {
                        @Override
                        public void onItemClick(int position) {
                            // Choosing a province clears the hospital choice and name, then
                            // refetches hospitals for that province. The hospital list therefore
                            // always matches the current province.
                            domBean =domBeanList.get(position);
                            hospDownMenu.setText("全部医院");
                            hospBean=null;
                            name_right.setText("");
                            getHosptialDate();
                        }
                    });
                    break;
                case 111:
                    hospDownMenu.setData(hospBeanList, false);
                    hospDownMenu.setOnItemClickLitener(new HospDownMenu.OnItemClickLitener() {
                        @Override
                        public void onItemClick(int position) {
                            // Choosing a hospital clears the name box but keeps the province, so
                            // both conditions combine in the next query.
                            hospBean =hospBeanList.get(position);
                            name_right.setText("");
                        }
                    });
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
