package com.galmeto.game.main;

import android.view.View;
import android.widget.ImageView;

class ImageLoadTarget extends com.a.a.h.b.d
{
    final NewPhotoViewer.PhotoPagerAdapter adapter;
    final View loadingView;
    final View contentView;

    ImageLoadTarget(final NewPhotoViewer.PhotoPagerAdapter adapter, final ImageView imageView, final View loadingView, final View contentView)
    {
        super(imageView);
        this.adapter = adapter;
        this.loadingView = loadingView;
        this.contentView = contentView;
    }

    @Override
    public void a(final com.a.a.d.d.b.b_2 resource, final com.a.a.h.a.c transition)
    {
        super.a(resource, transition);
        (this.loadingView.findViewById(com.tencent.tmgp.meshow.R.id.loading_view)).setVisibility(View.GONE);
        this.contentView.setVisibility(View.VISIBLE);
    }

}
