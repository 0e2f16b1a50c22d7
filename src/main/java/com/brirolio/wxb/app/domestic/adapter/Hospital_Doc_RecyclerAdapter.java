/*
 * Shows a list of doctor records in a RecyclerView, where a null entry in the list stands for a
 * loading footer row. getItemViewType maps each entry to the item or footer type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the photo, name and
 * speciality and attaches the click handler. Photos load through the shared Universal Image Loader
 * instance, with one placeholder drawable for every missing or failed image. The caller owns the
 * LinkedList and has to notify the adapter after changing it. A click listener set after a row is
 * bound only takes effect once that row is bound again.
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
import com.brirolio.wxb.model.DoctorResultcx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.LinkedList;

public class Hospital_Doc_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for a real doctor entry; getItemViewType returns it for every non-null element.
     */
    public static final int TYPE_NORMAL = 1;
    /**
     * View type for the spinner row, chosen when the list element at that position is null.
     */
    public static final int TYPE_FOOTER = 2;
    /**
     * Held by reference, so the caller's later changes show up here once the adapter is notified;
     * null gives an empty list and null elements become footers.
     */
    private LinkedList<DoctorResultcx.DataBean> listInfo;
    private Context mContext;
    private ImageLoader imageLoader;
    /**
     * Built once in the constructor and reused for every image request this adapter makes.
     */
    DisplayImageOptions options;


    public Hospital_Doc_RecyclerAdapter(Context context, LinkedList<DoctorResultcx.DataBean> listInfo) {
        mContext = context;
        this.listInfo = listInfo;
        // Universal Image Loader expects init to have been called on this singleton before
        // displayImage is used.
        imageLoader= ImageLoader.getInstance();
        // The same doctor placeholder covers loading, empty URI and failure; RGB_565 stores 2
        // bytes per pixel instead of 4 for ARGB_8888; EXIF orientation is honoured.
        options= new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_doctor_logo)
                .showImageForEmptyUri(R.drawable.no_doctor_logo)
                .showImageOnFail(R.drawable.no_doctor_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // Any view type other than TYPE_FOOTER falls to the default branch and gets a normal
        // doctor row.
        switch (viewType) {
            case TYPE_FOOTER: {
                // Inflating against the parent with attachToRoot false gives the row proper layout
                // params while leaving attachment to the RecyclerView.
                View view = LayoutInflater.from(mContext).inflate(R.layout.foot_viewholder_layout, viewGroup, false);
                holder = new FooterViewHolder(view);
                break;
            }
            default: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_hospta_doc_layout, viewGroup, false);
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
            // Position indexes straight into the list, so the footer's null sits at the same index
            // that getItemViewType checked.
            DoctorResultcx.DataBean dataBean= listInfo.get(position);
            if (dataBean!=null){
//设置图片
                String url= dataBean.getPicurl();
                if (!TextUtils.isEmpty(url)) {
                    // Relative paths get the site prefix, e.g. "pic/1.jpg" becomes prefix plus
                    // "pic/1.jpg"; anything starting with "http", https included, is used
                    // unchanged.
                    if (!url.startsWith("http")) {
                        url = "http://www.hospital-portal.example/" + url;
                    }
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
                    // A recycled holder may still have a pending load from its previous row;
                    // cancelling it stops that image replacing the placeholder set next.
                    imageLoader.cancelDisplayTask(newHolder.image);
                    newHolder.image.setImageResource(R.drawable.no_doctor_logo);
                }
//设置姓名
                String title= dataBean.getCelebrityName();
                if (!TextUtils.isEmpty(title)) {
                    newHolder.name.setText(title);
                }else{
                    // Recycled holders keep their old text, so an empty name has to be written
                    // explicitly.
                    newHolder.name.setText("");
                }
                //设置内容
                String con= dataBean.getSpeciality();
                if (!TextUtils.isEmpty(con)){
                    newHolder.connet.setText(con);
                }else{
                    newHolder.connet.setText("");
                }
                if (mOnItemClickLitener != null) {

                    newHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position is read at click time rather than captured at bind
                            // time, so it follows items inserted or removed since binding.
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

        //姓名
        public TextView name;
        //内容
        public TextView connet;
        //省份
        public TextView shengf;
        //图片
        private ImageView image;


        /**
         * Each lookup returns null if the item layout lacks that id.
         */
        public BaseViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.name_txt);
            image = (ImageView) v.findViewById(R.id.image);
            connet = (TextView) v.findViewById(R.id.connet);
            shengf = (TextView) v.findViewById(R.id.shengf);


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
     * Null means onBindViewHolder attaches no click handler to rows.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no binding ever touches it.
        return listInfo == null ? 0 : listInfo.size();
    }

    @Override
    public int getItemViewType(int position) {
        DoctorResultcx.DataBean dataBean= listInfo.get(position);
        // For example, a list of two doctors followed by null yields types 1, 1, 2, and the third
        // row shows the spinner.
        return dataBean == null ? TYPE_FOOTER : TYPE_NORMAL;
    }
}
