/*
 * Shows a list of hospital records in a RecyclerView, with a null list entry standing for a
 * loading footer. getItemViewType decides item or footer per element, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills the photo, hospital name and description and
 * wires the row click. Images come from the shared Universal Image Loader instance, with the
 * hospital placeholder drawable shown for loading, empty and failed requests. The LinkedList
 * belongs to the caller, who must notify the adapter after editing it, and a click listener
 * reaches only rows bound after it was set.
 */
package com.brirolio.wxb.app.domestic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.model.HospResultcx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.LinkedList;

public class Hospital_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned for every non-null element and handled by the default branch of onCreateViewHolder.
     */
    public static final int TYPE_NORMAL = 1;
    /**
     * Returned when the element at a position is null; that row shows a ProgressWheel instead of
     * hospital data.
     */
    public static final int TYPE_FOOTER = 2;
    /**
     * Shared with the caller rather than copied; may be null, which the item count treats as
     * empty.
     */
    private LinkedList<HospResultcx.DataBean> listInfo;
    private Context mContext;
    private ImageLoader imageLoader;
    /**
     * Display settings created once and passed to every displayImage call from this adapter.
     */
    DisplayImageOptions options;


    public Hospital_RecyclerAdapter(Context context, LinkedList<HospResultcx.DataBean> listInfo) {
        mContext = context;
        this.listInfo = listInfo;
        imageLoader= ImageLoader.getInstance();
        // One placeholder for loading, empty URI and failure; bitmaps are cached in memory and on
        // disk, decoded as RGB_565 at 2 bytes per pixel, and rotated per EXIF data.
        options= new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_hospt_logo)
                .showImageForEmptyUri(R.drawable.no_hospt_logo)
                .showImageOnFail(R.drawable.no_hospt_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // Only TYPE_FOOTER is matched explicitly; every other view type produces a hospital row.
        switch (viewType) {
            case TYPE_FOOTER: {
                // attachToRoot is false because the RecyclerView adds the row itself; the parent
                // is passed only so layout params resolve.
                View view = LayoutInflater.from(mContext).inflate(R.layout.foot_viewholder_layout, viewGroup, false);
                holder = new FooterViewHolder(view);
                break;
            }
            default: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.list_item7, viewGroup, false);
                holder = new BaseViewHolder(view);
                break;
            }
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof BaseViewHolder) {  //如果是项目内容
            final BaseViewHolder newHolder = (BaseViewHolder) holder;
            // The footer's null element is skipped by the instanceof check, so a BaseViewHolder
            // only sees positions whose type was TYPE_NORMAL.
            HospResultcx.DataBean dataBean= listInfo.get(position);
            if (dataBean!=null){
//设置图片
                String url= dataBean.getPhoto();
                if (!TextUtils.isEmpty(url)) {
                    if (!url.startsWith("http")) {
                        url = "http://www.hospital-portal.example/" + url;
                    }
                    // Both listener callbacks are empty, so loading needs no extra handling here.
                    imageLoader.displayImage(url, newHolder.image, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {

                        }
                    });
                }else {
                    // Without the cancel, a load started for this holder's previous row could
                    // finish later and overwrite the placeholder.
                    imageLoader.cancelDisplayTask(newHolder.image);
                    newHolder.image.setImageResource(R.drawable.no_hospt_logo);
                }
//设置标题
                String title= dataBean.getHospitalName();
                if (!TextUtils.isEmpty(title)) {
                    newHolder.title.setText(title);
                }else{
                    // Clearing matters because the holder may be reused from another hospital
                    // whose name would otherwise remain.
                    newHolder.title.setText("");
                }
                //设置内容
                String con= dataBean.getDescription();
                if (!TextUtils.isEmpty(con)){
                    newHolder.connet.setText(con);
                }else{
                    // Same reuse reason as the title: an empty description must wipe the earlier
                    // row's text.
                    newHolder.connet.setText("");
                }
                if (mOnItemClickLitener != null) {

                    newHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // getLayoutPosition is taken when the user taps, so the index matches
                            // the current layout even if items shifted after binding.
                            int pos = newHolder.getLayoutPosition();
                            mOnItemClickLitener.onItemClick(pos);
                        }
                    });

                }
            }

        } else if (holder instanceof FooterViewHolder) {   //加载更多栏
            ((FooterViewHolder) holder).rcvLoadMore.spin();
        }
    }

    /**
     * 列表项
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        //标题
        public TextView title;
        //内容
        public TextView connet;
        //图片
        private ImageView image;


        /**
         * View ids text1, ig and text2 come from list_item7; a missing id leaves that field null.
         */
        public BaseViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.text1);
            image = (ImageView) v.findViewById(R.id.ig);
            connet = (TextView) v.findViewById(R.id.text2);


        }
    }

    /**
     * 加载更多栏
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        ProgressWheel rcvLoadMore;

        public FooterViewHolder(View view) {
            super(view);

            rcvLoadMore = (ProgressWheel) view.findViewById(R.id.rcv_load_more);
        }
    }

    //define interface
    public interface OnItemClickLitener
    {
        void onItemClick(int position);
    }

    /**
     * Stays null until setOnItemClickLitener is called; rows bound before then get no click
     * handler.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        // Null list reports zero items.
        return listInfo == null ? 0 : listInfo.size();
    }

    @Override
    public int getItemViewType(int position) {
        HospResultcx.DataBean dataBean= listInfo.get(position);
        // A list of three hospitals plus a trailing null gives types 1, 1, 1, 2, putting the
        // spinner last.
        return dataBean == null ? TYPE_FOOTER : TYPE_NORMAL;
    }
}
