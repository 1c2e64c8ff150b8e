/*
 * Long-press handler that saves the pressed row in selectedPosition, which DeleteClickListener
 * later reads, and opens the activity's dialog; returning false leaves the event unconsumed.
 */
package com.galmeto.meshow.discovery;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final DynamicPublishHistoryActivity activity;

  ItemLongClickListener(DynamicPublishHistoryActivity activity)
  {
    this.activity = activity;
  }

  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.activity.selectedPosition = position;
    this.activity.dialog.show();
    return false;
  }
}
