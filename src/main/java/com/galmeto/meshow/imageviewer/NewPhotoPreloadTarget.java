package com.galmeto.meshow.imageviewer;

import android.graphics.Bitmap;
import android.view.View;

import com.galmeto.kkcommon.util.imageviewer.PhotoView;

class NewPhotoPreloadTarget extends com.a.a.h.b.g<Bitmap> {
    final NewPhotoViewer.PhotoPagerAdapter owner;
    final View loadingView;
    final PhotoView photo;


    NewPhotoPreloadTarget(NewPhotoViewer.PhotoPagerAdapter host, View loadingView, PhotoView photo) {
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
