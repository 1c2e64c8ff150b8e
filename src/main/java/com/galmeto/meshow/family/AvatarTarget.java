package com.galmeto.meshow.family;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.a.a.h.a.c;
import com.a.a.h.b.g;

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
