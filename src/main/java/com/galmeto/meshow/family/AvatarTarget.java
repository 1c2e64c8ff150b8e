package com.galmeto.meshow.family;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.image.loader.request.transition.c;
import com.image.loader.request.target.g;

/**
 * Image-loader target that sets the loaded bitmap directly on the given ImageView.
 */
class AvatarTarget extends g<Bitmap> {
	final FamilyInfoAdapter adapter;
	final ImageView imageView;

	AvatarTarget(FamilyInfoAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void a(Bitmap resource, c<? super Bitmap> transition) {
		imageView.setImageBitmap(resource);
	}
}
