/*
 * A Glide target that puts the decoded bitmap on its ImageView. StarRankAdapter uses it for large
 * top-three avatars loaded without a prefix. On a failed load, the image set before the request
 * stays.
 */
package com.galmeto.meshow.main.rank;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class RankAvatarTargetTwo extends SimpleTarget<Bitmap> {
	final StarRankAdapter adapter;
	final ImageView imageView;
	RankAvatarTargetTwo(StarRankAdapter adapter,ImageView imageView){
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
		imageView.setImageBitmap(resource);
	}
}
