package com.galmeto.meshow.room.rank;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Image-load target that puts the loaded bitmap directly into the avatar view.
 */
class AvatarTarget extends com.a.a.h.b.g<Bitmap> {
	final RankListAdapter adapter;
	final ImageView imageView;

	AvatarTarget(RankListAdapter rankListAdapter, ImageView imageView2) {
		adapter = rankListAdapter;
		imageView = imageView2;
	}

	@Override
	public void a(Bitmap resource, com.a.a.h.a.c<? super Bitmap> transition) {
		imageView.setImageBitmap(resource);
	}
}
