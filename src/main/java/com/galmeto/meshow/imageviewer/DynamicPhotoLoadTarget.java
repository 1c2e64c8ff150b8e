/*
 * Glide target for one page of the dynamic photo viewer. When the bitmap arrives, it hides that
 * page's loading view and hands the bitmap to the PhotoView twice: once through setBitmap and once
 * as its displayed image.
 */
package com.galmeto.meshow.imageviewer;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import android.graphics.Bitmap;
import android.view.View;

import com.galmeto.kkcommon.util.imageviewer.PhotoView;

class DynamicPhotoLoadTarget extends SimpleTarget<Bitmap> {
    final DynamicPhotoViewer.DynamicPagerAdapter owner;
    final View loadingView;
    final PhotoView photo;

    DynamicPhotoLoadTarget(DynamicPhotoViewer.DynamicPagerAdapter host, View loadingView, PhotoView photo) {
        this.owner = host;
        this.loadingView = loadingView;
        this.photo = photo;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        loadingView.setVisibility(View.GONE);
        photo.setBitmap(resource);
        photo.setImageBitmap(resource);
    }
}
