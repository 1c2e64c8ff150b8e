package com.galmeto.meshow.discovery;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.httpparser.NewsStateParser;

import java.util.HashMap;

class PublishStatusCallback
  implements TaskCallback<NewsStateParser>
{
  final DynamicPublishHistoryActivity activity;

  PublishStatusCallback(DynamicPublishHistoryActivity paramDynamicPublishHistoryActivity)
  {
    this.activity = paramDynamicPublishHistoryActivity;
  }

  public void onResult(NewsStateParser paramNewsStateParser)
  {
    // Applies server states to the list; items in state 0, 1 or 2 are dropped locally.
    if (paramNewsStateParser.isSuccess())
    {
      HashMap<Long,Integer> localHashMap = paramNewsStateParser.toStateMap();
      // Iterates backwards so removing an item does not shift the indexes still to visit.
      for (int i = -1 + this.activity.publishItems.size(); i >= 0; i--)
      {
        PublishRequest localPublishRequest = (PublishRequest)this.activity.publishItems.get(i);
        try
        {
          // An item missing from the map throws on unboxing; the catch skips it and leaves it
          // unchanged.
          localPublishRequest.sortIndex = localHashMap.get(localPublishRequest.dynamic.timestamp).intValue();
          if ((localPublishRequest.sortIndex == 1) || (localPublishRequest.sortIndex == 2) || (localPublishRequest.sortIndex == 0))
          {
            DynamicPublishManager.getInstance().removePublish(localPublishRequest.dynamicId);
            this.activity.publishItems.remove(localPublishRequest);
          }
        }
        catch (Exception localException)
        {
        }
      }
      this.activity.refreshEmptyView();
      this.activity.adapter.notifyDataSetChanged();
    }
  }
}
