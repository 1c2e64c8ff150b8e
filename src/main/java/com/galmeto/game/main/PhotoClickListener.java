/*
 * Click handler that saves the cached bitmap for one pager position through the adapter's
 * saveBitmap.
 */
package com.galmeto.game.main;

import android.view.View;

class PhotoClickListener implements View.OnClickListener
{
    final NewPhotoViewer.PhotoPagerAdapter adapter;
    final int position;

    PhotoClickListener(final NewPhotoViewer.PhotoPagerAdapter adapter, final int position)
    {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View view)
    {
        // Nothing happens when no bitmap is cached for that position yet or the cached one has
        // already been recycled.
        if (this.adapter.bitmapCache.get(this.position) != null && !this.adapter.bitmapCache.get(this.position).isRecycled())
        {
            this.adapter.saveBitmap(this.adapter.bitmapCache.get(this.position));
        }
    }
}
