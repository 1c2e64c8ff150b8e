/*
 * Glide target that puts a decoded avatar bitmap on the image view it was built with.
 * RankListAdapter.getView creates one for each row whose avatar has a URL.
 */
package com.galmeto.meshow.room.rank;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import android.graphics.Bitmap;
import android.widget.ImageView;

class AvatarTarget extends SimpleTarget<Bitmap> {
	final RankListAdapter adapter;
	final ImageView imageView;

	AvatarTarget(RankListAdapter rankListAdapter, ImageView imageView2) {
		adapter = rankListAdapter;
		imageView = imageView2;
	}

	@Override
	public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
		imageView.setImageBitmap(resource);
	}
}
