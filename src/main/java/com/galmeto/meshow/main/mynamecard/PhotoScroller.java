/*
 * Horizontal strip of photo thumbnails: a LinearLayout with one inflated item per PhotoItem, plus
 * an optional trailing add button. The scroll position becomes a visible index window,
 * minIdx..maxIdx, which is handed to BitmapCacher.prepareDecode; through PhotoBitmapListener the
 * cacher calls decodeBitmap on its decode task and updatePhoto through its handler. decodeBitmap
 * loads a thumbnail file from AppStorage.pictureDir or queues its download. Pausing recycles the
 * cache and shows placeholders, resuming re-requests each visible index, and photoList shares its
 * indices with the container's children.
 */
package com.galmeto.meshow.main.mynamecard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.net.download.ImageDownloadTask;
import com.galmeto.kkcommon.net.download.ImageDownloader;
import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

import java.io.File;
import java.util.ArrayList;

public class PhotoScroller extends HorizontalScrollView implements AdapterLifecycle {
	/**
	 * Routes the cacher's decoder callbacks to this view's private decodeBitmap and updatePhoto.
	 */
	class PhotoBitmapListener implements BitmapCacher.BitmapDecoder {

		@Override
		public Bitmap decodeBitmap(int position) {
			return PhotoScroller.this.decodeBitmap(position);
		}

		@Override
		public void onBitmapDecoded(Bitmap bmp, int position) {
			PhotoScroller.this.updatePhoto(position, bmp);
		}

	}
	/**
	 * resetPhotos still uses bitmapCacher, so it runs before the cacher is destroyed.
	 */
	public void release() {
		resetPhotos();
		if (photoContainer != null) {
			photoContainer.removeAllViews();
		}
		photoClickListener = null;
		photoLongClickListener = null;
		if (photoList != null) {
			photoList.clear();
			photoList = null;
		}
		cacheListener = null;
		if (bitmapCacher != null) {
			bitmapCacher.destroy();
			bitmapCacher = null;
		}
		
	}

	private Context context;
	private LinearLayout photoContainer;
	private final String tag = "PhotoScroller";

	ArrayList<PhotoItem> photoList;

	/**
	 * A fifth of baseWidth minus 15 scaled units, plus 5 scaled units; with baseWidth 720 and
	 * scaleFactor 2 it is 690 / 5 + 10 = 148.
	 */
	private final static int photoWidth = (int) ((AppStorage.baseWidth - 15 * AppStorage.scaleFactor) / 5 + 5 * AppStorage.scaleFactor);

	private OnClickListener photoClickListener;
	private OnLongClickListener photoLongClickListener;
	private double scale = 1;

	private BitmapCacher bitmapCacher;
	
	private PhotoBitmapListener cacheListener;

	boolean hasAddButton;

	/**
	 * Inclusive window of indices to decode; -1 for both means no photos.
	 */
	private int minIdx = -1;
	private int maxIdx = -1;

	public PhotoScroller(Context ctx) {
		super(ctx);
		this.context = ctx;
		initViews();
	}

	public PhotoScroller(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		this.context = ctx;
		initViews();
	}

	public PhotoScroller(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		this.context = ctx;
		initViews();
	}

	private void initViews() {
		LogUtils2.verbose(tag, "initViews");
		photoContainer = new LinearLayout(context);
		addView(photoContainer);
		photoList = new ArrayList<PhotoItem>();
		
		cacheListener = new PhotoBitmapListener();
		bitmapCacher = new BitmapCacher(cacheListener);
		bitmapCacher.setReleaseListener(new PhotoScrollerListener(this));
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Set once, from the first nonzero measured width minus 15 scaled units; setPhotoList uses
		// baseWidth instead if this has not run yet.
		if(scrollWidth  == 0 && getWidth() != 0){
			scrollWidth = (int) (getWidth() - 15 * AppStorage.scaleFactor);
		}
	}

