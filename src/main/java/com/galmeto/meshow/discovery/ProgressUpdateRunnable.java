package com.galmeto.meshow.discovery;

class ProgressUpdateRunnable
  implements Runnable
{
  final DynamicPublishHistoryActivity activity;
  final Long id;
  final Long uploaded;
  final Long total;

  ProgressUpdateRunnable(DynamicPublishHistoryActivity paramDynamicPublishHistoryActivity, Long paramLong1, Long paramLong2, Long paramLong3)
  {
    this.activity = paramDynamicPublishHistoryActivity;
    this.id = paramLong1;
    this.uploaded = paramLong2;
    this.total = paramLong3;
  }

  public void run()
  {
    // Percent of bytes sent: for example, 50 of 200 gives 25.0. A total of 0 yields NaN or
    // infinity.
    this.activity.publishProgress.put(this.id, Float.valueOf(100.0F * ((float)this.uploaded.longValue() * 1.0F / (float)this.total.longValue())));
    PublishRequest localPublishRequest = this.activity.findItemById(this.id.longValue());
    if (localPublishRequest != null) {
      // Any progress update puts the item in state 4.
      localPublishRequest.sortIndex = 4;
    }
    this.activity.adapter.notifyDataSetChanged();
  }
}
