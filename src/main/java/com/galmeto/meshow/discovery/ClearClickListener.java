package com.galmeto.meshow.discovery;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class ClearClickListener
  implements View.OnClickListener
{
  final DynamicPublishHistoryActivity activity;

  ClearClickListener(DynamicPublishHistoryActivity paramDynamicPublishHistoryActivity)
  {
    this.activity = paramDynamicPublishHistoryActivity;
  }

  public void onClick(View paramView)
  {
    // Closes the screen before logging the page event.
    this.activity.finish();
    RemarkReporter.insertNormalPage(this.activity, "83", "98");
  }
}
