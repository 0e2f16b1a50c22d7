/*
 * Lists the DataBean entries of one GuideST as order rows with a name, an address and a
 * certificate image, recycling row views through a holder stored as the view's tag. Data comes in
 * through setBody or setDate, which do the same thing, and before either runs the list is empty.
 */
package com.brirolio.wxb.app.guide.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.model.GuideST;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * List adapter over one GuideST; setBody and setDate both replace the data and
 * refresh.
 */
public class OrderAdatper extends BaseAdapter {
    private Context context;
    /**
     * Read directly by getItem and getView, which the list only calls once getCount reports rows,
     * that is, after body is set.
     */
    private GuideST body;

    public OrderAdatper(Context context) {
        this.context = context;
    }

    public void setBody(GuideST body) {
        this.body = body;
        notifyDataSetChanged();
    }

    public void setDate(GuideST date) {
        this.body = date;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return body != null ? body.getData().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return body.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so layout parameters on the row's root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.orderframent_item, null);
            holder = new ViewHolder();
            holder.textView1 = (TextView) convertView.findViewById(R.id.text1);
            holder.textView3 = (TextView) convertView.findViewById(R.id.text3);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView1.setText(body.getData().get(position).getORDER_NAME());
        holder.textView3.setText(body.getData().get(position).getORDER_ADD());
        if (!TextUtils.isEmpty(body.getData().get(position).getCERTIFICATE_PHOTO())) {
            // CERTIFICATE_PHOTO may list several comma-separated URLs. Only the first is loaded,
            // exactly as given, with the image loader's default options.
            String[] url = body.getData().get(position).getCERTIFICATE_PHOTO().split(",");
            ImageLoader.getInstance().displayImage(url[0], holder.iv);
            holder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            // Cancels any load still pending for this recycled ImageView, so an earlier row's
            // image cannot replace the placeholder after it is set.
            ImageLoader.getInstance().cancelDisplayTask(holder.iv);
            holder.iv.setImageResource(R.drawable.em_empty_photo);
            holder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
        }


        return convertView;
    }

    private class ViewHolder {
        private TextView textView1;
        private TextView textView3;
        private ImageView iv;
    }
}
