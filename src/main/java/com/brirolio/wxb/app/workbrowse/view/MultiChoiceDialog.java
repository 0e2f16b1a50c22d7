/*
 * Shows a dialog listing users in a RecyclerView, where each tap flips the checked flag on that
 * user object, then hands the checked users to a caller-supplied listener. The constructor only
 * stores the title and list; views are found and wired in onCreate. Checked state lives on the
 * list's own elements, so it persists after the dialog closes and is seen by anyone holding the
 * same list.
 */
package com.brirolio.wxb.app.workbrowse.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.workbrowse.adapter.Dialog_RecyclerAdapter;
import com.brirolio.wxb.model.UserNameResult;

import java.util.ArrayList;
import java.util.List;

public class MultiChoiceDialog extends AlertDialog implements View.OnClickListener {
    private String dialogtitle = "";
    private Context context;
    private TextView title;

    private RelativeLayout canclebtn;
    private RelativeLayout Okbtn;
    private Dialog_RecyclerAdapter recyclerAdapter;
    /**
     * The caller's list as passed in; item toggles write straight into its elements.
     */
    private List<UserNameResult.DataBase> listUser_nonull;
    private RecyclerView recyclerView;

    public MultiChoiceDialog(Context context, String title, List<UserNameResult.DataBase> listmydata) {
        super(context);
        this.context = context;
        this.listUser_nonull = listmydata;
        this.dialogtitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mudialog_layout);

        //初始化类
        title = (TextView) findViewById(R.id.dialog_title);
        canclebtn = (RelativeLayout) findViewById(R.id.cancle);
        Okbtn = (RelativeLayout) findViewById(R.id.okrela);
        recyclerView = (RecyclerView) findViewById(R.id.mgt_recyclerview_dialog);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerAdapter = new Dialog_RecyclerAdapter(context, listUser_nonull);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnItemClickLitener(new Dialog_RecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                // Inverts the stored flag, so a first tap checks an unchecked user and a second
                // tap unchecks it.
                boolean isChecked = listUser_nonull.get(position).isChecked();

                listUser_nonull.get(position).setChecked(!isChecked);
            }
        });

        title.setText(dialogtitle);
        canclebtn.setOnClickListener(this);
        Okbtn.setOnClickListener(this);
    }

    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doCancel();

        void doConfirm(List<UserNameResult.DataBase> users);
    }

    /**
     * Must be set before either button is tapped, as onClick calls it without checking.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Neither branch dismisses the dialog; closing is left to the callbacks.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cancle:
                clickListenerInterface.doCancel();
                break;
            case R.id.okrela:
                // 从总的用户列表中找到被选中的用户
                List<UserNameResult.DataBase> listUser = new ArrayList<>();
                // Keeps list order: for users A, B, C with A and C checked, doConfirm receives [A,
                // C]; with none checked it receives an empty list.
                for (int i = 0; i < listUser_nonull.size(); i++) {
                    if (listUser_nonull.get(i).isChecked()) {
                        listUser.add(listUser_nonull.get(i));
                    }
                }

                clickListenerInterface.doConfirm(listUser);
                break;
            default:
                break;
        }
    }
}
