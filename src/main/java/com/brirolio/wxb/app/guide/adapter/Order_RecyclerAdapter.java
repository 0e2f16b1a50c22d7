/*
 * Binds a caller-owned linked list of order entries to a RecyclerView, with null elements shown as
 * a loading footer whose progress wheel spins. getItemViewType decides between footer and order
 * row by nullness, and onCreateViewHolder inflates the matching layout. onBindViewHolder then
 * fills the certificate image, order name, address, product code and order date. Images load
 * through the shared ImageLoader with display options built once in the constructor. Because the
 * list is held by reference, the caller changes it and then notifies the adapter.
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

import java.util.LinkedList;

public class Order_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;
    private Context mContext;
    private ImageLoader imageLoader;
    private LinkedList<GuideST.DataBean> listInfo;
    /**
     * Read during binding, so only rows bound after setOnItemClickLitener has run get a click
     * handler. While it is null, rows get none.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public static interface OnItemClickLitener {
        public void onItemClick(int position);

    }

    public Order_RecyclerAdapter(Context context, LinkedList<GuideST.DataBean> listInfo) {
        this.mContext = context;
        this.listInfo = listInfo;
        imageLoader = ImageLoader.getInstance();
        // The placeholder image covers loading, an empty URI and failed loads. Caching in memory
        // and on disk avoids refetching on rebinding, and RGB_565 halves bitmap memory compared
        // with four-byte pixels.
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
        // Every type except TYPE_FOOTER gets the order row layout, which also holds the product
        // code and date views.
        switch (viewType) {
            case TYPE_FOOTER:
                holder = new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.foot_viewholder_layout, viewGroup, false));
                break;
            default:
                holder = new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.orderframent_item, viewGroup, false));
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
            // Null elements are typed as footers, so a BaseViewHolder normally gets a non-null
            // item here.
            if (item != null) {

                String url = item.getCERTIFICATE_PHOTO();
                if (!TextUtils.isEmpty(url)) {

                    // Only the first of several comma-separated paths is shown. A path such as
                    // "x/y.png" is prefixed with the fixed image host, while one starting with
                    // "http" is kept as is.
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
                    // Cancelling keeps a load that was started for this holder's earlier item from
                    // overwriting the placeholder.
                    imageLoader.cancelDisplayTask(newHolder.image);
                    newHolder.image.setImageResource(R.drawable.em_empty_photo);
                }

                // Each text field below is cleared explicitly when its value is empty, because
                // holders are reused and would otherwise show the previous order's text.
                String title=item.getORDER_NAME();
                if(!TextUtils.isEmpty(title)){
                    newHolder.name.setText(title);
                }else{
                    newHolder.name.setText("");
                }
                String add=item.getORDER_ADD();
                if(!TextUtils.isEmpty(add)){
                    newHolder.adder.setText(add);
                }else{
                    newHolder.adder.setText("");
                }
                String pro_code=item.getPRODUCT_CODE();
                if(!TextUtils.isEmpty(pro_code)){
                    newHolder.product_code.setText(pro_code);
                }else{
                    newHolder.product_code.setText("");
                }
                // ORDER_DATE is shown as the raw string, with no parsing or reformatting.
                String date_t=item.getORDER_DATE();
                if (!TextUtils.isEmpty(date_t)) {
                    newHolder.date.setText(date_t);
                } else {
                    newHolder.date.setText("");
                }

                if (mOnItemClickLitener != null) {
                    //为ItemView设置监听器
                    newHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read when the click happens, so it stays correct
                            // after rows above are inserted or removed.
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
        // A null footer element, when present, is included in the count.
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
        private TextView name;
        private TextView adder;
        private TextView product_code;
        private TextView date;
        /**
         * Private, yet onBindViewHolder in the enclosing adapter can still read it, as Java allows
         * for members of nested classes.
         */
        private ImageView image;

        public BaseViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.text1);
            image = (ImageView) v.findViewById(R.id.iv_item);
            adder = (TextView) v.findViewById(R.id.text3);
            product_code = (TextView) v.findViewById(R.id.text_num);
            date = (TextView) v.findViewById(R.id.text_date);
        }
    }
    /**
     * Built once in the constructor and shared by every image request from this adapter.
     */
    DisplayImageOptions options;

}
