/*
 * Retry button handler that resubmits its request to the publish manager. It marks the request 4
 * when the manager is idle or 0 when the manager is already publishing, then redraws the list.
 */
package com.galmeto.meshow.discovery;

import android.view.View;

class RetryClickListener
  implements View.OnClickListener
{
  final DynamicPublishAdapter adapter;
  final PublishRequest item;

  RetryClickListener(DynamicPublishAdapter adapter, PublishRequest item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  public void onClick(View view)
  {
    this.item.sortIndex = 4;
    if (DynamicPublishManager.getInstance().publishing) {
      this.item.sortIndex = 0;
    }
    DynamicPublishManager.getInstance().submitRequest(this.item);
    this.adapter.notifyDataSetChanged();
  }
}
