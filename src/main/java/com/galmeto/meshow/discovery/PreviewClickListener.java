/*
 * Play-button handler for one request: it takes the first stored file path for that request from
 * the activity's publishImages and, if the path is not empty, opens the news video player on it.
 */
package com.galmeto.meshow.discovery;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.room.util.RoomUtils;


class PreviewClickListener
  implements View.OnClickListener
{
  final DynamicPublishAdapter adapter;
  final PublishRequest item;

  PreviewClickListener(DynamicPublishAdapter adapter, PublishRequest item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  public void onClick(View view)
  {
    String str = this.adapter.activity.publishImages.get(this.item.dynamicId).get(0).path;
    if (!TextUtils.isEmpty(str)) {
      RoomUtils.startNewsVideoPlayer(this.adapter.activity, 0, str, null);
    }
  }
}
