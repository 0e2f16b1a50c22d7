/*
 * Shows the stored ideas in a list. onCreate first wires the list to an empty IdeaAdapter, then
 * fetches the records asynchronously and hands the result to the adapter, which redraws. The same
 * response object is kept in ideaResultcx so that a tapped row can look up its idea text and pass
 * it to IdeasDetails. Rows can only be tapped after a successful fetch, because the adapter
 * reports zero items until setBody is called.
 */
package com.brirolio.wxb.app.synectics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.synectics.adapter.IdeaAdapter;
import com.brirolio.wxb.model.IdeaResultcx;
import com.brirolio.wxb.network.NetClient;
import com.brirolio.wxb.ui.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IdeasBuy extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {

    private ListView list1;
    private IdeaAdapter adapter;
    /**
     * Last query response. It is assigned whenever the HTTP call succeeds, even when its status is
     * false, and onItemClick reads it by row position.
     */
    private IdeaResultcx ideaResultcx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ideas_buy);

        initView();
        // initView must run first so the adapter exists when the response arrives.
        getIdeaDate();
    }
    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title.setText("提议库");
        tv_back.setOnClickListener(this);
        list1 = (ListView) findViewById(R.id.list1);
        adapter = new IdeaAdapter(this);
        list1.setAdapter(adapter);

        list1.setOnItemClickListener(this);
    }

    private void getIdeaDate() {
        // The argument lists the requested fields, separated by pipes.
        Call<IdeaResultcx> ideacx = NetClient.getInstance().getIdeaApi().ideacx("id|name|title|ideas|money");
        ideacx.enqueue(new Callback<IdeaResultcx>() {
            @Override
            public void onResponse(Call<IdeaResultcx> call, Response<IdeaResultcx> response) {
                if (response.isSuccessful()){
                   ideaResultcx = response.body();
                    Log.d("Ideas","ideaResultcx:"+ideaResultcx);
                    if (ideaResultcx.isStatus()){
                        // Only a true status feeds the adapter; a false one leaves the list empty
                        // and shows a toast.
                        adapter.setBody(ideaResultcx);
                        Log.d("Ideas","获取数据成功");

                    }else {
                        Toast.makeText(IdeasBuy.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<IdeaResultcx> call, Throwable t) {
                Log.d("Ideas",String.valueOf(t.getMessage()));
            }
        });
    }

    @Override
    public void back(View view){
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent();
                // The position indexes the same data list the adapter displays. The idea text is
                // put under the empty-string key, which is the same key IdeasDetails reads.
                intent.putExtra("",ideaResultcx.getData().get(position).getIdeas());
                intent.setClass(IdeasBuy.this, IdeasDetails.class);
                startActivityForResult(intent,1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
