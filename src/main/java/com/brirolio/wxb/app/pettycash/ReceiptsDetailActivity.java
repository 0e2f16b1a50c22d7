/*
 * Shows one reimbursement receipt passed in the launching Intent under "info", and lets a user
 * with audit rights approve or reject it. onCreate calls initView first, which finds the views,
 * builds the progress dialog and sets canAudit from the module list. onCreate then fills the
 * read-only fields and decides whether the auditor row, the button row and the photo grid are
 * shown. Confirming either dialog calls updata, which posts the new status through Retrofit; on
 * success it broadcasts a refresh action and updates the shown status and auditor in place. Image
 * paths are split on commas into urls, which both the grid adapter and the grid's click handler
 * use.
 */
package com.brirolio.wxb.app.pettycash;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.repairs.ImagePagerActivity;
import com.brirolio.wxb.app.repairs.adapter.ImageAdapter;
import com.brirolio.wxb.model.ReceiptsInfo;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.utils.PermissionUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**报销凭证详情
 *
 */
public class ReceiptsDetailActivity extends BaseActivity {

    private TextView back;
    /**
     * Filled once from info in onCreate; STATUS and AUDIT are rewritten again after a successful
     * update.
     */
    private EditText DEPT_NAME,USER_NAME,DATE,AMOUNT,CONNET,STATUS,AUDIT,PROJECT;
    private ReceiptsInfo info;
    private LinearLayout btn_lin,photo_line;
    private Button btnPost,btnCancle;
    private ProgressDialog pd;
    private ActivityUtils activityUtils;
    private TableRow AUDIT_TAB;
    private TextView title_txt;
    private GridView gridView;
    /**
     * Set only by getImage, so it stays null when the record has no image path; grid clicks pass
     * it to the pager.
     */
    private String[] urls;
    private ImageAdapter adapter;
    private boolean canAudit=false;//有审核权限

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rece_detail);
        // Must run before info is read: the error path below uses activityUtils, and the button
        // check further down reads canAudit, which initView sets.
        initView();

        // With no record the activity closes, and the return keeps the rest of onCreate from
        // dereferencing a null info.
        info = (ReceiptsInfo)getIntent().getSerializableExtra("info");
        if(info==null){
            activityUtils.showToast("数据出错");
            finish();
            return;
        }

        DEPT_NAME.setText(info.getDEPT_NAME());
        USER_NAME.setText(info.getUSER_NAME());
        PROJECT.setText(info.getPROJECT());
        DATE.setText(info.getDATE());
        AMOUNT.setText(info.getALLAMOUNT());
        CONNET.setText(info.getCONTNET());

        // The auditor row is shown only when the record names an auditor, so unreviewed records
        // hide it.
        String audit=info.getAUDIT_NAME();
        if(!TextUtils.isEmpty(audit)){
            AUDIT.setText(audit);
            AUDIT_TAB.setVisibility(View.VISIBLE);
        }else{
            AUDIT_TAB.setVisibility(View.GONE);
        }

        // Buttons need both an unhandled record (0) and the audit right; for example STATUS 1 with
        // canAudit true still hides them.
        int statusCode=info.getSTATUS();
        if(statusCode==0&&canAudit){   //没处理
            btn_lin.setVisibility(View.VISIBLE);
        }else{
            btn_lin.setVisibility(View.GONE);
        }

        String status;
        // Any code other than 1 or 2, including unknown values, is displayed as unhandled.
        if(statusCode==1){
            status="通过";
        }else if(statusCode==2){
            status="未通过";
        }else{
            status="未处理";
        }
        STATUS.setText(status);

        // getImage runs only here, so without an image path urls is never filled and the grid has
        // no adapter.
        if(!TextUtils.isEmpty( info.getIMAGEPATH())){
            photo_line.setVisibility(View.VISIBLE);
            getImage();
        }else{
            photo_line.setVisibility(View.GONE);
        }
    }

    private void initView(){
        back = (TextView) findViewById(R.id.backTextView);
        DEPT_NAME = (EditText)findViewById(R.id.DEPARTMENT);
        USER_NAME = (EditText)findViewById(R.id.NAME);
        DATE = (EditText)findViewById(R.id.SEND_TIME);
        AMOUNT = (EditText)findViewById(R.id.APPLY);
        CONNET = (EditText)findViewById(R.id.CONTENT);
        STATUS = (EditText)findViewById(R.id.STATUS);
        btn_lin = (LinearLayout)findViewById(R.id.btn_lin);
        btnPost = (Button)findViewById(R.id.btnPost);
        btnCancle = (Button)findViewById(R.id.btnCancle);
        AUDIT = (EditText)findViewById(R.id.AUDIT);
        AUDIT_TAB = (TableRow) findViewById(R.id.AUDIT_TAB);
        PROJECT = (EditText)findViewById(R.id.PROJECT);
        title_txt = (TextView)findViewById(R.id.title_txt);
        photo_line =(LinearLayout)findViewById(R.id.photo_img_line);
        gridView=(GridView)findViewById(R.id.noScrollgridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        activityUtils = new ActivityUtils(this);
        // One dialog is built here and reused by every updata call; touching outside cannot
        // dismiss it while a request runs.
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.dl_waiting));
        // Decides canAudit before onCreate reads it. The button row shown here is still hidden by
        // onCreate unless STATUS is 0, so onCreate has the final say.
        if(getPermission()){
            canAudit=true;
            title_txt.setText("报销凭证审核");
            btn_lin.setVisibility(View.VISIBLE);
        }else{
            canAudit=false;
            title_txt.setText("报销凭证详情");
            btn_lin.setVisibility(View.GONE);
        }

        back.setOnClickListener(click);
        btnPost.setOnClickListener(click);
        btnCancle.setOnClickListener(click);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startImagePagerActivity(position,urls);
            }
        });
    }


    /**
     * The audit right is the presence of the string "23" in the module IDs held by the
     * PermissionUtils singleton.
     */
    private boolean getPermission(){
        List<String> module=PermissionUtils.getInstance().getModuleIDs();

        boolean canAudit=module.contains("23");

        return canAudit;
    }

    /**
     * One listener serves back, approve and reject, chosen by the clicked view's id.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.backTextView:
                    finish();
                    break;
                // The user name is read from the field at click time, and the request is sent only
                // from the positive button; the negative button just closes the dialog.
                case R.id.btnPost:
                    AlertDialog.Builder builder = new AlertDialog.Builder(ReceiptsDetailActivity.this);
                    builder.setTitle("确认提示");
                    View _view = LayoutInflater.from(ReceiptsDetailActivity.this).inflate(R.layout.eq_ad_view,null);
                    TextView eq_ad_et = (TextView) _view.findViewById(R.id.eq_ad_et);
                    final String username=USER_NAME.getText().toString();
                    if(TextUtils.isEmpty(username)){
                        eq_ad_et.setText("确认批准报销申请");
                    }else{
                        eq_ad_et.setText("确认批准用户:"+username+"的报销申请");
                    }
                    builder.setView(_view);
                    builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            updata(1);
                        }
                    });
                    builder.setNegativeButton("取消",null);
                    builder.show();
                    break;


                // Same flow as approve, but confirming sends status 2.
                case R.id.btnCancle:
                    AlertDialog.Builder cbuilder = new AlertDialog.Builder(ReceiptsDetailActivity.this);
                    cbuilder.setTitle("确认提示");
                    View cview = LayoutInflater.from(ReceiptsDetailActivity.this).inflate(R.layout.eq_ad_view,null);
                    TextView _eq_ad_et = (TextView) cview.findViewById(R.id.eq_ad_et);
                    String _username=USER_NAME.getText().toString();
                    if(TextUtils.isEmpty(_username)){
                        _eq_ad_et.setText("确认驳回报销申请");
                    }else{
                        _eq_ad_et.setText("确认驳回用户:"+_username+"的报销申请");
                    }
                    cbuilder.setView(cview);
                    cbuilder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface cdialogInterface, int i) {
                            updata(2);
                        }
                    });
                    cbuilder.setNegativeButton("取消",null);
                    cbuilder.show();
                    break;
            }
        }
    };


    /**
     * status is the new STATUS sent to the server: 1 approves and 2 rejects. The record is chosen by
     * the "ID=" string built from info's ID.
     */
    private void updata(final int status){
        // Each form part is keyed "D[...]" and built as a RequestBody with no media type.
        HashMap<String,RequestBody> map = new HashMap<>();
        map.put("D[STATUS]",RequestBody.create(null,String.valueOf(status)));
        // Auditor name and id come from LMSaveInfo; the id part is always added, the name part
        // only when non-empty.
        final String user_name= LMSaveInfo.getInstance().getString("USER_NAME");
        String user_id=LMSaveInfo.getInstance().getString("USER_ID");
        map.put("D[AUDIT_ID]",RequestBody.create(null,user_id));
        if(!TextUtils.isEmpty(user_name))
            map.put("D[AUDIT_NAME]",RequestBody.create(null,user_name));

        // Shown before the request is queued; every callback path dismisses it.
        pd.show();

        Call<Result> call = NetClient.getInstance().getPettycashApi().updataRece("ID="+info.getID(),map);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                pd.dismiss();
                // Success needs both an HTTP success code and the body's own status flag; either
                // failing shows the same failure toast.
                if(response.isSuccessful()){
                    Result result = response.body();
                    if(result.isStatus()){
                        activityUtils.showToast("提交成功");
                        // Broadcasts the action "com.action.rece.refresh" with data 1 so receivers
                        // of that action can reload their lists.
                        Intent intent=new Intent();
                        intent.putExtra("data",1);
                        intent.setAction("com.action.rece.refresh");
                        sendBroadcast(intent);

                        // Repeats onCreate's code-to-label mapping so the screen matches the
                        // server without reloading the record.
                        if(status==1){
                            STATUS.setText("通过");
                        }else{
                            STATUS.setText("未通过");
                        }

                        // The record is no longer unhandled, so the approve and reject buttons are
                        // removed.
                        btn_lin.setVisibility(View.GONE);

                        // The auditor row is filled only when a name was sent, matching the
                        // optional AUDIT_NAME part.
                        if(!TextUtils.isEmpty(user_name)){
                            AUDIT.setText(user_name);
                            AUDIT_TAB.setVisibility(View.VISIBLE);
                            }
                }else{
                        activityUtils.showToast("提交失败");
                    }
                }else{
                    activityUtils.showToast("提交失败");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                Log.d("PettycashDetailActivity","失败了，"+t.getMessage());
                pd.dismiss();
                activityUtils.showToast("提交失败");
            }
        });
    }


    /**
     * 获取图片
     */
    private void getImage(){
        String urlss= info.getIMAGEPATH();
        // Splits on commas, for example "a.jpg,b.jpg" gives two entries; a string of only commas
        // such as ",," gives zero entries because trailing empty strings are dropped, and then no
        // adapter is set.
        urls=urlss.split(",");
        if(urls.length>=1)
        {
            adapter=new ImageAdapter(this,urls);
            gridView.setAdapter(adapter);
        }
    }

    /**
     * The whole array goes with the tapped index, so the pager opens on the image that was
     * clicked.
     */
    private void startImagePagerActivity(int position,String[] imgs) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("imageUrl",imgs);
        intent.putExtra("imageurlPosition",position);
        intent.putExtra("title", "报销凭证图片");
        startActivity(intent);
    }

}
