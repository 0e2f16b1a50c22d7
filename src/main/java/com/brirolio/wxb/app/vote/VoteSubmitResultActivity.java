/*
 * Collects up to twenty option texts for an existing vote and submits them to the vote API as one
 * batch. The vote is named by the "id" intent extra. initView binds the rows into three parallel
 * arrays and wires row removal, row reveal and a confirmation dialog. Confirming calls updata,
 * which gathers the non-empty trimmed texts and requires at least two. It then encodes them into
 * two form parts and enqueues the request, showing a progress dialog until a callback arrives.
 */
package com.brirolio.wxb.app.vote;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.Result;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;
import com.brirolio.wxb.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoteSubmitResultActivity extends BaseActivity {

    private EditText ed1;
    private TextView backTextView;

    private ProgressDialog pd;

    private ActivityUtils activityUtils;
    private ImageView add;
    private RelativeLayout chose_rela;
    private LinearLayout lin1;
    private LinearLayout lin2;
    private LinearLayout lin3;
    private LinearLayout lin4;
    private LinearLayout lin5;
    private LinearLayout lin6;
    private LinearLayout lin7;
    private LinearLayout lin8;
    private LinearLayout lin9;
    private LinearLayout lin10;
    private LinearLayout lin11;
    private LinearLayout lin12;
    private LinearLayout lin13;
    private LinearLayout lin14;
    private LinearLayout lin15;
    private LinearLayout lin16;
    private LinearLayout lin17;
    private LinearLayout lin18;
    private LinearLayout lin19;
    private LinearLayout lin20;
    private EditText ed2;
    private EditText ed3;
    private EditText ed4;
    private EditText ed5;
    private EditText ed6;
    private EditText ed7;
    private EditText ed8;
    private EditText ed9;
    private EditText ed10;
    private EditText ed11;
    private EditText ed12;
    private EditText ed13;
    private EditText ed14;
    private EditText ed15;
    private EditText ed16;
    private EditText ed17;
    private EditText ed18;
    private EditText ed19;
    private EditText ed20;
    private ImageView sub1;
    private ImageView sub2;
    private ImageView sub3;
    private ImageView sub4;
    private ImageView sub5;
    private ImageView sub6;
    private ImageView sub7;
    private ImageView sub8;
    private ImageView sub9;
    private ImageView sub10;
    private ImageView sub11;
    private ImageView sub12;
    private ImageView sub13;
    private ImageView sub14;
    private ImageView sub15;
    private ImageView sub16;
    private ImageView sub17;
    private ImageView sub18;
    private ImageView sub19;
    private ImageView sub20;
    /**
     * The three arrays are parallel by index: slot i holds row i+1's edit text, remove icon and
     * row layout. At construction every slot is null because the fields above are still unset, so
     * nothing may read these arrays before initView fills them.
     */
    private EditText[] arr = new EditText[]{ed1, ed2, ed3, ed4, ed5, ed6, ed7, ed8, ed9, ed10, ed11, ed12, ed13, ed14, ed15, ed16, ed17, ed18, ed19, ed20};
    private ImageView[] arrImage = new ImageView[]{sub1, sub2, sub3, sub4, sub5, sub6, sub7, sub8, sub9, sub10, sub11, sub12, sub13, sub14, sub15, sub16, sub17, sub18, sub19, sub20};
    private LinearLayout[] arrline = new LinearLayout[]{lin1, lin2, lin3, lin4, lin5, lin6, lin7, lin8, lin9, lin10, lin11, lin12, lin13, lin14, lin15, lin16, lin17, lin18, lin19, lin20};
    /**
     * Vote the options belong to; every encoded row in updata starts with this value.
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_submitre);
        activityUtils = new ActivityUtils(this);
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.dl_waiting));
        // An empty or absent extra shows a toast and finishes the screen, because there would be
        // no vote to attach the items to.
        id = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(id)) {
            activityUtils.showToast("插入数据返回出错!");
            finish();
        }
        initView();
    }

    private void initView() {
        add = (ImageView) findViewById(R.id.imageadd);
        backTextView = (TextView) findViewById(R.id.backTextView);
        chose_rela = (RelativeLayout) findViewById(R.id.chose_rela);
        Resources res = getResources();
        // Views are found by building names such as "ed1" to "ed20" and resolving them with
        // getIdentifier, so the layout must define each name. A missing name gives id 0, and
        // findViewById then returns null for that slot.
        for (int i = 1; i <= arr.length; i++) {
            int idi = res.getIdentifier("ed" + i, "id", getPackageName());
            arr[i - 1] = (EditText) findViewById(idi);
        }
        for (int i = 1; i <= arrImage.length; i++) {
            int idi = res.getIdentifier("sub" + i, "id", getPackageName());
            arrImage[i - 1] = (ImageView) findViewById(idi);
        }
        // Row layouts are looked up under the "line" prefix, so the layout ids are "line1" to
        // "line20" rather than the field names.
        for (int i = 1; i <= arrline.length; i++) {
            int idi = res.getIdentifier("line" + i, "id", getPackageName());
            arrline[i - 1] = (LinearLayout) findViewById(idi);
        }
        for (int i = 0; i < arrImage.length; i++) {
            // Copy of the index for the listener, since the loop variable changes and cannot be
            // captured.
            final int finalI = i;
            arrImage[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text as well as hiding the row means the removed row adds
                    // nothing at submit time, because updata skips empty texts.
                    arr[finalI].setText("");
                    arrline[finalI].setVisibility(View.GONE);
                }
            });
        }
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first hidden row in array order is shown per click; with all twenty
                // visible the click does nothing.
                for (int i = 0; i < arrline.length; i++) {
                    if (arrline[i].getVisibility() == View.GONE) {
                        arrline[i].setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        });
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        chose_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(VoteSubmitResultActivity.this);
                builder.setTitle("确认提示");

                View inflate = LayoutInflater.from(VoteSubmitResultActivity.this).inflate(R.layout.eq_ad_view, null);
                ((TextView) inflate.findViewById(R.id.eq_ad_et)).setText("确认提交投票项目选项");
                builder.setView(inflate);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Submission happens only after the positive button; the negative button
                        // has no listener and just closes the dialog.
                        updata();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();

            }
        });
    }

    private void updata() {
        Map<String, RequestBody> map = new HashMap<>();
        // Shown before validation, so each branch below must dismiss it.
        pd.show();
        List<String> list = new ArrayList<>();

        for (int i = 0; i < arr.length; i++) {
            String ed = arr[i].getText().toString().trim();
            if (!TextUtils.isEmpty(ed)) {
                list.add(ed);
            }
        }

        // Zero or one non-empty option is rejected locally, and no request is sent.
        if (list.size() <= 1) {
            pd.dismiss();
            activityUtils.showToast("请填写至少2项投票选项!");
        } else {
            // F lists the column names and V carries the rows in the same order, with rows
            // separated by "|" and values within a row by ",".
            map.put("F", RequestBody.create(null, "VOTE_ID|ITEM_NAME"));
            StringBuffer stringBuffer = new StringBuffer();
            // For id "7" with options Red and Blue, the loop builds 7,'Red'|7,'Blue', and the
            // separator is left off the last row.
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    // Single quotes inside an option are doubled, so O'Neil is sent as 'O''Neil'
                    // inside its quotes.
                    stringBuffer.append(id + ",'" + list.get(i).replace("'", "''") + "'");
                } else {
                    stringBuffer.append(id + ",'" + list.get(i).replace("'", "''") + "'|");
                }
            }
            map.put("V", RequestBody.create(null, stringBuffer.toString()));
            // The call is asynchronous. Retrofit on Android delivers these callbacks on the main
            // thread, so they can update the dialog and toasts directly.
            Call<Result> call = NetClient.getInstance().getVoteApi().inserVoteItem(map);
            call.enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    pd.dismiss();
                    // The screen closes only when the HTTP response succeeds and the body's status
                    // flag is true. Otherwise it stays open with the entered texts, so the user
                    // can submit again.
                    if (response.isSuccessful()) {
                        Result result = response.body();
                        if (result.isStatus()) {
                            activityUtils.showToast("提交成功");
                            finish();
                        } else {
                            activityUtils.showToast("提交失败!");
                        }
                    } else {
                        activityUtils.showToast("提交失败!");
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    // A transport failure, such as no connection or a timeout, is logged with its
                    // message before the same failure toast is shown.
                    Log.d("CashadAddActivity", "失败了，" + t.getMessage());
                    pd.dismiss();
                    activityUtils.showToast("提交失败!");
                }
            });
        }
    }

}
