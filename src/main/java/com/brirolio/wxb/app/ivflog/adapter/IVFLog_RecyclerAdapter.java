/*
 * Binds a feed of log entries to a RecyclerView, with an optional header row and load-more footer
 * rows. getItemCount and getItemViewType put a header at position 0 whenever beanList has items,
 * which shifts every listInfo entry down by one, and they treat a null listInfo entry as a footer.
 * onCreateViewHolder inflates the matching holder and onBindViewHolder fills it. A normal row
 * shows an avatar, names, a relative time, collapsible text, a thumbnail strip and like and
 * comment counts. Taps on the expand toggle flip the entry's flag and pass through the Handler to
 * updateItem, while updateItem2 and updateItem3 let callers refresh counts in place; all three
 * in-place updates do nothing until setLinearLayoutManager has been called.
 */
package com.brirolio.wxb.app.ivflog.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.repairs.adapter.ImageAdapter;
import com.brirolio.wxb.app.repairs.ImagePagerActivity;
import com.brirolio.wxb.model.IvfImageItem;
import com.brirolio.wxb.model.IvfLogListInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Implements View.OnClickListener so one instance handles every row's expand toggle; the tapped
 * row is identified from the tag map stored on the toggle view.
 */
public class IVFLog_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Feed entries, kept by reference from the constructor; a null entry is shown as a load-more
     * footer row.
     */
    private LinkedList<IvfLogListInfo.DataBean> listInfo;
    /**
     * Header items; when non-null and non-empty, a header row takes position 0 and every listInfo
     * index is shifted by one.
     */
    private LinkedList<IvfImageItem.DataBean> beanList;
    /**
     * Used by updateItem, updateItem2 and updateItem3 to find the on-screen row view; stays null
     * until setLinearLayoutManager is called.
     */
    private LinearLayoutManager linearManager ;
    /**
     * Replaced with a new instance each time the header row is bound.
     */
    private IVFLog_item_RecyclerAdapter recyclerAdapter;
    public static final int TYPE_FIRST = 0;//定义第一条item
    public static final int TYPE_NORMAL = 1;//正常的item条数
    public static final int TYPE_FOOTER = 2;//定义底部(上拉加载更多）
    DisplayImageOptions options;
    private ImageLoader imageLoader;
    private Context mContext;

    /**
     * Receives taps on the like and comment areas of a row.
     */
    private Callback mCallback;

    public IVFLog_RecyclerAdapter(Context context, LinkedList<IvfLogListInfo.DataBean> list, LinkedList<IvfImageItem.DataBean> itemList) {
        this.mContext = context;
        this.listInfo = list;
        this.beanList = itemList;
        imageLoader = ImageLoader.getInstance();
        // The default avatar is shown while loading, for an empty URI and on failure; images are
        // cached in memory and on disk and decoded as RGB_565.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.em_default_avatar)
                .showImageForEmptyUri(R.drawable.em_default_avatar)
                .showImageOnFail(R.drawable.em_default_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view;
        switch (position) {
            case TYPE_FIRST:
                view = LayoutInflater.from(mContext).inflate(R.layout.ivflog_first, viewGroup, false);
                return new FirstViewHolder(view);
            case TYPE_FOOTER:
                view = LayoutInflater.from(mContext).inflate(R.layout.foot_viewholder_layout, viewGroup, false);
                return new FooterViewHolder(view);
            default:
                 //默认的
                //TYPE_NORMAL
                 view = LayoutInflater.from(mContext).inflate(R.layout.ivflog_item, viewGroup, false);
                 return new BaseViewHolder(view);

        }
    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {

        if (holder instanceof FirstViewHolder) {
            FirstViewHolder newHolder = (FirstViewHolder)holder;
            // The header's inner list scrolls horizontally; a new layout manager and adapter are
            // created on every bind, so the previous inner adapter's state is discarded.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            layoutManager.setAutoMeasureEnabled(true);
            newHolder.recyclerView.setLayoutManager(layoutManager);
            newHolder.recyclerView.setBackgroundResource(R.color.white);

            newHolder.recyclerView.setItemAnimator(new DefaultItemAnimator());

           recyclerAdapter = new IVFLog_item_RecyclerAdapter(mContext, beanList);
            newHolder.recyclerView.setAdapter(recyclerAdapter);
            recyclerAdapter.setOnItemClickLitener(new IVFLog_item_RecyclerAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(int position) {
                    IvfImageItem.DataBean itemBean = beanList.get(position);
                    Intent intent = new Intent();
                    if(position ==0){
                        intent.putExtra("data", "1");
                    }else {
                        intent.putExtra("data", itemBean.getTITLE());
                    }
                    intent.setAction("com.brirolio.wxb.refresh.ivflog");
                    mContext.sendBroadcast(intent);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder = (FooterViewHolder)holder;
            // Footer rows only show a spinning progress wheel.
            viewHolder.rcvLoadMore.spin();
        }else if(holder instanceof BaseViewHolder){
            final BaseViewHolder newHolder = (BaseViewHolder)holder;
            final IvfLogListInfo.DataBean item;
            // With a header present, adapter position 3 maps to listInfo index 2; without one, the
            // position is the index.
            if(beanList !=null&&beanList.size()>0){
                item = listInfo.get(pos-1);
            }else{
                item = listInfo.get(pos);
            }
            if (item != null) {

                String avatar = item.getAVATAR();
                if (!TextUtils.isEmpty(avatar)) {
                    // Relative paths get the fixed image host prefixed; values already starting
                    // with http are used as they are.
                    if(!avatar.startsWith("http")){
                        avatar = "http://www.images.example/"+avatar;
                    }
                    imageLoader.displayImage(avatar, newHolder.icon, options);
                } else {
                    newHolder.icon.setImageResource(R.drawable.em_default_avatar);
                }

                // The display name falls back from BYNAME to USER_NAME, then to empty text so that
                // a recycled row shows no stale name.
                String user_name = item.getBYNAME();

                if (!TextUtils.isEmpty(user_name)) {
                    newHolder.name.setText(user_name);
                }else{
                    user_name = item.getUSER_NAME();
                    if (!TextUtils.isEmpty(user_name)) {
                        newHolder.name.setText(user_name);
                    } else {
                        newHolder.name.setText("");
                    }
                }

                // The subtitle joins SYMPTOMS and HOSPTA_NAME with a dash when both exist, e.g.
                // "A" and "B" give "A-B"; one alone is shown bare.
                String beforeps =item.getSYMPTOMS() ;

                String afterps = item.getHOSPTA_NAME();
                if (!TextUtils.isEmpty(beforeps)) {
                    if(!TextUtils.isEmpty(afterps)){
                        newHolder.nameps.setText(beforeps+"-"+afterps);
                    }else{
                        newHolder.nameps.setText(beforeps);
                    }
                } else {
                    if(!TextUtils.isEmpty(afterps)){
                        newHolder.nameps.setText(afterps);
                    }else{
                        newHolder.nameps.setText("");
                    }
                }


                // CREATETIME is parsed as epoch milliseconds in text form.
                String time = item.getCREATETIME();
                if (!TextUtils.isEmpty(time)) {
                    long now = System.currentTimeMillis();
                    try {
                        long old = Long.valueOf(time);
                        long timemid = now - old;
                        // Buckets truncate: 90 minutes ago (5,400,000 ms) shows 1 hour, 59 seconds
                        // shows 0 minutes, and 3.5 days shows 3 days. Seven days or more, and a
                        // negative difference from a time in the future, fall through to the full
                        // date.
                        if (0 <= timemid && timemid < 60 * 60 * 1000L) {
                            int num = (int) (timemid / 1000 / 60);
                            newHolder.beforetime.setText(num + "分钟前");
                        } else if (60 * 60 * 1000L <= timemid && timemid < 24 * 60 * 60 * 1000L) {
                            int num = (int) (timemid / 1000 / 60 / 60);
                            newHolder.beforetime.setText(num + "小时前");
                        } else if (24 * 60 * 60 * 1000L <= timemid && timemid < 7 * 24 * 60 * 60 * 1000L) {
                            int num = (int) (timemid / 1000 / 60 / 60 / 24);
                            newHolder.beforetime.setText(num + "天前");
                        } else {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                            Date date = new Date(old);
                            String datetime = format.format(date);
                            newHolder.beforetime.setText(datetime);
                        }
                    }catch(Exception e){
                        newHolder.beforetime.setText("");
                    }

                } else {
                    newHolder.beforetime.setText("");
                }


                String con = item.getCONTENT();


                if (!TextUtils.isEmpty(con)) {
                    newHolder.content.setText(con);
                } else {
                    newHolder.content.setText("");
                }

                // The line count is only known after layout, so it is read just before drawing.
                // The "more" toggle appears once the text reaches 3 lines. The listener removes
                // itself after its first run.
                newHolder.alltext.getViewTreeObserver().addOnPreDrawListener( new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        newHolder.alltext.getViewTreeObserver().removeOnPreDrawListener(this);
                        int lines = newHolder.content.getLineCount();
                        if(lines >= 3){
                            newHolder.alltext.setVisibility(View.VISIBLE);
                        }else{
                            newHolder.alltext.setVisibility(View.GONE);
                        }
                        return true;
                    }
                });

                // The expanded state lives in the entry's flag rather than in the holder, so a
                // recycled holder is restored correctly; flag 1 shows all the text, and any other
                // value clamps it to three lines with an ellipsis.
                if (item.getFlag() == 1) {
                    newHolder.content.setEllipsize(null); // 展开
                    newHolder.content.setSingleLine(false);
                    newHolder.alltext.setText("收起");
                } else {
                    newHolder.content.setEllipsize(TextUtils.TruncateAt.END); // 收起

                    newHolder.content.setMaxLines(3);
                    newHolder.alltext.setText("查看全部");

                }

                newHolder.alltext.setOnClickListener(this);
                // The tag carries the adapter position, including any header offset, for onClick,
                // which converts it with dataIndex.
                Map<Object, Object> tag = new HashMap<Object, Object>();
                tag.put("position", pos);
                tag.put("id", item.getID());
                newHolder.alltext.setTag(tag);


                String urls = item.getTHUMB();
                final String[] arrImage;

                if (!TextUtils.isEmpty(urls)) {
                    // THUMB holds comma-separated image paths, and each one is prefixed like the
                    // avatar.
                    String arr[] = urls.split(",");

                    if(arr!=null&&arr.length>0) {
                        for (int i = 0; i < arr.length; i++) {
                            if(!arr[i].startsWith("http")){
                                 arr[i] = "http://www.images.example/"+arr[i];
                            }

                        }

                        arrImage = arr;
                        newHolder.gridview.setVisibility(View.VISIBLE);

                        newHolder.gridview.setAdapter(new ImageAdapter(mContext,arrImage));


                        //重新设置gridview布局参数 宽度  自适应
                        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams)newHolder.gridview.getLayoutParams();
                        // The width gives each thumbnail 102 dp converted to pixels and rounded:
                        // three images at density 2.0 give 3*102*2+0.5 = 612.5, truncated to 612
                        // px. The height of 100 is in raw pixels.
                        float scale = mContext.getResources().getDisplayMetrics().density;
                        linearParams.width = (int)(new ImageAdapter(mContext,arrImage).getCount() * 102 * scale + 0.5f);
                        linearParams.height = 100;
                        newHolder.gridview.setLayoutParams(linearParams);


                        // One column per image keeps the thumbnails in a single row that matches
                        // the computed width.
                        newHolder.gridview.setNumColumns(arrImage.length);
                        newHolder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int positions,
                                                    long id) {
                                // The full URL array and the tapped index go to the pager so it
                                // opens at that image.
                                startImagePagerActivity(positions, arrImage);
                            }
                        });
                    }else{
                        newHolder.gridview.setVisibility(View.GONE);
                    }
                }else{
                    newHolder.gridview.setVisibility(View.GONE);
                }

                // Like and comment taps call the same callback, and the implementer tells them
                // apart by the view passed in; pos is the adapter position captured at bind time.
                newHolder.like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.click(v, pos, item);
                    }
                });

            String THUMBUPID = item.getTHUMBUPID();
                // THUMBUPID is a comma-separated id list whose length is the like count, e.g.
                // "a,b,c" shows 3. split drops trailing empty strings, so "," yields no elements,
                // and a leading comma makes arr[0] empty; both cases show the like label instead.
                if(!TextUtils.isEmpty(THUMBUPID)){
                    String arr[]  ;
                    arr = THUMBUPID.split(",");
                    if (arr.length > 0 && !TextUtils.isEmpty(arr[0])) {
                        newHolder.THUMBUPtxt.setText(arr.length + "");
                    } else {
                        newHolder.THUMBUPtxt.setText("点赞");
                    }
                }else {
                    newHolder.THUMBUPtxt.setText("点赞");
                }


                newHolder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.click(v, pos, item);
                    }
                });

                String comnum = item.getCOMMENTNUM();

                // A missing or "0" comment count shows the comment label instead of a number.
                if (!TextUtils.isEmpty(comnum) && !"0".equals(comnum)) {
                    newHolder.commenttxt.setText(comnum);
                } else {
                    newHolder.commenttxt.setText("评论");
                }

                // The row click listener is attached only if one was registered before this bind;
                // getLayoutPosition is read at click time, so the reported position follows row
                // moves and includes the header offset.
                if (mOnItemClickLitener != null) {


                    newHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = newHolder.getLayoutPosition();
                            mOnItemClickLitener.onItemClick(pos);
                        }
                    });

                }
            }
        }

    }

    /**
     * Opens the full-screen image pager with every URL of the row and the index to start at.
     */
    private void startImagePagerActivity(int position, String[] array) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("imageUrl", array);
        intent.putExtra("imageurlPosition", position);
        intent.putExtra("title", "日志相片");
        mContext.startActivity(intent);
    }
    /**
     * Should be the manager of the RecyclerView showing this adapter, because the update methods
     * compute child indexes from its first visible position.
     */
    public void setLinearLayoutManager(LinearLayoutManager linearManager) {
        this.linearManager = linearManager;
    }

    // adapter position -> index in listInfo (the first row is the header when beanList has items)
    private int dataIndex(int position) {
        return (beanList != null && beanList.size() > 0) ? position - 1 : position;
    }

    @Override
    public void onClick(View v) {
        // Flipping the flag here and redrawing through the handler restyles only this row's text
        // and toggle, without rebinding the row.
        Map<?, ?> tag = (Map<?, ?>) v.getTag();
        int pos = (int) tag.get("position");
        Message msg = Message.obtain();
        IvfLogListInfo.DataBean bean = listInfo.get(dataIndex(pos));
        if (bean.getFlag() == 0) {
            bean.setFlag(1);
        } else {
            bean.setFlag(0);
        }
        msg.arg1 = pos;
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * A no-argument Handler delivers to the Looper of the thread that creates the adapter; message
     * 1 carries the adapter position in arg1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateItem(msg.arg1);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Restyles the content and toggle of an on-screen row to match its entry's flag, using the
     * same rules as onBindViewHolder. getChildAt counts attached children from the first visible
     * one: first visible 4 and index 6 give child 2.
     */
    private void updateItem(int index) {

        if (linearManager != null) {
            int visiblePosition = linearManager.findFirstVisibleItemPosition();
            View view = linearManager.getChildAt(index - visiblePosition);
            TextView txt = (TextView) view.findViewById(R.id.content);
            TextView more = (TextView) view.findViewById(R.id.more);
            if (listInfo.get(dataIndex(index)).getFlag() == 1) {
                txt.setEllipsize(null); // 展开
                txt.setSingleLine(false);
                more.setText("收起");
            } else {
                txt.setEllipsize(TextUtils.TruncateAt.END); // 收起

                txt.setMaxLines(3);
                more.setText("查看全部");

            }
        }
    }

    /**
     * Refreshes the like count of the visible row at adapter position index from a comma-separated
     * id list, e.g. "x,y" shows 2; an empty list shows the like label.
     */
    public void updateItem2(String ids, int index) {

        if (linearManager != null) {
            int visiblePosition = linearManager.findFirstVisibleItemPosition();
            View view = linearManager.getChildAt(index - visiblePosition);
            TextView txt = (TextView) view.findViewById(R.id.THUMBUP);
            if (!TextUtils.isEmpty(ids)) {
                String arr[] = ids.split(",");
                txt.setText(arr.length + "");
            } else {
                txt.setText("点赞");
            }
        }
    }

    /**
     * Refreshes the comment count of the visible row at adapter position index; num follows the
     * same empty-or-"0" rule as binding.
     */
    public void updateItem3(String ids, int index,String num) {

        if (linearManager != null) {
            int visiblePosition = linearManager.findFirstVisibleItemPosition();
            View view = linearManager.getChildAt(index - visiblePosition);
            TextView txt = (TextView) view.findViewById(R.id.comment);

            if (!TextUtils.isEmpty(num)&&!"0".equals(num)) {
                txt.setText(num );
            } else {
                txt.setText("评论");
            }
        }
    }

    //define interface
    public static interface OnItemClickLitener {
        void onItemClick(int position);
    }

    /**
     * Called for like and comment taps with the tapped view, the bind-time adapter position and
     * the row's entry.
     */
    public static interface Callback {
        void click(View v, int pos,IvfLogListInfo.DataBean item);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Adds one row for the header when beanList has items; a null listInfo gives no rows even when
     * header items exist.
     */
    @Override
    public int getItemCount() {
        if(beanList !=null&&beanList.size()>0){
            return listInfo == null ? 0 : listInfo.size() + 1;
        }else{
            return listInfo == null? 0 : listInfo.size();
        }

    }

    /**
     * Position 0 is the header only when beanList has items; other positions look up listInfo with
     * the same shift as dataIndex, and a null entry becomes a footer.
     */
    @Override
    public int getItemViewType(int position) {
        IvfLogListInfo.DataBean item;
        if(beanList !=null&&beanList.size()>0){
            if(position ==0){
                return TYPE_FIRST;
            }
            item = listInfo.get(position-1);
        }else{
            item = listInfo.get(position);
        }
        return item == null ? TYPE_FOOTER : TYPE_NORMAL;
    }

    /**
     * Holds the nested horizontal list for the header row.
     */
    class FirstViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        public FirstViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler);

        }
    }

    /**
     * Holds the progress wheel shown by footer rows.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
       ProgressWheel rcvLoadMore;

        public FooterViewHolder(View itemView) {
            super(itemView);
            rcvLoadMore = (ProgressWheel) itemView.findViewById(R.id.rcv_load_more);
        }
    }

    /**
     * Caches the views of a normal row so that binding avoids repeated lookups.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView name, nameps;
        private TextView  content;
        private TextView beforetime, alltext;
        private GridView gridview;
        private RelativeLayout like;
        private RelativeLayout comment;
        private TextView commenttxt, THUMBUPtxt;


        public BaseViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.images);
            name = (TextView) v.findViewById(R.id.user_name);
            nameps = (TextView) v.findViewById(R.id.user_ps);
            content = (TextView) v.findViewById(R.id.content);
            beforetime = (TextView) v.findViewById(R.id.publish_time);
            alltext = (TextView) v.findViewById(R.id.more);
            gridview = (GridView) v.findViewById(R.id.gridView);
            like = (RelativeLayout) v.findViewById(R.id.like_relati);
            comment = (RelativeLayout) v.findViewById(R.id.comment_relati);
            commenttxt = (TextView) v.findViewById(R.id.comment);
            THUMBUPtxt = (TextView) v.findViewById(R.id.THUMBUP);
        }
    }

}
