/*
 * Shows the details of one visit record on one page. The host screen stores the record and a
 * display name in the fragment's arguments through setVisitInfo. onCreateView reads them back and
 * finds the text views and photo list. onStart then copies the record's fields into those views,
 * so the arguments must be set before the fragment is shown.
 */
package com.brirolio.wxb.app.attendance.visit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.attendance.adapter.VisitGvAdapter;
import com.brirolio.wxb.model.VisitResult;

public class VisitDatailsFragment extends Fragment{
    private View view;
    private TextView name,date,week,object,start_time,end_time,address,long_time,remark;
    private RecyclerView recyclerView;
    /**
     * Both this and userName are read back from the arguments in onCreateView, so they hold values
     * only from that point on.
     */
    private VisitResult.DataVisitInfo visitInfo;
    private String userName;


    /**
     * Puts the record and name into a new argument bundle instead of plain fields, so the
     * framework restores them if the fragment is recreated. It must run before the fragment is
     * added, which VisitDetailsActivity does right after constructing each page.
     */
    public void setVisitInfo(VisitResult.DataVisitInfo visitInfo,String userName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("visitInfo", visitInfo);
        bundle.putString("userName", userName);
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_visit_details,container,false);
        visitInfo = (VisitResult.DataVisitInfo) getArguments().getSerializable("visitInfo");
        userName = getArguments().getString("userName");
        name = (TextView) view.findViewById(R.id.tv_name); //姓名
        date = (TextView) view.findViewById(R.id.tv_date); //时间
        week = (TextView) view.findViewById(R.id.tv_week);//星期
        object = (TextView) view.findViewById(R.id.tv_object);//拜访目的
        start_time = (TextView) view.findViewById(R.id.tv_start_time);//拜访开始时间
        end_time = (TextView) view.findViewById(R.id.tv_end_time);//拜访结束时间
        address = (TextView) view.findViewById(R.id.tv_address);//地址
        long_time = (TextView) view.findViewById(R.id.tv_long_time );//拜访时长
        remark = (TextView) view.findViewById(R.id.tv_remark);//备注

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view); //图片
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        //设置数据
        if(TextUtils.isEmpty(userName)){
            // Used when userName is null or empty, so the name row falls back to the record's
            // USER_ID; otherwise the passed display name is shown.
            name.setText(visitInfo.getUSER_ID());
        }else{
            name.setText(userName);
        }


        date.setText(visitInfo.getSIGNDATE());
        week.setText(visitInfo.getWEEK());
        address.setText(visitInfo.getVISITADD());
        remark.setText(visitInfo.getREMARK());
        long_time.setText(visitInfo.getDURATION());
        start_time.setText(visitInfo.getSTARTTIME());
        end_time.setText(visitInfo.getENDTIME());
        object.setText(visitInfo.getOBJECTIVE());
        // PHOTOGRAPH holds a comma-separated list; for example "a.jpg,b.jpg" splits into two
        // entries shown side by side in a horizontal list. When it is null or empty, no adapter is
        // attached and the list stays blank. Because this runs in onStart, a new adapter is built
        // each time the fragment starts again.
        if(!TextUtils.isEmpty(visitInfo.getPHOTOGRAPH())){
            String[] images = visitInfo.getPHOTOGRAPH().split(",");
            VisitGvAdapter gvAdapter = new VisitGvAdapter(getContext());
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            manager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(gvAdapter);
            gvAdapter.setImages(images);
        }
    }
}
