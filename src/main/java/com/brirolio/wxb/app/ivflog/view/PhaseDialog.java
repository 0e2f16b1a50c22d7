package com.brirolio.wxb.app.ivflog.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolio.wxb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice picker that writes the chosen entry into a caller-supplied TextView and then
 * closes itself.
 */
public class PhaseDialog extends AlertDialog {
    private Context mContext;
    private ListView listview;
    private List<String> data;
    private TextView textView;
    private TextView tv_title;
    private String title;

    protected PhaseDialog(Context context) {
        super(context);
    }

    protected PhaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected PhaseDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Only this constructor sets the view, list and title; the protected ones leave them null, so
     * onCreate would fail on the title and list if used through them.
     */
    public PhaseDialog(Context context, TextView textView, List<String> data, String title) {
        super(context);
        mContext = context;
        this.textView = textView;
        this.data = data;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phasedialog_layout);
        listview = (ListView) findViewById(R.id.listview);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        listview.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_phase, data));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter was built on, so it always
                // matches the tapped row.
                textView.setText(data.get(position));
                dismiss();
            }
        });
    }

    /**
     * Builds a fixed phase list, but nothing in this class calls it; the shown dialog displays
     * only the list passed to the constructor.
     */
    private List<String> getData() {
        List<String> data = new ArrayList<>();
        data.add("好孕了");
        data.add("备孕");
        data.add("不孕检查/治疗");
        data.add("指导同房");
        data.add("人工授精");
        data.add("试管前期检查/治疗");
        data.add("降调促排");
        data.add("取卵/移植");
        data.add("冻胚/解冻");
        data.add("验孕/B超");
        data.add("黄体支持");
        data.add("囊胚培养");
        data.add("再次促排");
        data.add("经验/攻略");
        data.add("胎停/流产");
        return data;

    }
}
