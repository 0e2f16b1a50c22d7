/*
 * Shows a grid of menu titles and function entries from one mixed list, with each menu title on
 * its own row. The constructor builds shared layout and image settings and installs a span lookup
 * on the RecyclerView's GridLayoutManager. setList supplies the items, and the item type picks
 * both the holder and the span. Function images load asynchronously through ImageLoader, and
 * clicks on a function are passed to the RecyclerListener with their position.
 */
package com.brirolio.wxb.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.ApplyFuncResult;
import com.brirolio.wxb.model.ApplyMenuResult;
import com.brirolio.wxb.utils.ActivityUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ApplyItemAdapter extends RecyclerView.Adapter{
    private static final int VIEW_MENU = 0;
    private static final int VIEW_FUNCTION = 1;
    private Context context;
    /**
     * Raw list holding ApplyMenuResult.ApplyMenu and ApplyFuncResult.ApplyFunction objects; it
     * stays null until setList, and the count is 0 until then.
     */
    private List list;
    private RecyclerListener listener;
    /**
     * Built once in the constructor and applied to the title of every MenuViewHolder.
     */
    private final LinearLayout.LayoutParams params;
    private final DisplayImageOptions options;

    public ApplyItemAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        // Menu titles fill the width and get margins of 20 left, 30 top, 0 right and 20 bottom,
        // each converted through ActivityUtils.dip2px.
        params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(ActivityUtils.dip2px(20,context),ActivityUtils.dip2px(30, context),0,ActivityUtils.dip2px(20,context));

        // RGB_565 uses two bytes per pixel instead of four. Icons are cached in memory but not on
        // disk, and their corners are rounded with a radius of dip2px(7).
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(ActivityUtils.dip2px(7,context)))
                .cacheInMemory(true).cacheOnDisk(false)
                .build();
        // The cast needs the RecyclerView to already have a GridLayoutManager, so the layout
        // manager must be set before this adapter is built.
        GridLayoutManager manager= (GridLayoutManager) recyclerView.getLayoutManager();
        // 菜单标题占满一整行，功能项各占一格
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup reads the list lazily, so it only runs once items exist. A menu
                // returns 4 and a function returns 1, so a menu fills exactly one row only when
                // the grid has a span count of 4; with that count, up to four functions share a
                // row.
                return (list.get(position) instanceof ApplyMenuResult.ApplyMenu? 4 : 1) ;
            }
        });
    }

    public void setListener(RecyclerListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list reference and rebinds every visible item.
     */
    public void setList(List list){
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The type from getItemViewType decides which layout is inflated: item_menu for titles and
        // app_items for functions.
        return  i == VIEW_MENU ? new MenuViewHolder
                (LayoutInflater.from(context).inflate(R.layout.item_menu, viewGroup, false)):
                i == VIEW_FUNCTION ? new FunctionViewHolder
                (LayoutInflater.from(context).inflate(R.layout.app_items, viewGroup, false)): null ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (getItemViewType(i) == VIEW_MENU){
            MenuViewHolder holder= (MenuViewHolder) viewHolder;
            ApplyMenuResult.ApplyMenu menu= (ApplyMenuResult.ApplyMenu) list.get(i);
            holder.tv_menu.setText(menu.getMENU_NAME());
        }else if (getItemViewType(i) == VIEW_FUNCTION){
            FunctionViewHolder holder= (FunctionViewHolder) viewHolder;
            ApplyFuncResult.ApplyFunction function= (ApplyFuncResult.ApplyFunction) list.get(i);
            holder.tv_name.setText(function.getFUNC_NAME());
            // The check mark in app_items is never shown by this adapter.
            holder.cb_check.setVisibility(View.GONE);
            // The image URL comes from the function item, and the shared options show
            // image_loading while the image is fetched.
            ImageLoader.getInstance().displayImage(function.getIMAGE(), holder.iv_icon,options);

        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Menu items map to VIEW_MENU and function items to VIEW_FUNCTION; onCreateViewHolder and
        // onBindViewHolder handle only these two types.
        return  (list.get(position) instanceof ApplyMenuResult.ApplyMenu)? VIEW_MENU :
                (list.get(position) instanceof ApplyFuncResult.ApplyFunction)? VIEW_FUNCTION : super.getItemViewType(position);
    }

    class FunctionViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_icon;
        private TextView tv_name;
        private ImageView cb_check;
        public FunctionViewHolder(View view) {
            super(view);
            iv_icon = (ImageView) view.findViewById(R.id.icon);
            tv_name = (TextView) view.findViewById(R.id.tv);
            cb_check = (ImageView) view.findViewById(R.id.tv_check);
            // The name text is set to white once, when the holder is created, not on each bind.
            tv_name.setTextColor(context.getResources().getColor(R.color.white));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so setListener also covers holders
                    // created before it was called; with no listener the click does nothing.
                    if (listener != null) {
                        listener.onItemClick(v, FunctionViewHolder.this.getPosition());
                    }
                }
            });
        }
    }

    class MenuViewHolder extends RecyclerView.ViewHolder{
        private final TextView tv_menu;

        public MenuViewHolder(View view) {
            super(view);

            tv_menu = (TextView) view.findViewById(R.id.tv_menu);
            tv_menu.setTextColor(context.getResources().getColor(R.color.white));
            // Titles use 20sp text, are centred vertically and have their background removed.
            tv_menu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);

            tv_menu.setGravity(Gravity.CENTER_VERTICAL);
            tv_menu.setLayoutParams(params);
            tv_menu.setBackground(null);

        }
    }


}
