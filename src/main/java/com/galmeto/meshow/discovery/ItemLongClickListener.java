package com.galmeto.meshow.discovery;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final DynamicPublishHistoryActivity activity;

  ItemLongClickListener(DynamicPublishHistoryActivity paramDynamicPublishHistoryActivity)
  {
    this.activity = paramDynamicPublishHistoryActivity;
  }

  public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Remembers the pressed row so the delete menu knows which item to remove.
    this.activity.selectedPosition = paramInt;
    this.activity.dialog.show();
    // Returning false leaves the event unconsumed, so a normal item click may follow.
    return false;
  }
}
