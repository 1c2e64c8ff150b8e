/*
 * Glide target that, once an image has been loaded into the ImageView, hides the loading indicator
 * found inside loadingView and shows contentView.
 */
package com.galmeto.game.main;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import android.view.View;
import android.widget.ImageView;

class ImageLoadTarget extends GlideDrawableImageViewTarget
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
    public void onResourceReady(final GlideDrawable resource, final GlideAnimation transition)
    {
        // The base call sets the drawable on the ImageView first, so the content is in place
        // before it is made visible; only the success path changes the loading indicator.
        super.onResourceReady(resource, transition);
        (this.loadingView.findViewById(com.tencent.tmgp.meshow.R.id.loading_view)).setVisibility(View.GONE);
        this.contentView.setVisibility(View.VISIBLE);
    }

}
