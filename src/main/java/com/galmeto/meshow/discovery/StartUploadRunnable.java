package com.galmeto.meshow.discovery;

class StartUploadRunnable
  implements Runnable
{
  final DynamicPublishHistoryActivity activity;
  final Long id;

  StartUploadRunnable(DynamicPublishHistoryActivity paramDynamicPublishHistoryActivity, Long paramLong)
  {
    this.activity = paramDynamicPublishHistoryActivity;
    this.id = paramLong;
  }

  public void run()
  {
    // Progress resets to 0 and the state becomes 3 (checking).
    this.activity.publishProgress.put(this.id, Float.valueOf(0.0F));
    PublishRequest localPublishRequest = this.activity.findItemById(this.id.longValue());
    if (localPublishRequest != null)
    {
      localPublishRequest.sortIndex = 3;
      this.activity.adapter.notifyDataSetChanged();
    }
  }
}
