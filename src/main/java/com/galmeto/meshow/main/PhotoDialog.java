/*
 * Shows a full-screen dialog that pages through items' photos, with caption text and a play marker
 * for the current item. setData copies the items and builds the dialog, pager and adapter; show
 * then displays it. The adapter reads this object's items list, so refresh swaps that list's
 * contents in place and notifies the adapter. On each page change, PhotoPageChangeListener updates
 * currentIndex and the captions through showItem. It may also request more items, guarded by
 * hasMore and loadingMore, which refresh resets.
 */
package com.galmeto.meshow.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.bangim.R;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.struct.ItemState;
import com.galmeto.kkcommon.util.imageviewer.HackyViewPager;
import com.galmeto.kkcommon.util.imageviewer.PhotoView;

import java.util.ArrayList;

public class PhotoDialog {
	/**
	 * Created by setData and null before it, which is why show, dismiss and isShowing check it
	 * first.
	 */
	Dialog dialog;
	private HackyViewPager photoPager;
	PhotoPagerAdapter adapter;
	private ArrayList<ItemState> items;
	Activity activity;
	/**
	 * Set by the page listener when it asks for more items and cleared by refresh, so a second
	 * request waits for the first reply.
	 */
	boolean loadingMore = false;
	boolean hasMore = true;
	int currentIndex;
	private TextView dynamicText;
	private TextView detailText;
	private ImageView playView;

	public PhotoDialog(Activity activity) {
		this.activity = activity;
		items = new ArrayList<ItemState>();
	}

	/**
	 * Call before show; items must be non-null. They are copied into the owned list, so later
	 * changes to the caller's list do not reach the pager.
	 */
	public PhotoDialog setData(ArrayList<ItemState> items, int currentIndex) {
		if(this.items != null) {
			this.items.clear();
			this.items.addAll(items);
		}
		this.currentIndex = currentIndex;
		dialog = new Dialog(activity,
				R.style.Theme_PublishDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOwnerActivity(activity);
		// Inflated without a parent, so the root's layout params are dropped and set to match
		// parent on the next line.
		View view = LayoutInflater.from(activity).inflate(com.tencent.tmgp.meshow.R.layout.kk_dynamic_photo_dialog, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		initViews(view);
		dialog.setContentView(view);
		return this;
	}

	public void show() {
		if(dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}
	
	class PhotoPagerAdapter extends PagerAdapter {
		PhotoDialog photoDialog = PhotoDialog.this;
		/**
		 * Holds one null slot per item at construction; a null or recycled entry at a position
		 * makes that page load through Glide.
		 */
		private SparseArray<Bitmap> bitmaps;
		Context context;
		@SuppressLint("HandlerLeak")
		Handler handler = new MediaScanHandler(this);

		public PhotoPagerAdapter(ArrayList<ItemState> items, Context context) {
			this.context = context;
			bitmaps = new SparseArray<Bitmap>();
			for (int i = 0; i < items.size(); i++) {
				this.bitmaps.put(i, null);
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createItemView(container, position);
		}

		/**
		 * Builds one page. It tags the PhotoView with its loading view, its position and the
		 * cache. It then shows a cached bitmap at once or starts a Glide load sized to
		 * AppStorage.baseWidth by screenWidth.
		 */
		public View createItemView(ViewGroup container, int position) {
			View view = View.inflate(context,
					com.galmeto.kkcommon.R.layout.kk_dynamic_photo_view_item, null);

			PhotoView photoView = (PhotoView) view
					.findViewById(com.galmeto.kkcommon.R.id.img);
			// keyed tags: loading view, page index and bitmap cache
			photoView.setTag(R.string.kk_family_idx_tag,
					view.findViewById(com.galmeto.kkcommon.R.id.loading_view));
			photoView.setTag(R.string.kk_rank_idx_tag, position);
			photoView.setTag(R.string.kk_news_idx_tag, bitmaps);
			photoView.setOnClickListener(new PhotoClickDismissListener(this));
			if (bitmaps.get(position) != null
					&& !bitmaps.get(position).isRecycled()) {
				view.findViewById(com.galmeto.kkcommon.R.id.loading_view).setVisibility(
						View.GONE);
				photoView.setImageBitmap(bitmaps.get(position));
			} else {
				final View loadingView = view
						.findViewById(com.galmeto.kkcommon.R.id.loading_view);
				// A null item leaves the loading view showing with no image requested; a selected
				// item loads meta.icon, others load footer.avatarUrl.
				if (items.get(position) != null) {
					Glide.with(context)
							.load(items.get(position).selected ? items.get(position).meta.icon : items.get(position).footer.avatarUrl)
							.asBitmap()
							.override(AppStorage.baseWidth,
									AppStorage.screenWidth)
							.into(new PhotoLoadTarget(this, loadingView,
									photoView));
				}
			}
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	/**
	 * Clears loadingMore even when the list is null or empty, so paging can ask again while
	 * hasMore is true. Items change only once setData has created the adapter.
	 */
	public void refresh(ArrayList<ItemState> items, boolean hasMore) {
		this.loadingMore = false;
		this.hasMore = hasMore;
		if(items != null && items.size() != 0) {
			if(adapter != null && this.items != null) {
				this.items.clear();
				this.items.addAll(items);
				adapter.notifyDataSetChanged();
			}
		}
	}

	public boolean isShowing() {
		return dialog == null ? false : dialog.isShowing();
	}

	public void dismiss() {
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Moves the pager to currentIndex and fills the captions before attaching the page listener,
	 * so this first positioning triggers no load-more request.
	 */
	private void initViews(View view) {
		dynamicText = (TextView) view.findViewById(com.tencent.tmgp.meshow.R.id.dynamic_tv);
		detailText = (TextView) view.findViewById(com.tencent.tmgp.meshow.R.id.detail_tv);
		playView = (ImageView) view.findViewById(com.tencent.tmgp.meshow.R.id.play_view);
		playView.setVisibility(View.GONE);

		photoPager = (HackyViewPager) view
				.findViewById(com.galmeto.kkplugin.R.id.photoview_scroll);

		adapter = new PhotoPagerAdapter(items, activity);
		photoPager.setAdapter(adapter);
		photoPager.setCurrentItem(currentIndex);
		showItem(currentIndex);
		photoPager.setOnPageChangeListener(new PhotoPageChangeListener(this));
	}
	
	/**
	 * Ignores an index that is not below the list size; for example, index 5 with 5 items is
	 * skipped. A null item or header clears the text and the detail click.
	 */
	void showItem(int currentIndex) {
		if (dynamicText != null && detailText != null && playView != null && items != null && items.size() > currentIndex) {
			ItemState item = items.get(currentIndex);
			if(item != null) {
				if(item.selected) {
					playView.setVisibility(View.VISIBLE);
				} else {
					playView.setVisibility(View.GONE);
				}
			}
			if(item != null && item.header != null) {
				dynamicText.setText(item.header.content);
				detailText.setOnClickListener(new DynamicItemClickListener(this, item));
			} else {
				dynamicText.setText("");
				detailText.setOnClickListener(null);
			}
		}
	}
}
