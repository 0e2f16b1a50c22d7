/*
 * Spinner progress dialog that the user cannot cancel; showProgress updates the message and calls
 * show() only when the dialog is not already showing.
 */
package com.brirolio.wxb.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog extends ProgressDialog {

    public MyProgressDialog(Context context) {
        super(context);
    }

    public void showProgress(String msg){
        setMessage(msg);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setCancelable(false);
        setIndeterminate(false);
        if (!isShowing()){
            show();
        }

    }
    public void hideProgress(){
        dismiss();
    }
    public boolean isshow(){
        return  isShowing();
    }
}
