/*
 * Resets one request's progress to 0, so no bar shows, and sets its sortIndex to 3, which shows
 * kk_dynamic_checking; the list is redrawn only when the id matches a listed request.
 */
package com.galmeto.meshow.discovery;

class StartUploadRunnable
  implements Runnable
{
  final DynamicPublishHistoryActivity activity;
  final Long id;

  StartUploadRunnable(DynamicPublishHistoryActivity activity, Long id)
  {
    this.activity = activity;
    this.id = id;
  }

  public void run()
  {
    this.activity.publishProgress.put(this.id, Float.valueOf(0.0F));
    PublishRequest request = this.activity.findItemById(this.id.longValue());
    if (request != null)
    {
      request.sortIndex = 3;
      this.activity.adapter.notifyDataSetChanged();
    }
  }
}
