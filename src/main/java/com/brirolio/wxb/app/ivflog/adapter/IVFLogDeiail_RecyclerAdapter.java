/*
 * Feeds a RecyclerView for a log detail screen: a header row showing the log post, comment rows
 * below it, and a loading footer, all read from one mixed list of objects. getItemViewType picks
 * the row kind from each entry, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the holder by casting the entry to the model type that kind expects.
 * Avatars and thumbnails go through the shared ImageLoader with one set of display options. Taps
 * go out through the Callback and OnItemClickLitener set by the caller, and updateItem2 and
 * updateItem3 change counter labels in rows already on screen through the LinearLayoutManager
 * given to setLinearLayoutManager.
 */
package com.brirolio.wxb.app.ivflog.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.repairs.adapter.ImageAdapter;
import com.brirolio.wxb.app.repairs.ImagePagerActivity;
import com.brirolio.wxb.model.IVFLog_commentsInfo;
import com.brirolio.wxb.model.IvfLogListInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class IVFLogDeiail_RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; the
     * values only need to be distinct.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_HEAD = 3;
    private Context mContext;
    /**
     * Holds the caller's list reference itself, so entries the caller adds or removes are what
     * getItemCount and binding see. Index 0 is expected to be an IvfLogListInfo.DataBean, later
     * non-null entries IVFLog_commentsInfo.DataBean, and null entries mark the footer.
     */
    private LinkedList<Object> listInfo;

    private ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Receives reply button taps; it is used without a null check, so it has to be set before any
     * comment row's button can be tapped.
     */
    private IVFLogDeiail_RecyclerAdapter.Callback mCallback;
    /**
     * Only consulted at bind time, so rows bound before it is set get no row click listener until
     * they are bound again.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public IVFLogDeiail_RecyclerAdapter(Context mcontext,  LinkedList<Object> list) {
        this.mContext = mcontext;
        this.listInfo = list;
        imageLoader = ImageLoader.getInstance();
        // One options object reused for every avatar load: the default avatar drawable stands in
        // while loading, for an empty URI and on failure, and RGB_565 uses two bytes per pixel
        // instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.em_default_avatar)
                // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.em_default_avatar)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.em_default_avatar)
                // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)
                // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)
                // 设置图片的解码类型
                .build();
    }


    /**
     * Every type other than footer and head, including unknown codes, falls through to the comment
     * layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder vh;
        switch (type) {
            case TYPE_FOOTER:

                View lodmore = LayoutInflater.from(mContext).inflate(R.layout.foot_viewholder_layout, viewGroup, false);
                vh = new FooterViewHolder(lodmore);
                break;
            case TYPE_HEAD:
                View view2 = LayoutInflater.from(mContext).inflate(R.layout.ivflog_head_item, viewGroup, false);
                vh = new HeadViewHolder(view2);
                break;
            case TYPE_NORMAL:
            default:
                View view = LayoutInflater.from(mContext).inflate(R.layout.ivflog_item_comment, viewGroup, false);
                vh = new BaseViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // Dispatches on the holder class rather than the view type, so the cast of the list entry
        // below must agree with what getItemViewType decided for the same position.
        if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) viewHolder;

            // Starts the progress animation each time the footer is bound, since the footer holder
            // may be recycled after being off screen.
            footer.rcvLoadMore.spin();
        } else if (viewHolder instanceof HeadViewHolder) {
            final HeadViewHolder newHolder = (HeadViewHolder) viewHolder;
            // Throws ClassCastException if position 0 holds anything other than the post model.
            IvfLogListInfo.DataBean item = (IvfLogListInfo.DataBean) listInfo.get(pos);


            if (item != null) {

                String avatar = item.getAVATAR();
                if (!TextUtils.isEmpty(avatar)) {
                    // Relative paths from the server get a fixed host prefix; values that already
                    // start with http are used as they are.
                    if (!avatar.startsWith("http")) {
                        avatar = "http://www.app-host.example/" + avatar;
                    }
                    imageLoader.displayImage(avatar, newHolder.icon, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {

                        }
                    });
                } else {
                    // Holders are recycled, so every field is set on both branches; skipping the
                    // else would leave the previous row's avatar or text showing.
                    newHolder.icon.setImageResource(R.drawable.em_default_avatar);
                }

                // Display name falls back from BYNAME to USER_NAME and then to an empty string.
                String user_name = item.getBYNAME();
                if (!TextUtils.isEmpty(user_name)) {
                    newHolder.name.setText(user_name);
                } else {
                    user_name = item.getUSER_NAME();
                    if (!TextUtils.isEmpty(user_name)) {
                        newHolder.name.setText(user_name);
                    } else {
                        newHolder.name.setText("");
                    }
                }

                // Builds the subtitle as "symptoms-hospital" when both are present, or whichever
                // one is non-empty, or empty text.
                String beforeps = item.getSYMPTOMS();
                String afterps = item.getHOSPTA_NAME();
                if (!TextUtils.isEmpty(beforeps)) {
                    if (!TextUtils.isEmpty(afterps)) {
                        newHolder.nameps.setText(beforeps + "-" + afterps);
                    } else {
                        newHolder.nameps.setText(beforeps);
                    }
                } else {

                    if (!TextUtils.isEmpty(afterps)) {
                        newHolder.nameps.setText(afterps);
                    } else {

                        newHolder.nameps.setText("");
                    }
                }


                // CREATETIME is expected to be epoch milliseconds as a decimal string; a
                // non-numeric value throws NumberFormatException, which the catch below turns into
                // an empty label.
                String time = item.getCREATETIME();
                if (!TextUtils.isEmpty(time)) {
                    long now = System.currentTimeMillis();
                    try {
                        long old = Long.valueOf(time);
                        long timemid = now - old;
                        // Picks a relative label by age: under one hour shows whole minutes, under
                        // a day whole hours, under seven days whole days. For example 5,400,000 ms
                        // (90 minutes) falls in the second branch and gives 5,400,000/1000/60/60 =
                        // 1 hour. Negative ages, from times later than now, skip all three and
                        // reach the full date.
                        if (0 <= timemid && timemid < 60 * 60 * 1000) {
                            int num = (int) (timemid / 1000 / 60);
                            newHolder.beforetime.setText(num + "分钟前");
                        } else if (timemid >= 60 * 60 * 1000 && timemid < 1000 * 60 * 60 * 24) {
                            int num = (int) (timemid / 1000 / 60 / 60);
                            newHolder.beforetime.setText(num + "小时前");
                        } else if (timemid >= 1000 * 60 * 60 * 24 && timemid < 1000 * 60 * 60 * 24 * 7) {
                            int num = (int) (timemid / 1000 / 60 / 60 / 24);
                            newHolder.beforetime.setText(num + "天前");
                        } else {
                            // Formats with the device's default locale and time zone as year,
                            // month and day with Chinese unit characters.
                            SimpleDateFormat from = new SimpleDateFormat("yyyy年MM月dd日");// 格式化
                            Date date = new Date(old);
                            String datetime = from.format(date);
                            newHolder.beforetime.setText(datetime);
                        }
                    } catch (Exception e) {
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


                // THUMB is a comma-separated list of image paths.
                String urls = item.getTHUMB();
                if (!TextUtils.isEmpty(urls)) {
                    final String[] arr = urls.split(",");
                    // The length check matters for input made only of commas: "," splits into an
                    // empty array because trailing empty strings are dropped, and the grid is
                    // hidden.
                    if (arr != null && arr.length > 0) {

                        for (int i = 0; i < arr.length; i++) {
                            if (!arr[i].startsWith("http")) {
                                arr[i] = "http://www.app-host.example/" + arr[i];
                            }
                        }

                        // A fresh ImageAdapter is set on every bind so a recycled grid never shows
                        // another row's images.
                        newHolder.gridview.setVisibility(View.VISIBLE);
                        newHolder.gridview.setAdapter(new ImageAdapter(mContext, arr));
                        // The listener captures this row's array, so the pager opens at the tapped
                        // index within the same full URL list.
                        newHolder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int positions,
                                                    long id) {
                                startImagePagerActivity(positions, arr);
                            }
                        });
                    } else {
                        newHolder.gridview.setVisibility(View.GONE);
                    }
                } else {
                    newHolder.gridview.setVisibility(View.GONE);
                }

            }
        } else if (viewHolder instanceof BaseViewHolder) {
            final BaseViewHolder newHolder = (BaseViewHolder) viewHolder;
            // Throws ClassCastException if a non-null entry after position 0 is not a comment
            // model.
            IVFLog_commentsInfo.DataBean item = (IVFLog_commentsInfo.DataBean) listInfo.get(pos);


            if (item != null) {

                String avatar = item.getAVATAR();
                if (!TextUtils.isEmpty(avatar)) {
                    if (!avatar.startsWith("http")) {
                        avatar = "http://www.app-host.example/" + avatar;
                    }
                    imageLoader.displayImage(avatar, newHolder.icon, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {

                        }
                    });
                } else {
                    newHolder.icon.setImageResource(R.drawable.em_default_avatar);
                }

                String user_name = item.getBYNAME();
                if (!TextUtils.isEmpty(user_name)) {
                    newHolder.name.setText(user_name);
                } else {
                    user_name = item.getUSER_NAME();
                    if (!TextUtils.isEmpty(user_name)) {
                        newHolder.name.setText(user_name);
                    } else {
                        newHolder.name.setText("");
                    }
                }

                String beforeps = item.getSYMPTOMS();
                String afterps = item.getHOSPTA_NAME();
                if (!TextUtils.isEmpty(beforeps)) {
                    if (!TextUtils.isEmpty(afterps)) {
                        newHolder.nameps.setText(beforeps + "-" + afterps);
                    } else {
                        newHolder.nameps.setText(beforeps);
                    }
                } else {

                    if (!TextUtils.isEmpty(afterps)) {
                        newHolder.nameps.setText(afterps);
                    } else {

                        newHolder.nameps.setText("");
                    }
                }


                // Same relative time rules as the header, read from TIME instead of CREATETIME.
                String time = item.getTIME();
                if (!TextUtils.isEmpty(time)) {
                    long now = System.currentTimeMillis();
                    try {
                        long old = Long.valueOf(time);
                        long timemid = now - old;
                        if (0 <= timemid && timemid < 60 * 60 * 1000) {
                            int num = (int) (timemid / 1000 / 60);
                            newHolder.beforetime.setText(num + "分钟前");
                        } else if (timemid >= 60 * 60 * 1000 && timemid < 1000 * 60 * 60 * 24) {
                            int num = (int) (timemid / 1000 / 60 / 60);
                            newHolder.beforetime.setText(num + "小时前");
                        } else if (timemid >= 1000 * 60 * 60 * 24 && timemid < 1000 * 60 * 60 * 24 * 7) {
                            int num = (int) (timemid / 1000 / 60 / 60 / 24);
                            newHolder.beforetime.setText(num + "天前");
                        } else {
                            SimpleDateFormat from = new SimpleDateFormat("yyyy年MM月dd日");// 格式化
                            Date date = new Date(old);
                            String datetime = from.format(date);
                            newHolder.beforetime.setText(datetime);
                        }
                    } catch (Exception e) {
                        newHolder.beforetime.setText("");
                    }
                } else {
                    newHolder.beforetime.setText("");
                }


                // When the comment replies to an earlier one, a quoted block shows the earlier
                // author (BYNAMEED, falling back to USER_NAMEED) and the earlier text; otherwise
                // the block is hidden.
                String brfore;
                if (!TextUtils.isEmpty(item.getBRFORECONNENT())) {
                    newHolder.comment_line.setVisibility(View.VISIBLE);
                    brfore = item.getBYNAMEED();
                    if (TextUtils.isEmpty(brfore)) {
                        brfore = item.getUSER_NAMEED();

                    }
                    newHolder.comment_user.setText(brfore);
                    brfore = item.getBRFORECONNENT();
                    if (!TextUtils.isEmpty(brfore)) {

                        newHolder.comment_con.setText(brfore);
                    } else {
                        newHolder.comment_con.setText("");
                    }
                } else {
                    newHolder.comment_line.setVisibility(View.GONE);
                }

                // The comment body comes from CONNENT, while the header reads CONTENT.
                String con = item.getCONNENT();
                if (!TextUtils.isEmpty(con)) {
                    newHolder.content.setText(con);
                } else {
                    newHolder.content.setText("");
                }


                String urls = item.getTHUMB();
                if (!TextUtils.isEmpty(urls)) {
                    final String[] arr = urls.split(",");
                    if (arr != null && arr.length > 0) {

                        for (int i = 0; i < arr.length; i++) {
                            if (!arr[i].startsWith("http")) {
                                arr[i] = "http://www.app-host.example/" + arr[i];
                            }
                        }

                        newHolder.gridview.setVisibility(View.VISIBLE);
                        newHolder.gridview.setAdapter(new ImageAdapter(mContext, arr));
                        newHolder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int positions,
                                                    long id) {
                                startImagePagerActivity(positions, arr);
                            }
                        });
                    } else {
                        newHolder.gridview.setVisibility(View.GONE);
                    }
                } else {
                    newHolder.gridview.setVisibility(View.GONE);
                }
                // pos and item are captured when the row is bound, so the callback gets the bind
                // time position even if rows have moved since.
                newHolder.comment_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //回复评论
                        mCallback.click(view, pos, item);
                    }
                });
                // Unlike the reply button, the row click reads getLayoutPosition when tapped, so
                // it reports where the row is laid out at that moment.
                if (mOnItemClickLitener != null) {
                    newHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int pos = newHolder.getLayoutPosition();
                            mOnItemClickLitener.onItemClick(pos);
                        }
                    });
                }


            }
        }

    }

    /**
     * Set before rows with a reply button can be tapped; see mCallback.
     */
    public void setCallback(IVFLogDeiail_RecyclerAdapter.Callback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Opens the full screen pager with the whole URL array and the index to start at, under fixed
     * extra keys the pager activity reads, and a fixed Chinese title.
     */
    private void startImagePagerActivity(int position, String[] url) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("imageUrl", url);
        intent.putExtra("imageurlPosition", position);
        intent.putExtra("title", "日志相片");
        mContext.startActivity(intent);
    }

    /**
     * Needed to map adapter positions to attached child views in updateItem2 and updateItem3; both
     * do nothing while it is null.
     */
    private LinearLayoutManager linearManager;


    public void setLinearLayoutManager(LinearLayoutManager layout) {
        linearManager = layout;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Implemented by the screen to handle reply taps, receiving the tapped view, bind time
     * position and comment model.
     */
    public interface Callback {
        void click(View v, int position, IVFLog_commentsInfo.DataBean dataBean);
    }

    /**
     * Rewrites the THUMBUP label in a row already on screen without rebinding it: the label shows
     * the number of comma-separated ids, e.g. "12,40,7" gives 3, or the word for like when ids is
     * empty.
     */
    public void updateItem2(String ids, int position) {
        if (linearManager != null) {
            //先按照第一个列表项的位置为0排序，算出其position
            int visiblePosition = linearManager.findFirstVisibleItemPosition();
            // getChildAt is indexed among the attached children, so the adapter position is
            // shifted by the first visible position. With first visible 5 and position 7, this
            // reads child 2. A row that is off screen gives null here, and the update is then
            // skipped.
            View convertView = linearManager.getChildAt(position - visiblePosition);
            if (convertView == null) {
                return;
            }
            TextView txt = (TextView) convertView
                    .findViewById(R.id.THUMBUP);

            // Split drops trailing empty strings, so "12,40," still counts 2.
            if (!TextUtils.isEmpty(ids)) {
                String[] arr = ids.split(",");
                txt.setText(arr.length + "");
            } else {
                txt.setText("点赞");
            }
        }
    }

    /**
     * Rewrites the comment count label in a visible row, found the same way as in updateItem2 and
     * skipped when the row is not attached.
     */
    public void updateItem3(String ids, int position, String num) {
        if (linearManager != null) {
            //先按照第一个列表项的位置为0排序，算出其position
            int visiblePosition = linearManager.findFirstVisibleItemPosition();
            View convertView = linearManager.getChildAt(position - visiblePosition);
            if (convertView == null) {
                return;
            }
            TextView txt = (TextView) convertView
                    .findViewById(R.id.comment);


            // An empty value or exactly "0" shows the word for comment instead of a number.
            if (!TextUtils.isEmpty(num) && !"0".equals(num)) {
                txt.setText(num);


            } else {
                txt.setText("评论");
            }
        }
    }

    /**
     * Call before rows are bound; the listener is attached only to rows bound while this is
     * non-null.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Receives the layout position of a tapped comment row.
     */
    public interface OnItemClickLitener {
        void onItemClick(int position);
    }

    /**
     * Caches views of the comment row layout so binding avoids repeated findViewById calls.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView nameps;
        private TextView name;
        private TextView content;
        private TextView beforetime;
        private GridView gridview;

        /**
         * Views of the quoted earlier comment block shown only for replies.
         */
        private LinearLayout comment_line;
        private TextView comment_user;
        private TextView comment_con;
        private TextView comment_btn;

        public BaseViewHolder(View v) {
            super(v);

            icon = (ImageView) v.findViewById(R.id.images);

            name = (TextView) v.findViewById(R.id.user_name);
            nameps = (TextView) v.findViewById(R.id.user_ps);

            content = (TextView) v.findViewById(R.id.content);

            beforetime = (TextView) v.findViewById(R.id.publish_time);
            gridview = (GridView) v.findViewById(R.id.gridView);

            comment_line= (LinearLayout) v.findViewById(R.id.comment_line);
            comment_user=(TextView) v.findViewById(R.id.comment_user);
            comment_con=(TextView) v.findViewById(R.id.comment_con);

            comment_btn=(TextView) v.findViewById(R.id.comment_btn);
        }

    }

    /**
     * Caches views of the header layout, which shares view ids with the comment layout but has no
     * quote block or reply button.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView nameps;
        private TextView name;
        private TextView content;
        private TextView beforetime;
        private GridView gridview;


        public HeadViewHolder(View v) {
            super(v);

            icon = (ImageView) v.findViewById(R.id.images);

            name = (TextView) v.findViewById(R.id.user_name);
            nameps=(TextView) v.findViewById(R.id.user_ps);

            content = (TextView) v.findViewById(R.id.content);

            beforetime = (TextView) v.findViewById(R.id.publish_time);
            gridview = (GridView) v.findViewById(R.id.gridView);

        }

    }

    /**
     * Holds the progress wheel of the loading footer row.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressWheel rcvLoadMore;

        public FooterViewHolder(View itemView) {
            super(itemView);
            rcvLoadMore = (ProgressWheel) itemView.findViewById(R.id.rcv_load_more);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than failing.
        return listInfo == null ? 0 : listInfo.size();
    }

    /**
     * Row kind comes from the entry itself: a null entry is the footer, including at index 0,
     * otherwise index 0 is the header and everything after it a comment. For example a list [post,
     * c1, c2, null] yields head, normal, normal, footer.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = listInfo.get(position);

        if (item == null) {
            return TYPE_FOOTER;
        } else {
            if (position == 0) {
                return TYPE_HEAD;
            }
            return TYPE_NORMAL;
        }
    }
}
