/*
 * Shows a titled dialog with a vertical list of NameCheck entries that the user ticks, then hands
 * the ticked entries back through ClickListenerInterface. The constructor only stores the context,
 * title and list. Views, the adapter and the listeners are built in onCreate, so they exist only
 * once the dialog has been shown. Item taps flip the isChecked flags directly on the caller's list
 * objects and redraw the whole list. The OK button collects whichever entries are flagged at that
 * moment.
 */
package com.brirolio.wxb.app.vote.view;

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
import com.brirolio.wxb.app.vote.adapter.AllDialog_RecyclerAdapter;
import com.brirolio.wxb.model.NameCheck;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择器布局对话框
 *
 */
public class DeptMultiChoiceDialog extends AlertDialog implements View.OnClickListener {

    private String dialogtitle = "";
    private TextView title;
    private RelativeLayout canclebtn, Okbtn;
    private ClickListenerInterface clickListenerInterface;
    private Context context;
    private RecyclerView recyclerView;
    private AllDialog_RecyclerAdapter recyclerAdapter;
    /**
     * This list is shared with the adapter and the caller, and the checked state lives in these
     * objects rather than in the dialog, so ticks stay on the caller's objects.
     */
    private List<NameCheck> listDept;

    public DeptMultiChoiceDialog(Context context, String title, List<NameCheck> listDept) {
        super(context);
        this.context = context;
        this.listDept = listDept;
        dialogtitle = title;
    }

    public interface ClickListenerInterface {

        public void doCancel();

        public void doConfirm(List<NameCheck> listDept);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mudialog_layout);
        title = (TextView) findViewById(R.id.dialog_title);
        canclebtn = (RelativeLayout) findViewById(R.id.cancle);
        Okbtn = (RelativeLayout) findViewById(R.id.okrela);
        recyclerView = (RecyclerView) findViewById(R.id.mgt_recyclerview_dialog);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerAdapter = new AllDialog_RecyclerAdapter(context, listDept, AllDialog_RecyclerAdapter.DEPTFLAG);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnItemClickLitener(new AllDialog_RecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                // The entry with ID "0" excludes the rest. Tapping it while it is unchecked first
                // clears every other entry, and tapping any other entry always clears index 0,
                // whatever ID that entry has. Example: with [ID "0" checked, ID "5" unchecked],
                // tapping index 1 leaves index 0 false and index 1 true.
                boolean isChecked = listDept.get(position).isChecked();
                boolean isRefrech = true;
                //选中点击的条目，
                if ("0".equals(listDept.get(position).getID())) {
                    if (!isChecked) {
                        for (int i = 0; i < listDept.size(); i++) {
                            if (i != position) {
                                listDept.get(i).setChecked(false);
                            }
                        }
                    }
                } else {
                    listDept.get(0).setChecked(false);
                }
                // The toggle runs after the clearing, so in every branch the tapped entry ends up
                // in the opposite of its earlier state.
                listDept.get(position).setChecked(!isChecked);
                // isRefrech is never changed, so the full list is always redrawn.
                if (isRefrech)
                    recyclerAdapter.notifyDataSetChanged();
            }
        });
        title.setText(dialogtitle);
        // 设置按钮监听
        canclebtn.setOnClickListener(this);
        Okbtn.setOnClickListener(this);
    }

    /**
     * This must be called before either button is tapped, because onClick calls the listener
     * without a null check.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cancle:
                clickListenerInterface.doCancel();
                break;
            case R.id.okrela:
                // The new list holds the same NameCheck objects in list order and is empty when
                // nothing is ticked. The dialog is not dismissed here, so closing it is left to
                // the listener.
                List<NameCheck> checkedDepts = new ArrayList<>();
                for (int i = 0; i < listDept.size(); i++) {
                    if (listDept.get(i).isChecked()) {
                        checkedDepts.add(listDept.get(i));
                    }
                }
                clickListenerInterface.doConfirm(checkedDepts);
                break;
        }
    }

}
