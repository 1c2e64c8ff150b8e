/*
 * Receives the server's state for the listed requests, keyed by the server id held in
 * dynamic.timestamp, and copies each state into sortIndex. Requests that come back as 0, 1 or 2
 * are removed from the publish manager and from the list. The empty view and the list are then
 * refreshed. Nothing happens when the parser reports failure.
 */
package com.galmeto.meshow.discovery;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.httpparser.NewsStateParser;

import java.util.HashMap;

class PublishStatusCallback
  implements TaskCallback<NewsStateParser>
{
  final DynamicPublishHistoryActivity activity;

  PublishStatusCallback(DynamicPublishHistoryActivity activity)
  {
    this.activity = activity;
  }

  public void onResult(NewsStateParser parser)
  {
    if (parser.isSuccess())
    {
      HashMap<Long,Integer> stateMap = parser.toStateMap();
      // Walking backwards means removing an item does not shift the items still to be visited.
      for (int i = -1 + this.activity.publishItems.size(); i >= 0; i--)
      {
        PublishRequest request = this.activity.publishItems.get(i);
        // A request missing from the map throws on intValue and is skipped, so it keeps its old
        // sortIndex.
        try
        {
          request.sortIndex = stateMap.get(request.dynamic.timestamp).intValue();
          if ((request.sortIndex == 1) || (request.sortIndex == 2) || (request.sortIndex == 0))
          {
            DynamicPublishManager.getInstance().removePublish(request.dynamicId);
            this.activity.publishItems.remove(request);
          }
        }
        catch (Exception e)
        {
        }
      }
      this.activity.refreshEmptyView();
      this.activity.adapter.notifyDataSetChanged();
    }
  }
}
