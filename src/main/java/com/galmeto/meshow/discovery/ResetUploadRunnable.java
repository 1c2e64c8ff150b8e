package com.galmeto.meshow.discovery;

class ResetUploadRunnable
  implements Runnable
{
  final DynamicPublishHistoryActivity activity;
  final Long id;

  ResetUploadRunnable(DynamicPublishHistoryActivity paramDynamicPublishHistoryActivity, Long paramLong)
  {
    this.activity = paramDynamicPublishHistoryActivity;
    this.id = paramLong;
  }

  public void run()
  {
    if (this.id != null)
    {
      // Clears progress and puts the item back into waiting state 0. A null id is ignored.
      this.activity.publishProgress.put(this.id, Float.valueOf(0.0F));
      PublishRequest localPublishRequest = this.activity.findItemById(this.id.longValue());
      if (localPublishRequest != null)
      {
        localPublishRequest.sortIndex = 0;
        this.activity.adapter.notifyDataSetChanged();
      }
    }
  }
}
