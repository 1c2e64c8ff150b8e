/*
 * Puts one request back to waiting: progress becomes 0, so the adapter hides the bar, and
 * sortIndex becomes 0, which shows kk_dynamic_waiting. A null id does nothing.
 */
package com.galmeto.meshow.discovery;

class ResetUploadRunnable
  implements Runnable
{
  final DynamicPublishHistoryActivity activity;
  final Long id;

  ResetUploadRunnable(DynamicPublishHistoryActivity activity, Long id)
  {
    this.activity = activity;
    this.id = id;
  }

  public void run()
  {
    if (this.id != null)
    {
      this.activity.publishProgress.put(this.id, Float.valueOf(0.0F));
      PublishRequest request = this.activity.findItemById(this.id.longValue());
      if (request != null)
      {
        request.sortIndex = 0;
        this.activity.adapter.notifyDataSetChanged();
      }
    }
  }
}