	private int scrollWidth;
	
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int newMinIdx = getMinIdx();
		int newMaxIdx = getMaxIdx();
		// A -1 result, as from getMaxIdx on an empty list, keeps the previous bound.
		if(newMinIdx != -1){
			minIdx = newMinIdx;
		}
		if(newMaxIdx != -1){
			maxIdx = newMaxIdx;
		}
		
		LogUtils2.verbose(tag,"onScrollChanged:" + minIdx + "->" + maxIdx);
		bitmapCacher.prepareDecode(minIdx,maxIdx);
	}

	private int getMaxIdx() {
		// Index of the last item the visible right edge reaches, where an edge exactly on a
		// boundary belongs to the item before. With photoWidth 148, edge 690 gives 4 and edge 296
		// gives 1. Clamping to the last photo makes an empty list give -1.
		int horizontalScrollRight = getScrollX() + scrollWidth;
		int maxIdx = 0;
		if(horizontalScrollRight % photoWidth == 0){
			maxIdx = horizontalScrollRight / photoWidth - 1;
		}else{
			maxIdx = horizontalScrollRight / photoWidth;
		}

		if(maxIdx >= photoList.size()){
			maxIdx = photoList.size() -1;
		}
		
		return maxIdx;
	}

	private int getMinIdx() {
		int scrollLeft = getScrollX();
		// Includes one item before the first visible one, clamped at 0: scrollX 300 with
		// photoWidth 148 gives 2 - 1 = 1.
		int minIdx = scrollLeft / photoWidth - 1;
		if(minIdx < 0){
			minIdx = 0;
		}
		
		
		return minIdx;
	}

	
	
	private Bitmap decodeBitmap(int idx) {		
		if(idx < minIdx || idx > maxIdx){
			LogUtils2.error(tag, "decodeBitmap but " + idx + " has scroll out:" + minIdx + "->" + maxIdx);
			return null;
		}
		
		Bitmap decodedBmp = null;
		if (idx < 0 || idx >= photoList.size()) {
			return decodedBmp;
		}
		PhotoItem photo = photoList.get(idx);

		final String thumbUrl = photo.thumbUrl;
		if (thumbUrl != null && !thumbUrl.equals("") && thumbUrl.startsWith("http://") && CommonUtils.isSdCardMounted()) {
			String saveFileName =  AppStorage.pictureDir + thumbUrl.hashCode();
			File temFile = new File(saveFileName);
			if (temFile.exists()) {
				if(ImageDownloader.getInstance().isDownloading(thumbUrl)){
					LogUtils2.error(tag, "the photo is downloading -" + thumbUrl);
					return null;
				}
				
				try{
					decodedBmp = BitmapFactory.decodeFile(saveFileName);
				}catch(java.lang.OutOfMemoryError oom){
					// The toast is shown on the UI thread; this worker goes on decoding.
					post(() -> CommonUtils.showShortToastRes(context, R.string.kk_error_oom));
					oom.printStackTrace();
					return null;
				}	

				if (decodedBmp == null) {	
					LogUtils2.verbose(tag, "bad im file and delete it ,download it again");
					temFile.delete();
					ImageDownloadTask task = new ImageDownloadTask(thumbUrl, saveFileName);
					ImageDownloader.getInstance().addTask(task);
					return null;
				}

			} else {
				// Returns null after queuing; once the file exists, updatePhotoByUrl for this URL
				// queues the decode again.
				ImageDownloadTask task = new ImageDownloadTask(thumbUrl, saveFileName);
				ImageDownloader.getInstance().addTask(task);
			}

		} else {
			LogUtils2.verbose(tag, "no sdcard or url error =>" + thumbUrl);
		}

		return decodedBmp;
	}


	private void updatePhoto(int position, Bitmap bmp) {
		LogUtils2.verbose(tag, ">>updatePhoto->" + position);
		// Arrives through the cacher's handler; a recycled bitmap or an index outside the window
		// is dropped.
		if(bmp == null || bmp.isRecycled()){
			LogUtils2.error(tag, "updatePhoto but bmp null");
			return;
		}
		if(position < minIdx || position > maxIdx){
			LogUtils2.error(tag, "updatePhoto but " + position + " has scroll out:" + minIdx + "->" + maxIdx);
			return;
		}
		View childView = getChildView(position);
		if(childView == null){
			LogUtils2.error(tag, "updatePhotoView getChild at " + position + " == null" );
			return;
		}
		final ImageView photoView = (ImageView) childView.findViewById(com.tencent.tmgp.meshow.R.id.photo_img);
		resizeImage(photoView);
		if (photoView != null)
			photoView.setImageBitmap(bmp);
	}

	
	final void setDefaultImg(int position) {
		LogUtils2.verbose(tag, "setDefaultImg->" + position);
		View childView = getChildView(position);
		if(childView == null){
			LogUtils2.error(tag, "setDefaultImg " + position + " but view == null" );
			return;
		}
		final ImageView photoView = (ImageView) childView.findViewById(com.tencent.tmgp.meshow.R.id.photo_img);
		resizeImage(photoView);

		photoView.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_dynamic_img_default);

	}

	private void resizeImage(final ImageView iv) {
		// The cast needs the image's parent to give it FrameLayout params; the size becomes
		// photoWidth by photoWidth * scale.
		FrameLayout.LayoutParams lp = (LayoutParams) iv.getLayoutParams();
		lp.height = (int) (photoWidth * scale);
		lp.width = photoWidth;
		iv.setLayoutParams(lp);
	}

	private View getChildView(int position) {
		View child = null;
		if (photoContainer != null && position >= 0 && position < photoContainer.getChildCount()) {
			child = photoContainer.getChildAt(position);
		} else {
			LogUtils2.error(tag, "updatePhotoView can't getChild at " + position);
		}
		return child;
	}

	@SuppressLint("InflateParams")
	public void setPhotoList(ArrayList<PhotoItem> photos, boolean hasAddBtn) {
		LogUtils2.verbose(tag, "setPhotoList-" + hasAddBtn + ",scrollWidth=" + scrollWidth);

		// Photos and views are rebuilt from scratch, and the listeners are copied into views now,
		// so they must be set before this call.
		if (photoList != null && photoList.size() > 0) {
			photoList.clear();
		}

		if (photoContainer != null && photoContainer.getChildCount() > 0) {
			photoContainer.removeAllViews();
		}

		LayoutInflater inflater = LayoutInflater.from(context);

		if (photos != null) {
			photoList.addAll(photos);
			for (PhotoItem p : photos) {
				View photo = inflater.inflate(com.tencent.tmgp.meshow.R.layout.kk_meshow_namecard_photo_item, null);
				View v = photo.findViewById(com.tencent.tmgp.meshow.R.id.photoFrame);
				// Each view's tag is its PhotoItem, so a click listener can read which photo was
				// tapped.
				v.setTag(p);
				v.setOnClickListener(photoClickListener);

				v.setOnLongClickListener(photoLongClickListener);

				photoContainer.addView(photo);
				
			}
		}

		// The add button goes last, so child count exceeds photo count by one, which addPhoto
		// relies on.
		if (hasAddBtn) {
			hasAddButton = hasAddBtn;
			View addBtnItem = inflater.inflate(com.tencent.tmgp.meshow.R.layout.kk_meshow_namecard_photo_item, null);

			ImageView addBtn = (ImageView) addBtnItem.findViewById(com.tencent.tmgp.meshow.R.id.photo_img);
			resizeImage(addBtn);
			addBtn.setScaleType(ImageView.ScaleType.FIT_XY);
			addBtn.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_add_photo_img_pressed);
			addBtn.setOnClickListener(photoClickListener);
			photoContainer.addView(addBtnItem);
		}
		
		if(scrollWidth == 0){
			scrollWidth = (int) (AppStorage.baseWidth - 15 * AppStorage.scaleFactor);
		}
		
		minIdx = getMinIdx();
		maxIdx = getMaxIdx();
		LogUtils2.verbose(tag, "setPhotoList:" + minIdx + "->" + maxIdx);
		bitmapCacher.prepareDecode(minIdx,maxIdx);
		// requestDecode queues each visible index even when prepareDecode found the window
		// unchanged and queued nothing.
		if(maxIdx != -1 && minIdx != -1){
			for(int i = minIdx; i <= maxIdx; i ++){
				bitmapCacher.requestDecode(i);
			}
		}
	}
	
	public void clearPhotos(){
		maxIdx = -1;
		minIdx = -1;
		resetPhotos();
		if(photoList != null){
			photoList.clear();
		}
		photoContainer.removeAllViews();
	}

	public void updatePhotoByUrl(String url) {
		LogUtils2.info(tag, "updatePhoto->" + url);
		if(TextUtils.isEmpty(url)){
			LogUtils2.error(tag, "updatePhoto but url error->" + url);
			return;
		}
		
		int idx = -1;
		// Only visible photos are searched; the others decode when they scroll into the window.
		for(int i = Math.max(0,minIdx); i <= maxIdx; i ++){
			PhotoItem photo = photoList.get(i);
			if(photo != null && url.equals(photo.thumbUrl)){
				idx = i;
				break;
			}
		}
		
		LogUtils2.info(tag, "idx=" + idx);
		if(idx == -1){
			LogUtils2.error(tag, minIdx + "->" + maxIdx + " updatePhoto by url:" + url + " but photo Idx not show currently");
			return;
		}
		
		bitmapCacher.requestDecode(idx);
	}



	public void setPhotoCilckListener(View.OnClickListener clickListener) {
		this.photoClickListener = clickListener;
	}

	public void setPhotoLongClickListener(OnLongClickListener photoLongClickListener2) {
		this.photoLongClickListener = photoLongClickListener2;

	}

	@SuppressLint("InflateParams")
	public void addPhoto(PhotoItem photo) {

		final int photoSize = photoList.size();
		final int viewCount = photoContainer.getChildCount();
		LogUtils2.info(tag, "viewCount = " + viewCount + "  -- photoSize=" + photoSize);

		// Adding works only while the add button exists; the new view is inserted at photoSize,
		// just before it.
		if (viewCount > photoSize) {
			LogUtils2.info(tag, "add photo " + photoSize + " -> " + photo);
			photoList.add(photo);
			LayoutInflater inflater = LayoutInflater.from(context);
			View photoItem = inflater.inflate(com.tencent.tmgp.meshow.R.layout.kk_meshow_namecard_photo_item, null);
			View v = photoItem.findViewById(com.tencent.tmgp.meshow.R.id.photoFrame);
			v.setTag(photo);
			v.setOnClickListener(photoClickListener);

			v.setOnLongClickListener(photoLongClickListener);
			photoContainer.addView(photoItem, photoSize);
			// The window grows by one at its end: from 0..3 to 0..4, the cacher releases nothing
			// and queues only index 4.
			if(maxIdx == -1 && minIdx == -1){
				maxIdx = 0;
				minIdx = 0;
			}else{
				maxIdx ++ ;
			}
			bitmapCacher.prepareDecode(minIdx,maxIdx);
		}else{
			LogUtils2.error(tag, "view photo only");
		}

	}

	public void deletePhoto(PhotoItem p) {
		if (p == null) {
			throw new NullPointerException("PhotoNode null");
		}

		int idx = -1;
		// Photos are matched by photoId, and the list entry and view at that index are removed
		// together to keep indices aligned.
		for (int i = 0; i < photoList.size(); i++) {
			if (photoList.get(i) != null && photoList.get(i).photoId == p.photoId) {
				idx = i;
				break;
			}
		}
		if (idx < 0) {
			LogUtils2.error(tag, "no this photoNode be found in list-" + idx);
			return;
		} else {
			photoList.remove(idx);		
			photoContainer.removeViewAt(idx);
			updateIndexAfterDelete(idx);
			LogUtils2.verbose(tag, "after deletePhoto =============>:" + minIdx + "->" +maxIdx);
		}
	}

	private void updateIndexAfterDelete(int idx) {
		LogUtils2.verbose(tag,">>updateIdx:" + minIdx + "->" +maxIdx);
		// With the window at the start, it keeps its range unless its end now passes the list.
		// removeCacheWhenPhotoDeleted shrinks the cacher's end first, so prepareDecode with the
		// old range queues the photo that slid in: for window 0..4, deleting 2 moves bitmaps 3 and
		// 4 to 2 and 3 and queues 4.
		if(minIdx == 0){
			if(maxIdx >= photoList.size() || photoList.get(maxIdx) == null){
				maxIdx --;
				if(maxIdx == -1){
					minIdx = -1;
				}
				bitmapCacher.removeCacheWhenPhotoDeleted(idx);
			}else{
				bitmapCacher.removeCacheWhenPhotoDeleted(idx);
				bitmapCacher. prepareDecode(minIdx, maxIdx);
			}
		}else{
			// Whole item widths of content past the visible right edge.
			int rightPhotoCount = (photoContainer.getWidth() - scrollWidth - getScrollX()) / photoWidth;
			LogUtils2.info(tag, "rightPhotoCount = " + rightPhotoCount);
				
			if(rightPhotoCount > 0){
				// If the only hidden item is the add button, the last photo is already visible, so
				// the window just shrinks.
				if(rightPhotoCount == 1 && hasAddButton){
					maxIdx --;
					bitmapCacher.removeCacheWhenPhotoDeleted(idx);
					
				}else {
					bitmapCacher.removeCacheWhenPhotoDeleted(idx);
					bitmapCacher.prepareDecode(minIdx, maxIdx);
				}
			}else{			
				// Scrolled to the end; the division is integral, so 690 / 148 gives 4 items.
				int currentShowCount = (int) Math.ceil(scrollWidth / photoWidth);
				LogUtils2.info(tag, "maxShowCount = " + currentShowCount );
				if(hasAddButton){
					bitmapCacher.removeCacheWhenPhotoDeleted(idx);
					int newIdx = maxIdx - 1;
					// The window ends at the old maxIdx - 1 and starts currentShowCount - 1 items
					// before the old end: max 8 and count 4 give 5..7, and prepareDecode then
					// releases the indices below 5.
					int newMinIdx = maxIdx - currentShowCount +1;
					if(newMinIdx == minIdx){
						maxIdx = newIdx;
					}else{
						minIdx = newMinIdx;
						maxIdx = newIdx;
						bitmapCacher.prepareDecode(minIdx, maxIdx);
					}
				}
				
			}
		}
		
	}

	public void scrollToEnd() {
		// Scrolls so the container's right edge meets the visible right edge.
		int scrollDistance = photoContainer.getWidth() - scrollWidth;
		
		smoothScrollTo(scrollDistance, 0);
	}

	
	@Override
	public void onActivityResume() {
		LogUtils2.info(tag, "onActivityResume");
		// Pausing cleared the cache but kept the window, so each visible index is queued directly.
		if(maxIdx != -1 && minIdx != -1){
			for(int i = minIdx; i <= maxIdx; i ++){
				bitmapCacher.requestDecode(i);
			}
		}		
	}

	@Override
	public void onActivityPaused() {
		LogUtils2.info(tag, "onActivityPaused");
		resetPhotos();
	}

	private void resetPhotos() {	
		// Cached bitmaps are recycled first; each visible view then gets the placeholder so none
		// keeps drawing a recycled bitmap.
		bitmapCacher.clearCache();
		for(int i = minIdx; i <= maxIdx; i ++){
			setDefaultImg(i);
		}
	}

	@Override
	public void onActivityDestroy() {
		LogUtils2.info(tag, "onActivityDestroy");
		release();
	}
	

	

	

}
