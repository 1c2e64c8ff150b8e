/*
 * Receives the Glide-loaded bitmap for one photo page. It hides that page's loading view and gives
 * the bitmap to the PhotoView, both as its source bitmap and as the displayed image.
 */
package com.galmeto.meshow.main;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import android.graphics.Bitmap;
import android.view.View;

import com.galmeto.kkcommon.util.imageviewer.PhotoView;

class PhotoLoadTarget extends SimpleTarget<Bitmap> {
	final PhotoDialog.PhotoPagerAdapter adapter;
	final View view;
	final PhotoView photoView;
	
	PhotoLoadTarget(PhotoDialog.PhotoPagerAdapter adapter, View view, PhotoView photoView) {
		this.adapter = adapter;
		this.view = view;
		this.photoView = photoView;
	}

	@Override
	public void onResourceReady(Bitmap resource,
			GlideAnimation<? super Bitmap> transition) {
		view.setVisibility(View.GONE);
		photoView
				.setSourceBitmap(resource);
		photoView.setImageBitmap(
				resource);
	}
}
