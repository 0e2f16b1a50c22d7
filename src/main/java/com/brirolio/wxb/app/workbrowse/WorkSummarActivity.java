/*
 * Lets the user write and submit a work summary. onCreate requires a non-empty department list
 * from the Intent. initView sets up a type menu with four fixed labels, the department menu, a
 * date picker on the date field and a confirm dialog on submit. Confirming calls updata, which
 * validates the fields, turns the type label back into a one-letter code and posts the form
 * through the work log API. On success it broadcasts a refresh and clears the form, and the
 * progress dialog is dismissed in both callbacks.
 */
package com.brirolio.wxb.app.workbrowse;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.workbrowse.view.DeptDownMenu;
import com.brirolio.wxb.model.DeparmentName;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;
import com.brirolio.wxb.utils.LMSaveInfo;
import com.brirolio.wxb.view.PullDownMenu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkSummarActivity extends BaseActivity {

    private ActivityUtils activityUtils;

    private TextView backTextView;
    private PullDownMenu typeEd;
    private Button submit;
    private EditText titleEd, dateEd, connetEd;
    private DeptDownMenu deptEd;

    /**
     * The department list arrives under "deptName". deparmentName holds the entry last picked in
     * the department menu and supplies the id sent on submit.
     */
    private List<DeparmentName> listName_nonull;
    private DeparmentName deparmentName;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worksummar);
        activityUtils = new ActivityUtils(this);
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.dl_waiting));
        listName_nonull = (List<DeparmentName>) getIntent().getSerializableExtra("deptName");

        // An empty list is rejected as well as a null one, since the department menu would then
        // offer nothing to choose.
        if(listName_nonull == null || listName_nonull.size()<=0) {
            activityUtils.showToast("数据出错！");
            finish();
            return;
        }

        initView();

    }

    private void initView() {
        submit = (Button) findViewById(R.id.button);
        titleEd = (EditText) findViewById(R.id.TITLE);
        typeEd = (PullDownMenu) findViewById(R.id.TYPE);
        dateEd = (EditText) findViewById(R.id.SEND_TIME);
        deptEd = (DeptDownMenu) findViewById(R.id.SEND_DEPT);
        connetEd = (EditText) findViewById(R.id.CONTENT);
        backTextView = (TextView) findViewById(R.id.backTextView);


        // The text and order of these labels must match the comparisons in updata, which map them
        // back to D, W, M and Y.
        List<String> list = new ArrayList<>();
        list.add("日总结");
        list.add("周总结");
        list.add("月总结");
        list.add("年总结");

        typeEd.setData(list, false);

        deptEd.setData(listName_nonull,false);
        deptEd.setOnItemClickLitener(new DeptDownMenu.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                // The click position is used as an index into listName_nonull, so it relies on the
                // menu showing that same list in the same order.
                deparmentName = listName_nonull.get(position);

            }
        });

        dateEd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN opens the picker, so one tap opens one dialog instead of one
                // per move or up event. Returning true consumes every touch, so the field never
                // takes focus or opens the keyboard, and its text can only come from the picker.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The picker starts on the current date.
                    Calendar calendar = Calendar.getInstance();
                    DatePickerDialog dialog = new DatePickerDialog(WorkSummarActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            // DatePicker months are zero-based, hence the +1. There is no zero
                            // padding, so month index 2 and day 5 give "year-3-5".
                            dateEd.setText(year + "-" + (month + 1) + "-" + day);
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    dialog.show();
                }
                return true;
            }
        });

        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkSummarActivity.this.finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submission happens only after the user confirms in this dialog. The cancel
                // button closes it without doing anything.
                AlertDialog.Builder builder = new AlertDialog.Builder(WorkSummarActivity.this);
                builder.setTitle("确认提示");
                View v = LayoutInflater.from(WorkSummarActivity.this).inflate(R.layout.eq_ad_view, null);
                TextView txtView = (TextView) v.findViewById(R.id.eq_ad_et);
                txtView.setText("确认提交工作总结");
                builder.setView(v);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        updata();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });
    }

    /**
     * Reads the trimmed field values, validates them and posts the summary asynchronously.
     */
    private void updata() {
        String title, type, date, connet,dept,mag;
        title = titleEd.getText().toString().trim();
        type = typeEd.getText().toString().trim();
        date = dateEd.getText().toString().trim();
        connet = connetEd.getText().toString().trim();
        dept = deptEd.getText().toString().trim();
        mag = "";
        // Fields are checked in this order and only the first empty one is reported. For example,
        // an empty title hides a missing date.
        if(TextUtils.isEmpty(title)) {
            mag = "请填写工作总结标题";
        }else if(TextUtils.isEmpty(type)) {
            mag = "请选择工作总结类型";
        }else if(TextUtils.isEmpty(date)) {
            mag = "请选择日期时间";
        }else if(TextUtils.isEmpty(connet)) {
            mag = "请填写工作总结内容";
        }else if(TextUtils.isEmpty(dept)) {
            mag = "请选择所属部门";
        }
        if (!TextUtils.isEmpty(mag)) {
            activityUtils.showToast(mag);
            return;
        }
        pd.show();
        HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
        // User id and name come from the shared saved-info store. The id is always sent, but the
        // name part is left out when it is empty.
        String user_id = LMSaveInfo.getInstance().getString("USER_ID");
        // Each part is built with a null media type, so only the raw string is sent under its
        // D[...] key.
        map.put("D[USER_ID]",RequestBody.create(null, user_id));
        String user_name = LMSaveInfo.getInstance().getString("USER_NAME");
        if (!TextUtils.isEmpty(user_name)) {
            map.put("D[USER_NAME]", RequestBody.create(null, user_name));
        }
        map.put("D[TITLE]", RequestBody.create(null, title));
        map.put("D[TIME]",RequestBody.create(null, date));
        map.put("D[CONNET]", RequestBody.create(null, connet));
        // Reverses the labels set in initView. A label that matches none of them is sent
        // unchanged.
        if ("日总结".equals(type)){
            type = "D";
        }else if("周总结".equals(type)) {
            type = "W";
        }else if("月总结".equals(type)) {
            type = "M";
        }else if("年总结".equals(type)) {
            type = "Y";
        }
        map.put("D[TYPE]",RequestBody.create(null, type));
        // The department id comes from the last menu selection, not from the text shown in the
        // field.
        map.put("D[DEPT_ID]",RequestBody.create(null, String.valueOf(deparmentName.getDEPT_ID())));

        Call<Result> call = NetClient.getInstance().getWorkLogApi().insertSummarize (map);

        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                pd.dismiss();
                // An HTTP error and a body whose status flag is false both end in the same failure
                // toast.
                if (response.isSuccessful()) {
                    Result result = response.body();
                    if(result.isStatus()) {
                        activityUtils.showToast("提交成功！");
                        // Receivers registered for this action can reload their summary lists. The
                        // extra "data" carries the value 1.
                        Intent intent = new Intent("com.action.workpsummarize.refresh");
                        intent.putExtra("data", 1);
                        sendBroadcast(intent);
                        // Clearing the fields resets the form for a new entry, but deparmentName
                        // keeps the previous department.
                        titleEd.setText("");
                        typeEd.setText("");
                        dateEd.setText("");
                        deptEd.setText("");
                        connetEd.setText("");
                    }else{
                        activityUtils.showToast("提交失败！");
                    }
                }else {
                    activityUtils.showToast("提交失败！");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                // Network errors and failures to process the response land here. The dialog is
                // dismissed first so the screen becomes usable again.
                pd.dismiss();
                Log.d("WorkSummarActivity", "失败了，" + t.getMessage());
                activityUtils.showToast("提交失败！");
            }
        });


    }
}
