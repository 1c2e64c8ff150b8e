/*
 * Receives a bitmap that Glide has finished loading and sets it directly on the stored image view;
 * the adapter reference is kept but never read here.
 */
package com.galmeto.meshow.family;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class AvatarTarget extends SimpleTarget<Bitmap> {
	final FamilyInfoAdapter adapter;
	final ImageView imageView;

	AvatarTarget(FamilyInfoAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
		imageView.setImageBitmap(resource);
	}
}
