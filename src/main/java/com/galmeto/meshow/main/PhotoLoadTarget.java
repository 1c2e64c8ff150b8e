package com.galmeto.meshow.main;

import android.graphics.Bitmap;
import android.view.View;

import com.galmeto.kkcommon.util.imageviewer.PhotoView;

/**
 * Image load callback: hides the spinner and hands the bitmap to the photo view.
 */
class PhotoLoadTarget extends com.a.a.h.b.g<Bitmap> {
	final PhotoDialog.PhotoPagerAdapter adapter;
	final View view;
	final PhotoView photoView;
	
	PhotoLoadTarget(PhotoDialog.PhotoPagerAdapter adapter, View view, PhotoView photoView) {
		this.adapter = adapter;
		this.view = view;
		this.photoView = photoView;
	}

	@Override
	public void a(Bitmap resource,
			com.a.a.h.a.c<? super Bitmap> transition) {
		view.setVisibility(View.GONE);
		// Both setters are called, so the view keeps the source bitmap as well as showing it.
		photoView
				.setSourceBitmap(resource);
		photoView.setImageBitmap(
				resource);
	}
}
