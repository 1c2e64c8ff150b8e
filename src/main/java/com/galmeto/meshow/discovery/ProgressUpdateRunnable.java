/*
 * Applies one progress report by storing a percentage in publishProgress, setting the request's
 * sortIndex to 4 when it is found, and redrawing the list.
 */
package com.galmeto.meshow.discovery;

class ProgressUpdateRunnable
  implements Runnable
{
  final DynamicPublishHistoryActivity activity;
  final Long id;
  final Long uploaded;
  final Long total;

  ProgressUpdateRunnable(DynamicPublishHistoryActivity activity, Long id, Long uploaded, Long total)
  {
    this.activity = activity;
    this.id = id;
    this.uploaded = uploaded;
    this.total = total;
  }

  public void run()
  {
    // Percentage is uploaded divided by total, times 100; for example, 300 of 1200 gives 25.0. The
    // adapter shows the bar once this reaches 0.1.
    this.activity.publishProgress.put(this.id, Float.valueOf(100.0F * ((float)this.uploaded.longValue() * 1.0F / (float)this.total.longValue())));
    PublishRequest request = this.activity.findItemById(this.id.longValue());
    if (request != null) {
      request.sortIndex = 4;
    }
    this.activity.adapter.notifyDataSetChanged();
  }
}
