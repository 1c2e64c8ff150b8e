/*
 * Runs the adapter's background thumbnail load for one row, then on the UI thread puts the
 * returned bitmap into that row's picture view.
 */
package com.galmeto.meshow.discovery;

import android.graphics.Bitmap;

class AdapterImageTask extends DynamicPublishAdapter.LoadBitmapTask
{
  final DynamicPublishAdapter.ViewHolder holder;

  AdapterImageTask(DynamicPublishAdapter adapter, DynamicPublishAdapter.ViewHolder holder)
  {
    adapter.super();
    this.holder = holder;
  }

  protected void onPostExecute(Object result)
  {
    showBitmap((Bitmap)result);
  }

  protected void showBitmap(Bitmap bitmap)
  {
    this.holder.picture.setImageBitmap(bitmap);
  }
}
