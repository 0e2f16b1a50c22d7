/*
 * Binds the caller's hospital list to a grid. A non-null entry shows a rounded logo and a name; a
 * null entry shows a full-width spinner. The list is changed only by the caller; the adapter reads
 * it. Its scroll listener calls listener.loadMore once when the last item becomes visible while
 * scrolling down, then stays quiet until setLoaded clears isLoading. Item taps are passed to
 * listener with the holder's position.
 */
package com.brirolio.wxb.app.monitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.brirolio.wxb.R;
import com.brirolio.wxb.base.RecyclerListener;
import com.brirolio.wxb.model.HospitalResultcx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

public class HospitalAdapter extends RecyclerView.Adapter {

	private final LayoutInflater inflater;
	/**
	 * Rounded corners with radius 25. The same placeholder logo is used while loading, for an
	 * empty URI and on failure.
	 */
	private final DisplayImageOptions options;

	private List<HospitalResultcx.Hospital> hospitals;
	private boolean isFirst;

	public void setHospitals(List<HospitalResultcx.Hospital> hospitals) {
		this.hospitals = hospitals;
		notifyDataSetChanged();
	}

	private static final int VIEW_ITEM = 0;
	/**
	 * getItemViewType maps a null entry to VIEW_PROG and any other entry to VIEW_ITEM.
	 */
	private static final int VIEW_PROG = 1;

	// The minimum amount of items to have below your current scroll position
	// before loading more.
	private int visibleThreshold = 1;
	private int lastVisibleItemPosition;
	private int itemCount;
	/**
	 * Blocks repeated loadMore calls from later scroll events until the caller's response arrives
	 * and setLoaded runs.
	 */
	private boolean isLoading;
	private RecyclerListener listener;
	private final RecyclerView mRecyclerView;

	public HospitalAdapter(Context context, RecyclerView recyclerView) {
		inflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(25))
				.showImageOnLoading(R.drawable.no_hospt_logo)
				.showImageForEmptyUri(R.drawable.no_hospt_logo)
				.showImageOnFail(R.drawable.no_hospt_logo)
				.build();

		mRecyclerView = recyclerView;
		// Paging and span lookup are installed only if a layout manager from the
		// LinearLayoutManager family is attached when the adapter is built. The cast below expects
		// it to be a GridLayoutManager.
		if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			final GridLayoutManager gridLayoutManager =
					(GridLayoutManager) mRecyclerView.getLayoutManager();

			mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);

					itemCount = gridLayoutManager.getItemCount();
					lastVisibleItemPosition = gridLayoutManager
							.findLastVisibleItemPosition();
					// Fires only on a downward scroll with the last item exactly in view. For
					// example, 18 items with last visible index 17 gives 17 + 1 = 18, so it
					// triggers.
					if (!isLoading
							&& itemCount == (lastVisibleItemPosition + visibleThreshold)
							&& dy > 0) {
						if (listener != null) {
							listener.loadMore();
						}
						// The flag is set even when no listener is registered, so paging stops
						// until setLoaded is called.
						isLoading = true;
					}
				}
			});

			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int i) {
					// A null entry takes all 3 columns of the grid HospitalActivity builds. A real
					// hospital takes one column.
					return hospitals.get(i) == null ? 3 : 1;
				}
			});
		}
	}

	public void setListener(RecyclerListener listener) {
		this.listener = listener;
	}

	public void setLoaded() {
		isLoading = false;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Only the two view types above are ever produced, so the null result is not reached in
		// normal use.
		RecyclerView.ViewHolder viewHolder = null;
		if (viewType == VIEW_ITEM) {
			viewHolder = new ApprovalViewHolder(inflater.inflate(R.layout.item_hospital, viewGroup, false));
		} else if (viewType == VIEW_PROG) {
			viewHolder = new MoreViewHolder(inflater.inflate(R.layout.foot_viewholder_layout, viewGroup, false));
		}
		return viewHolder;
	}

	@Override
	public int getItemViewType(int position) {
		return hospitals.get(position) != null ? VIEW_ITEM : VIEW_PROG;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		if (viewHolder instanceof ApprovalViewHolder) {
			ApprovalViewHolder approvalViewHolder = (ApprovalViewHolder) viewHolder;
			HospitalResultcx.Hospital hospital = hospitals.get(i);
			// The logo URL is the fixed base with the hospital's photo path appended.
			ImageLoader.getInstance().displayImage("http://www.clinic-images.example/" + hospital.getPhoto(), approvalViewHolder.monitor, options);
			approvalViewHolder.title.setText(hospital.getHospitalName());
		} else if (viewHolder instanceof MoreViewHolder) {
			((MoreViewHolder) viewHolder).rcvLoadMore.spin();
		}
	}

	@Override
	public int getItemCount() {
		// Reports zero items until setHospitals supplies a list.
		return hospitals == null ? 0 : hospitals.size();
	}

	class MoreViewHolder extends RecyclerView.ViewHolder {

		ProgressWheel rcvLoadMore;

		public MoreViewHolder(View view) {
			super(view);
			rcvLoadMore = (ProgressWheel) view.findViewById(R.id.rcv_load_more);
		}
	}

	class ApprovalViewHolder extends RecyclerView.ViewHolder {
		TextView title;
		ImageView monitor;

		public ApprovalViewHolder(View view) {
			super(view);
			monitor = (ImageView) view.findViewById(R.id.iv_monitor);
			title = (TextView) view.findViewById(R.id.tv_title);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						// The position passed on indexes the same list the caller owns.
						listener.onItemClick(view, getPosition());
					}
				}
			});
		}
	}
}
