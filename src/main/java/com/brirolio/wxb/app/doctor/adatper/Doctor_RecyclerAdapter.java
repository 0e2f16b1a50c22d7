/*
 * Adapts a LinkedList of doctor DataBeans to a RecyclerView, where a null entry becomes a
 * load-more footer with a spinning ProgressWheel and every other entry becomes a row with
 * portrait, name and speciality. getItemViewType chooses the type by testing the entry for null,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. The constructor
 * stores the caller's list itself, so changes made to it later show up only after the caller
 * issues a notify call. A row tap passes the holder's current layout position to the listener set
 * through setOnItemClickLitener.
 */
package com.brirolio.wxb.app.doctor.adatper;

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

public class Doctor_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ImageLoader imageLoader;
    DisplayImageOptions options;

    /**
     * The display options are built once here and shared by every row's image load.
     */
    public Doctor_RecyclerAdapter(Context context, LinkedList<DoctorResultcx.DataBean> listInfo) {
        mContext = context;
        this.listInfo = listInfo;

        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_doctor_logo)
                .showImageForEmptyUri(R.drawable.no_doctor_logo)
                .showImageOnFail(R.drawable.no_doctor_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

    }


    private LinkedList<DoctorResultcx.DataBean> listInfo;
    /**
     * These values come back from getItemViewType and are matched in onCreateViewHolder.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder vh = null;

        // Any type other than TYPE_FOOTER falls through to the normal row layout.
        switch (type) {
            case TYPE_FOOTER:
                View foot = LayoutInflater.from(mContext).inflate(R.layout.foot_viewholder_layout, parent, false);
                vh = new FooterViewHolder(foot);
                break;
            default:
                View infl = LayoutInflater.from(mContext).inflate(R.layout.list_item7, parent, false);
                vh = new BaseViewHolder(infl);
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
        // Binding a footer only starts the wheel spinning; it reads no data.
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).rcvLoadMore.spin();
        } else if (holder instanceof BaseViewHolder) {
            final BaseViewHolder newHolder = (BaseViewHolder) holder;
            DoctorResultcx.DataBean item = listInfo.get(pos);
            if (item == null) return;


            String url = item.getPicurl();
            // A relative address such as "img/a.jpg" gets the image host prefixed, while one
            // starting with "http" (which includes "https") is used as it is.
            if (!TextUtils.isEmpty(url)) {
                // relative picture paths are resolved against the image host
                if (!url.startsWith("http")) url = "http://www.chinaivf.com/" + url;
                imageLoader.displayImage(url,
                        newHolder.image,
                        options,
                        new SimpleImageLoadingListener(){
                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {

                            }
                        },
                        new ImageLoadingProgressListener(){
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {

                            }
                        });
            } else {
                // Cancelling matters for recycled holders: otherwise a load started for an earlier
                // row could finish later and put the wrong portrait here.
                imageLoader.cancelDisplayTask(newHolder.image);
                newHolder.image.setImageResource(R.drawable.no_doctor_logo);
            }

            String title = item.getCelebrityName();
            // The text is set to "" even when empty so that a recycled holder does not keep the
            // previous row's name.
            if (!TextUtils.isEmpty(title)) {
                newHolder.title.setText(title);
            } else {
                newHolder.title.setText("");
            }

            String con = item.getSpeciality();
            if (!TextUtils.isEmpty(con)) {
                newHolder.connet.setText(con);
            } else {
                newHolder.connet.setText("");
            }

            // A listener set after a row was bound reaches that row only when it is bound again.
            if (mOnItemClickLitener != null) {
                newHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Reading the position at click time instead of using pos from bind time
                        // keeps it correct after items are inserted or removed.
                        int pos = newHolder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(pos);
                    }
                });
            }
        }
    }

    /**
     * Holds the row's views, found once in the constructor so they are not looked up again on each
     * bind.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        private ImageView image;
        public TextView connet;

        public BaseViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.text1);
            image = (ImageView) v.findViewById(R.id.ig);
            connet = (TextView) v.findViewById(R.id.text2);
        }
    }

    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(int postion);
    }

    /**
     * This stores the callback that onBindViewHolder attaches to each row it binds.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the list is not read.
        return listInfo == null ? 0 : listInfo.size();
    }

    @Override
    public int getItemViewType(int position) {
        // a null entry marks the load-more footer
        DoctorResultcx.DataBean item = listInfo.get(position);
        return item == null ? TYPE_FOOTER : TYPE_NORMAL;
    }

    /**
     * The footer holder keeps only the progress wheel that onBindViewHolder starts.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressWheel rcvLoadMore;

        public FooterViewHolder(View itemView) {
            super(itemView);
            rcvLoadMore = (ProgressWheel) itemView.findViewById(R.id.rcv_load_more);

        }
    }

}
