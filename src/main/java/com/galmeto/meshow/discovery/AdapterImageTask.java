package com.galmeto.meshow.discovery;

import android.graphics.Bitmap;

/**
 * Binds the loaded thumbnail to the holder it was started for. A recycled holder can end up
 * showing a bitmap from a different row.
 */
class AdapterImageTask extends DynamicPublishAdapter.LoadBitmapTask
{
  final DynamicPublishAdapter.ViewHolder holder;

  AdapterImageTask(DynamicPublishAdapter paramDynamicPublishAdapter, DynamicPublishAdapter.ViewHolder paramViewHolder)
  {
    // An inner-class superclass needs its outer adapter instance passed this way.
    paramDynamicPublishAdapter.super();
    this.holder = paramViewHolder;
  }

  protected void onPostExecute(Object paramObject)
  {
    showBitmap((Bitmap)paramObject);
  }

  protected void showBitmap(Bitmap paramBitmap)
  {
    this.holder.picture.setImageBitmap(paramBitmap);
  }
}
