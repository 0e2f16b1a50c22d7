/*
 * Binds a caller-owned linked list of product entries to a RecyclerView, where a null element
 * stands for a loading footer with a spinning progress wheel. getItemViewType picks footer or
 * normal row from whether the element is null, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills the image, name, address and price. Images go through the shared
 * ImageLoader with one set of display options built in the constructor. The list is held by
 * reference, so the caller adds or removes entries and then notifies the adapter.
 */
package com.brirolio.wxb.app.guide.adapter;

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
import com.brirolio.wxb.model.GuideST;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.text.DecimalFormat;
import java.util.LinkedList;

public class Guide_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;
    private Context mContext;
    private ImageLoader imageLoader;
    private LinkedList<GuideST.DataBean> listInfo;
    /**
     * Optional and read during binding, so only rows bound after setOnItemClickLitener has run get
     * a click handler. While it is null, rows get none.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public static interface OnItemClickLitener {
        public void onItemClick(int position);

    }

    public Guide_RecyclerAdapter(Context context, LinkedList<GuideST.DataBean> listInfo) {
        this.mContext = context;
        this.listInfo = listInfo;
        imageLoader = ImageLoader.getInstance();
        // The placeholder covers loading, an empty URI and failed loads. Memory and disk caching
        // avoid refetching when rows are rebound, and RGB_565 uses two bytes per pixel instead of
        // four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.em_empty_photo)
                .showImageForEmptyUri(R.drawable.em_empty_photo)
                .showImageOnFail(R.drawable.em_empty_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // Any type other than TYPE_FOOTER, including TYPE_NORMAL, gets the product row layout.
        switch (viewType) {
            case TYPE_FOOTER:
                holder = new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.foot_viewholder_layout, viewGroup, false));
                break;
            default:
                holder = new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.guide_item, viewGroup, false));
                break;
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder_,
                                 int pos) {
        if (holder_ instanceof FooterViewHolder) {
            ((FooterViewHolder) holder_).rcvLoadMore.spin();
        }else if (holder_ instanceof BaseViewHolder) {
            final BaseViewHolder newHolder = (BaseViewHolder) holder_;
            final GuideST.DataBean item = listInfo.get(pos);
            // Null elements are typed as footers, so a BaseViewHolder normally receives a non-null
            // item here.
            if (item != null) {

                String url = item.getPRODUCT_PHOTO();
                if (!TextUtils.isEmpty(url)) {

                    // PRODUCT_PHOTO may hold several comma-separated paths, and only the first is
                    // shown. A relative path such as "a/b.jpg" gets the fixed host prefix, while
                    // one starting with "http" is used unchanged.
                    String[] arrUrl = url.split(",");
                    if (!arrUrl[0].startsWith("http")) {
                        arrUrl[0] = "http://www.imagehost.example/" + arrUrl[0];

                    }
                    imageLoader.displayImage(arrUrl[0], newHolder.image, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {

                        }
                    });
                } else {
                    // Cancelling stops a load that was started for this recycled view's previous
                    // item from replacing the placeholder later.
                    imageLoader.cancelDisplayTask(newHolder.image);
                    newHolder.image.setImageResource(R.drawable.em_empty_photo);
                }

                String title=item.getPRODUCT_NAME();
                if(!TextUtils.isEmpty(title)){
                    newHolder.title.setText(title);
                }else{
                    // The text is cleared explicitly because holders are reused, and otherwise the
                    // previous row's text would stay visible.
                    newHolder.title.setText("");
                }
                String add=item.getORDER_ADD();
                if(!TextUtils.isEmpty(add)){
                    newHolder.adder.setText(add);
                }else{
                    newHolder.adder.setText("");
                }
                // This uses the same "#.00" formatting as the detail list, so "99" becomes
                // "99.00". PRICE must parse as a double, and an empty one shows "0".
                DecimalFormat decimalFormat=new DecimalFormat("#.00");
                if (!TextUtils.isEmpty(item.getPRICE())) {
                    newHolder.price.setText(decimalFormat.format(Double.valueOf(item.getPRICE())));
                } else {
                    newHolder.price.setText("0");
                }

                if (mOnItemClickLitener != null) {
                    //为ItemView设置监听器
                    newHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at click time rather than captured at bind
                            // time. It therefore stays correct after items above are inserted or
                            // removed.
                            int pos = newHolder.getLayoutPosition();
                            mOnItemClickLitener.onItemClick(pos);
                        }
                    });
                }


            }
        }
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        // The null footer element, when present, is counted like any other row.
        return listInfo == null ? 0 : listInfo.size();
    }

    @Override
    public int getItemViewType(int position) {
        GuideST.DataBean item = listInfo.get(position);
        if (item == null) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressWheel rcvLoadMore;

        public FooterViewHolder(View itemView) {
            super(itemView);
            rcvLoadMore = (ProgressWheel) itemView.findViewById(R.id.rcv_load_more);
        }
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView adder;
        private ImageView image;
        public TextView price;

        public BaseViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.item_name);
            image = (ImageView) v.findViewById(R.id.item_picture);
            adder = (TextView) v.findViewById(R.id.item_addess);
            price = (TextView) v.findViewById(R.id.item_pcity);
        }
    }
    /**
     * Set once in the constructor and shared by every image request from this adapter.
     */
    DisplayImageOptions options;

}
