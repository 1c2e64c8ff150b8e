/*
 * A full-screen, swipeable viewer for the photo list passed in the photos extra, opened at the
 * viewStart index. PhotoPagerAdapter inflates one page per photo and loads it through Glide unless
 * a usable bitmap for that position is already cached. saveBitmap writes a bitmap as a JPEG into
 * the app's photo folder and, one second later, asks the media scanner to index the file.
 * onDestroy recycles the cached bitmaps before releasing the list.
 */
package com.galmeto.game.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.imageviewer.HackyViewPager;
import com.galmeto.kkcommon.util.imageviewer.PhotoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class NewPhotoViewer extends BaseActivity implements MessageCenter.MessageListener2 {

	private final String TAG = "NewPhotoViewer";

	// declaring view objects
	private HackyViewPager pager;
	private ArrayList<PhotoItem> photos;
	private PhotoPagerAdapter adapter;
	private int startIndex;

	private String listenerId;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_photo_viewer);
		listenerId = MessageCenter.getInstance().addListener(this);

		pager = (HackyViewPager) findViewById(R.id.photoview_scroll);

		// Setting up the data to be viewed and start index
		photos = (ArrayList<PhotoItem>) getIntent().getSerializableExtra("photos");
		startIndex = getIntent().getIntExtra("viewStart", 0);
		// A missing or empty list shows a dialog and finishes before any adapter exists, which is
		// why onDestroy checks adapter for null.
		if (photos == null || photos.size() == 0){
			CommonUtils.showRetryDialogRes(this, R.string.kk_err_no_photo);
			finish();
			return;
		}

		// Creating an adapter
		adapter = new PhotoPagerAdapter(photos, this);
		// Initializing viewpager to that adapter
		pager.setAdapter(adapter);
		// move the viewpoint to initial index
		pager.setCurrentItem(startIndex);
	}

	@Override
	protected void onDestroy() {
		if (adapter != null) {
			adapter.recycleBitmaps();
		}
		if (photos != null){
			photos.clear();
			photos = null;
		}
		super.onDestroy();
		MessageCenter.getInstance().removeListener(listenerId);
		listenerId = null;
	}

	class PhotoPagerAdapter extends PagerAdapter {
		private ArrayList<PhotoItem> photos;
		Context context;
		/**
		 * Bitmaps by page position; a null or recycled entry means that page must be loaded again.
		 */
		SparseArray<Bitmap> bitmapCache;

		public PhotoPagerAdapter(ArrayList<PhotoItem> photos, Context context) {
			this.photos = photos;
			this.context = context;
			bitmapCache = new SparseArray<Bitmap>();
			// Fills one null slot per position, so the cache holds exactly one entry per photo.
			for (int i = 0; i < photos.size(); i++) {
				bitmapCache.put(i, null);
			}
		}

		@Override
		public int getCount() {
			// Return the number of objects.
			return photos.size();
		}

		@Override
		@SuppressLint("WrongViewCast")
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = createPageView(container, position);
			return view;
		}

		@SuppressLint("WrongViewCast") public View createPageView(ViewGroup container, final int position) {
			View view = View.inflate(context, R.layout.kk_photo_view_item, null);
			PhotoView imageView = (PhotoView) view.findViewById(R.id.img);

			// 保存图片功能
			View savePhoto = view.findViewById(R.id.save_photo);
			// The page's loading view, save button, position and the shared cache are attached to
			// the image view as tags, keyed by string resource ids.
			imageView.setTag(R.string.kk_family_idx_tag, view.findViewById(R.id.loading_view));
			imageView.setTag(R.string.kk_room_men_pos_tag, savePhoto);
			imageView.setTag(R.string.kk_rank_idx_tag, position);
			imageView.setTag(R.string.kk_news_idx_tag, this.bitmapCache);
			savePhoto.setOnClickListener(new PhotoClickListener(this, position));
			// A cached bitmap is reused at once, with the spinner hidden and save offered;
			// otherwise both wait on the Glide load.
			if (bitmapCache.get(position) == null || bitmapCache.get(position).isRecycled()) {
				Glide.with(context).load(photos.get(position).photoUrl)
						.into(new ImageLoadTarget(this,imageView, view, savePhoto));
			} else {
				imageView.setImageBitmap(bitmapCache.get(position));
				view.findViewById(R.id.loading_view).setVisibility(View.GONE);
				savePhoto.setVisibility(View.VISIBLE);
			}

			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return view;
		}

		/**	保存图片 */
		final void saveBitmap(Bitmap photo) {
			// Saves under the name of the photo on the page currently shown, and
			// does nothing when that photo or its url is missing or empty.
			int index = pager.getCurrentItem();
			if (photos != null && photos.get(index) != null){
				if (TextUtils.isEmpty((photos.get(index).photoUrl))){
					return;
				}
			}else {
				return;
			}
			// The folder path joins photoDir and appFolderName; mkdirs also creates any missing
			// parent folders.
			File f = new File(AppStorage.photoDir + AppStorage.appFolderName);
			if (!f.exists()) {
				f.mkdirs();
			}
			// The name is the URL's String.hashCode plus .jpg, so the same URL always maps to the
			// same file; a negative hash gives a name that starts with '-'.
			String fileName = AppStorage.photoDir + AppStorage.appFolderName + photos.get(index).photoUrl.hashCode() + ".jpg";
			File file = new File(fileName);

			// An existing file is not rewritten; the toast only reports its path.
			if (file.exists()) {
				CommonUtils.showShortToast(context,getString(R.string.kk_save_image) +fileName);
			} else {
				try {
					file.createNewFile();
					FileOutputStream fos = new FileOutputStream(file);
					photo.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					fos.flush();
					fos.close();
					CommonUtils.showShortToast(context,getString(R.string.kk_save_image) +fileName);

					// The scan broadcast is posted one second later through the handler, with the
					// file path as obj.
					Message message = handler.obtainMessage(0, file.toString());
					handler.sendMessageDelayed(message, 1000);
				} catch (FileNotFoundException e) {
					CommonUtils.showShortToast(context,getString(R.string.kk_failed_save_image));;
					e.printStackTrace();
				} catch (IOException e) {
					CommonUtils.showShortToast(context,getString(R.string.kk_failed_save_image));;
					e.printStackTrace();
				}
			}
		}

		@SuppressLint("HandlerLeak") Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// 通知系统扫描新保存的图片
					context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
							Uri.fromFile(new File((String) msg.obj))));
					break;
				}
			}
		};

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Recycles every cached bitmap not yet recycled, then drops the cache; createPageView
		 * reads bitmapCache, so it must not run after this.
		 */
		public void recycleBitmaps() {
			Bitmap bmp;
			for (int i = 0; i < bitmapCache.size(); i++) {
				bmp = bitmapCache.valueAt(i);
				if (bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
				}
			}
			bitmapCache.clear();
			bitmapCache = null;
		}
	}


	
	@Override
	public void onMsg(AppMessage reg) {
	}

	@Override
	public void onBackPressed() {
		// finish comes first, so the close animation set next applies to this exit.
		finish();
		overridePendingTransition(R.anim.kk_photoview_close_enter, R.anim.kk_photoview_close_exit);
	}
	
}
