/*
 * Binds a linked list of log entries into a RecyclerView, inflating a post card for each non-null
 * entry and a spinning load-more footer for each null entry. Each card shows an avatar, a name, a
 * subtitle, a relative publish time, collapsible content, a one-row grid of thumbnails, and like
 * and comment counts. Tapping the expand toggle flips the entry's flag and routes a message
 * through the Handler to updateItem, which restyles the on-screen child found through the
 * LinearLayoutManager passed to setLinearLayoutManager. updateItem2 and updateItem3 patch the like
 * and comment labels of a visible child the same way. Like and comment taps go to the Callback,
 * card taps to OnItemClickLitener.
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

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.app.repairs.adapter.ImageAdapter;
import com.brirolio.wxb.app.repairs.ImagePagerActivity;
import com.brirolio.wxb.model.IvfLogListInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class IVFLog_RecyclerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {


    /**
     * View type values returned by getItemViewType; any value other than TYPE_FOOTER is inflated
     * as a normal card.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;


    /**
     * Shared with the caller and mutated in place by onClick, which flips an entry's flag; a null
     * element marks the footer slot.
     */
    private LinkedList<IvfLogListInfo.DataBean> listInfo;
    private ImageLoader imageLoader;
    /**
     * Display options for avatars: the default avatar drawable covers loading, empty-URI and
     * failure, with memory and disk caching and RGB_565 bitmaps.
     */
    DisplayImageOptions options;

    /**
     * Only attached to cards bound after it is set, since onBindViewHolder checks it at bind time.
     */
    private OnItemClickLitener mOnItemClickLitener;

    private Context mContext;


    private Callback mCallback;


    /**
     * Needed by updateItem, updateItem2 and updateItem3 to map an adapter position to an on-screen
     * child; while it is null they change nothing.
     */
    private LinearLayoutManager linearManager;
    private IVFLog_item_RecyclerAdapter recyclerAdapter;

    public IVFLog_RecyclerAdapter2(Context context, LinkedList<IvfLogListInfo.DataBean> lists) {

        this.mContext = context;
        this.listInfo = lists;
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.em_default_avatar)
                .showImageForEmptyUri(R.drawable.em_default_avatar).showImageOnFail(R.drawable.em_default_avatar)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The default branch comes first but still catches every type except TYPE_FOOTER, so
        // TYPE_NORMAL and any unknown type get a card.
        switch (viewType) {
            default:
                View normal = LayoutInflater.from(mContext).inflate(R.layout.ivflog_item, viewGroup, false);
                holder = new BaseViewHolder(normal);
                break;
            case TYPE_FOOTER:
                View foot = LayoutInflater.from(mContext).inflate(R.layout.foot_viewholder_layout, viewGroup, false);
                holder = new FooterViewHolder(foot);
                break;
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder newHolder = (FooterViewHolder) holder;
            // A footer has no data; binding just starts its progress wheel.
            newHolder.rcvLoadMore.spin();
        } else if (holder instanceof BaseViewHolder) {
            final BaseViewHolder newHolder = (BaseViewHolder) holder;

            final IvfLogListInfo.DataBean item = listInfo.get(pos);
            if (item != null) {

                String avatar = item.getAVATAR();
                if (!TextUtils.isEmpty(avatar)) {
                    // Relative paths from the server are made absolute by prefixing the site base
                    // URL; values already starting with http are used as is.
                    if (!avatar.startsWith("http")) {
                        avatar = "http://www.clinic-portal.example/" + avatar;
                    }
                    imageLoader.displayImage(
                            avatar,
                            newHolder.icon,
                            options,
                            new SimpleImageLoadingListener() {

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                }
                            },
                            new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                                }
                            });
                } else {
                    newHolder.icon.setImageResource(R.drawable.em_default_avatar);
                }


                // Name falls back from the BYNAME field to USER_NAME, and to an empty string, so a
                // recycled holder never shows a previous entry's name.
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
                // The subtitle joins SYMPTOMS and HOSPTA_NAME with a dash when both are present,
                // shows whichever one exists otherwise, and is cleared when neither does.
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

                // CREATETIME is read as epoch milliseconds and shown relative to now.
                String time = item.getCREATETIME();
                if (!TextUtils.isEmpty(time)) {
                    long nowlong = System.currentTimeMillis();

                    try {
                        // A non-numeric time throws NumberFormatException here, which the catch
                        // below turns into a blank label.
                        long oldlong = Long.valueOf(time).longValue();
                        long timemid = nowlong - oldlong;
                        // Under one hour shows whole minutes. For example, 90 minutes ago gives
                        // timemid 5,400,000 ms, which fails this test and lands in the hour branch
                        // as 5,400,000 / 3,600,000 = 1 hour.
                        if (0l <= timemid && timemid < 1000l * 60l * 60l) {
                            int num = (int) (timemid / 1000l / 60l);
                            newHolder.beforetime.setText(num + "分钟前");
                        } else if (timemid >= 1000l * 60l * 60l && timemid < 1000l * 60l * 60l * 24l) {
                            int num = (int) (timemid / 1000l / 60l / 60l);
                            newHolder.beforetime.setText(num + "小时前");
                        } else if (timemid >= 1000l * 60l * 60l * 24l && timemid < 1000l * 60l * 60l * 24l * 7l) {
                            int num = (int) (timemid / 1000l / 60l / 60l / 24l);
                            newHolder.beforetime.setText(num + "天前");
                        } else {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                            Date date = new Date(oldlong);
                            String datetime = sdf.format(date);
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
                // A new pre-draw listener is added on every bind and removes itself on its first
                // run, so a recycled holder does not keep listeners from past binds.
                newHolder.alltext.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        newHolder.alltext.getViewTreeObserver().removeOnPreDrawListener(this);
                        // The line count is only known once the text has been laid out, which is
                        // why it is checked just before drawing; the toggle appears only for
                        // content of three or more lines.
                        if (newHolder.content.getLineCount() >= 3) {
                            newHolder.alltext.setVisibility(View.VISIBLE);
                        } else {
                            newHolder.alltext.setVisibility(View.GONE);
                        }

                        return true;
                    }
                });
                // Flag 1 means expanded: no ellipsis and no line cap. Any other value collapses to
                // three lines ending in an ellipsis.
                if (item.getFlag() == 1) {
                    newHolder.content.setEllipsize(null);
                    newHolder.content.setSingleLine(false);
                    newHolder.alltext.setText("收起");
                } else {
                    newHolder.content.setEllipsize(TextUtils.TruncateAt.END);
                    newHolder.content.setMaxLines(3);
                    newHolder.alltext.setText("查看全部");
                }
                // All cards share the adapter as their toggle listener, so the row is identified
                // through the tag map rather than the captured pos.
                newHolder.alltext.setOnClickListener(this);
                // onClick reads only the position key of this map back.
                Map<Object, Object> tag2 = new HashMap<Object, Object>();
                tag2.put("position", pos);
                tag2.put("id", item.getID());
                newHolder.alltext.setTag(tag2);


                String urls = item.getTHUMB();
                if (!TextUtils.isEmpty(urls)) {
                    // THUMB is a comma-separated list of image paths; each is made absolute in
                    // place so the grid and the pager receive the same URLs.
                    final String[] arr = urls.split(",");
                    if (arr != null && arr.length > 0) {
                        for (int i = 0; i < arr.length; i++) {
                            if (!arr[i].startsWith("http")) {
                                arr[i] = "http://www.clinic-portal.example/" + arr[i];
                            }
                        }


                        newHolder.gridview.setVisibility(View.VISIBLE);
                        newHolder.gridview.setAdapter(new ImageAdapter(
                                mContext, arr));
                        // The cast requires the grid's parent to be a FrameLayout.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) newHolder.gridview.getLayoutParams();
                        final float scale = mContext.getResources().getDisplayMetrics().density;
                        int numcount = new ImageAdapter(
                                mContext, arr).getCount();
                        // Width is 102 dp per image converted to pixels and rounded; three images
                        // at density 2.0 give 3 * 102 * 2 + 0.5 = 612.5, truncated to 612 px.
                        // Height is 100 raw pixels, not scaled by density.
                        layoutParams.width = (int) (numcount * 102 * scale + 0.5f);
                        layoutParams.height = 100;
                        newHolder.gridview.setLayoutParams(layoutParams);
                        // One column per image keeps all thumbnails on a single row matching the
                        // computed width.
                        newHolder.gridview.setNumColumns(arr.length);
                        // setOnItemClickListener事件监听
                        newHolder.gridview
                                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    // Open new view to display image when

                                    // click on items of GridView
                                    @Override
                                    public void onItemClick(
                                            AdapterView<?> parent, View view,
                                            int position, long id) {
                                        // The tapped grid position becomes the starting index in
                                        // the image pager.
                                        startImagePagerActivity(position, arr);
                                    }
                                });
                    } else {
                        newHolder.gridview.setVisibility(View.GONE);
                    }

                } else {
                    newHolder.gridview.setVisibility(View.GONE);
                }
                // Like and comment taps both send the view, the bound position and the entry to
                // the same Callback, so the receiver tells them apart by the view; setCallback
                // must have been called before either is tapped.
                newHolder.like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.click(v, pos, item);
                    }
                });

                String THUMBUPID = item.getTHUMBUPID();
                if (!TextUtils.isEmpty(THUMBUPID)) {
                    // The like count is the number of comma-separated ids. For example, "a,b,c"
                    // gives 3. A lone comma splits to an empty array and ",a" splits to an empty
                    // first element, and both show the like label instead.
                    String[] thumbUpIds = THUMBUPID.split(",");

                    if (thumbUpIds.length > 0 && !TextUtils.isEmpty(thumbUpIds[0])) {
                        newHolder.THUMBUPtxt.setText(thumbUpIds.length + "");
                    } else {
                        newHolder.THUMBUPtxt.setText("点赞");
                    }
                } else {
                    newHolder.THUMBUPtxt.setText("点赞");
                }

                newHolder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.click(v, pos, item);
                    }
                });

                String comnum = item.getCOMMENTNUM();

                // A missing or "0" count shows the comment label instead of a number.
                if (!TextUtils.isEmpty(comnum)&&!"0".equals(comnum)) {
                    newHolder.commenttxt.setText(comnum);
                } else {
                    newHolder.commenttxt.setText("评论");
                }

                if (mOnItemClickLitener != null) {
                    newHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at click time rather than captured at bind
                            // time, so it stays right after items move.
                            int pos = newHolder.getLayoutPosition();
                            mOnItemClickLitener.onItemClick(pos);
                        }
                    });
                }


            }

        }

    }


    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }


    /**
     * The pager receives the full URL array, the starting index and a fixed title.
     */
    private void startImagePagerActivity(final int position, String[] url) {

        Intent intent = new Intent(mContext, ImagePagerActivity.class);

        intent.putExtra("imageUrl", url);
        intent.putExtra("imageurlPosition", position);
        intent.putExtra("title", "日志相片");
        mContext.startActivity(intent);
    }


    public void setLinearLayoutManager(LinearLayoutManager lineManager) {
        linearManager = lineManager;

    }

    @Override
    public void onClick(View v) {
        // Expects the tag map set in onBindViewHolder; the flag is toggled between 0 and 1 in the
        // shared list before the view is restyled.
        Map<Object, Object> tag = (Map<Object, Object>) v.getTag();
        int pos = (Integer) tag.get("position");
        Message msg = Message.obtain();
        if (listInfo.get(pos).getFlag() == 0) {
            listInfo.get(pos).setFlag(1);
        } else {
            listInfo.get(pos).setFlag(0);
        }
        msg.arg1 = pos;
        msg.what = 1;
        // The restyle runs through the Handler as message 1 carrying the position in arg1.
        handler.sendMessage(msg);
    }


    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the adapter.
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
     * Restyles the visible child directly instead of rebinding it. The child index is the adapter
     * position minus the first visible position; for example, position 7 with position 5 first on
     * screen gives child 2.
     */
    private void updateItem(int position) {
        if (linearManager != null) {
            int visiblePosition = linearManager.findFirstVisibleItemPosition();

            int temp = position - visiblePosition;

            View view = linearManager.getChildAt(temp);
            TextView txt = (TextView) view.findViewById(R.id.content);
            TextView more = (TextView) view.findViewById(R.id.more);
            if (listInfo.get(position).getFlag() == 1) {
                txt.setEllipsize(null);
                txt.setSingleLine(false);
                more.setText("收起");
            } else {
                txt.setEllipsize(TextUtils.TruncateAt.END);
                txt.setMaxLines(3);
                more.setText("查看全部");
            }
        }
    }

    /**
     * Sets the like label of a visible row from a comma-separated id list: the number of ids, or
     * the like label when the list is empty. Does nothing if the row is off screen.
     */
    public void updateItem2(String thumbUpIds, int position) {
        if (linearManager != null) {
            int visiblePosition = linearManager.findFirstVisibleItemPosition();

            int temp = position - visiblePosition;

            View view = linearManager.getChildAt(temp);
            if (view == null) {
                return;
            }
            TextView txt = (TextView) view.findViewById(R.id.THUMBUP);
            if (!TextUtils.isEmpty(thumbUpIds)) {
                String[] ids = thumbUpIds.split(",");
                txt.setText(ids.length + "");
            } else {
                txt.setText("点赞");
            }
        }
    }

    /**
     * Sets the comment label of a visible row from commentnum, using the same empty-or-"0" rule as
     * onBindViewHolder; off-screen rows are skipped.
     */
    public void updateItem3(String COMMENTNUM, int position, String commentnum) {
        if (linearManager != null) {
            int visiblePosition = linearManager.findFirstVisibleItemPosition();

            int temp = position - visiblePosition;

            View view = linearManager.getChildAt(temp);
            if (view == null) {
                return;
            }
            TextView txt = (TextView) view.findViewById(R.id.comment);
            if (!TextUtils.isEmpty(commentnum)&&!"0".equals(commentnum)) {
                txt.setText(commentnum);
            } else {
                txt.setText("评论");

            }
        }
    }

    /**
     * Receives like and comment taps from cards with the tapped view, the position at bind time
     * and the bound entry.
     */
    public static interface Callback {


        abstract void click(View view, int position, IvfLogListInfo.DataBean item);

    }

    /**
     * Receives card taps with the card's current layout position.
     */
    public interface OnItemClickLitener {
        void onItemClick(int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Holds the card's views, looked up once per inflated layout and reused on every bind.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView name;
        private TextView nameps;
        private TextView content;
        private TextView beforetime;
        private TextView alltext;
        private GridView gridview;

        private RelativeLayout like;
        private RelativeLayout comment;

        private TextView commenttxt;
        private TextView THUMBUPtxt;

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


    /**
     * Holds a nested RecyclerView looked up by the recycler id.
     */
    class FirstViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        public FirstViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler);
        }

    }


    /**
     * Holds the progress wheel of the load-more footer.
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
        // A null list counts as empty; footer slots are counted like any other element.
        return listInfo == null ? 0 : listInfo.size();
    }

    @Override
    public int getItemViewType(int position) {
// 到数组尾部了，需要加载更多
        IvfLogListInfo.DataBean item = listInfo.get(position);
        // A null element marks the footer slot; every non-null entry is a normal card.
        if (item == null) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

}
