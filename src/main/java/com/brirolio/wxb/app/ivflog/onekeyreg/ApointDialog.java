/*
 * A dialog with two date-time fields and confirm and cancel buttons that reports the user's choice
 * to a callback set by the caller. Tapping either field opens a DateTimePickDialogUtil picker that
 * writes into that field. Tapping comfirm passes the text of both fields to callBack.comfirm,
 * unchecked and possibly empty, and cancle calls callBack.cancel. The dialog never dismisses
 * itself, so the callback decides when it closes. If setCallBack has not been called, the button
 * taps do nothing.
 */
package com.brirolio.wxb.app.ivflog.onekeyreg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.notice.util.DateTimePickDialogUtil;

public class ApointDialog extends AlertDialog implements View.OnClickListener {
    private RelativeLayout comfirm;
    private RelativeLayout cancle;
    /**
     * Handed unchanged to every picker that either field opens; nothing in this class updates it.
     */
    private String initEndDateTime = "2014年8月23日 17:44:00";
    private EditText start_timeEd;
    private EditText end_timeEd;
    private callBackClick callBack;
    /**
     * Kept for the pickers, which are built with a cast to Activity, so the dialog must be created
     * from an Activity context or a field tap throws ClassCastException.
     */
    private Context context;

    protected ApointDialog(Context context) {
        super(context);
        this.context = context;
    }

    protected ApointDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected ApointDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookups below rely on apoint_layout defining these ids; comfirm and cancle both use
        // this class's onClick, which tells them apart by id.
        setContentView(R.layout.apoint_layout);
        start_timeEd = (EditText) findViewById(R.id.START_TIME);
        end_timeEd = (EditText) findViewById(R.id.END_TIME);
        comfirm = (RelativeLayout) findViewById(R.id.comfirm);
        comfirm.setOnClickListener(this);
        cancle = (RelativeLayout) findViewById(R.id.cancle);
        cancle.setOnClickListener(this);

        start_timeEd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new picker is created on every tap and targets the field that was tapped.
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil((Activity) context,
                        initEndDateTime);
                dateTimePicKDialog.dateTimePicKDialog(start_timeEd);
            }
        });

        end_timeEd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil((Activity) context,
                        initEndDateTime);
                dateTimePicKDialog.dateTimePicKDialog(end_timeEd);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comfirm:
                if (callBack != null)
                    callBack.comfirm(start_timeEd.getText().toString(), end_timeEd.getText().toString());
                break;
            case R.id.cancle:
                if (callBack != null)
                    callBack.cancel();
                break;
            default:
                break;
        }
    }

    public void setCallBack(callBackClick callBack) {
        this.callBack = callBack;
    }

    public interface callBackClick {
        void comfirm(String startDate, String endDate);

        void cancel();
    }
}
