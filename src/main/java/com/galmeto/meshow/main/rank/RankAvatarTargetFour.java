package com.galmeto.meshow.main.rank;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.a.a.h.a.c;
import com.a.a.h.b.g;

/**
 * Loader target that puts the loaded bitmap into a small avatar view when plain avatar URLs are
 * used.
 */
class RankAvatarTargetFour extends g<Bitmap> {
	final StarRankAdapter adapter;
	final ImageView imageView;
	RankAvatarTargetFour(StarRankAdapter adapter,ImageView imageView){
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void a(Bitmap resource, c<? super Bitmap> transition) {
		imageView.setImageBitmap(resource);
	}
}
