package com.galmeto.meshow.imageviewer;

import android.graphics.Bitmap;
import android.view.View;

import com.galmeto.kkcommon.util.imageviewer.PhotoView;

class DynamicPhotoLoadTarget extends com.a.a.h.b.g<Bitmap> {
    final DynamicPhotoViewer.DynamicPagerAdapter owner;
    final View loadingView;
    final PhotoView photo;

    DynamicPhotoLoadTarget(DynamicPhotoViewer.DynamicPagerAdapter host, View loadingView, PhotoView photo) {
        this.owner = host;
        this.loadingView = loadingView;
        this.photo = photo;
    }

    @Override
    public void a(Bitmap resource, com.a.a.h.a.c<? super Bitmap> glideAnimation) {
        loadingView.setVisibility(View.GONE);
        photo.setBitmap(resource);
        photo.setImageBitmap(resource);
    }
}
