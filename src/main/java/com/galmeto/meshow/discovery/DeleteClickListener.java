/*
 * Handles the delete choice in the long-press dialog for the row stored in the activity's
 * selectedPosition. Rows whose sortIndex is 3 or 4 are kept, and a toast explains why. Any other
 * row is removed from the publish manager and from the activity's list, the list is redrawn and a
 * page event is logged. The dialog is dismissed in every branch.
 */
package com.galmeto.meshow.discovery;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

class DeleteClickListener
  implements View.OnClickListener
{
  final DynamicPublishHistoryActivity activity;

  DeleteClickListener(DynamicPublishHistoryActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    PublishRequest request = this.activity.publishItems.get(this.activity.selectedPosition);
    if (request.sortIndex == 3)
    {
      CommonUtils.showShortToast(this.activity, this.activity.getString(R.string.kk_dynamic_checking_cant_del));
      this.activity.dialog.dismiss();
    }
    else if (request.sortIndex == 4)
    {
      CommonUtils.showShortToast(this.activity, this.activity.getString(R.string.kk_dynamic_publishing_cant_del));
      this.activity.dialog.dismiss();
    }
    else
    {
      if (request != null) {
        DynamicPublishManager.getInstance().removePublish(request.dynamicId);
      }
      this.activity.publishItems.remove(request);
      this.activity.adapter.notifyDataSetChanged();
      this.activity.dialog.dismiss();
      RemarkReporter.insertNormalPage(this.activity, "83", "9102");
    }
  }
}
