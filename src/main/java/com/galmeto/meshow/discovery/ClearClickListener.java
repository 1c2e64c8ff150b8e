/*
 * Click handler that closes the publish history activity and records a page event through
 * RemarkReporter with the fixed codes "83" and "98".
 */
package com.galmeto.meshow.discovery;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class ClearClickListener
  implements View.OnClickListener
{
  final DynamicPublishHistoryActivity activity;

  ClearClickListener(DynamicPublishHistoryActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    // Closes the screen before logging the page event.
    this.activity.finish();
    RemarkReporter.insertNormalPage(this.activity, "83", "98");
  }
}
