/*
 * Handles the retry dialog's positive button in QQpayActivity.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.room.sns.HttpManager;

class QQpayWaitListener implements DialogInterface.OnClickListener {

    final QQpayActivity activity;
    QQpayWaitListener(QQpayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Shows a progress dialog that neither back nor an outside touch can cancel, and stores it
        // on the activity.
        activity.waitDialog = CommonUtils.showProgressDialog(
                activity,
                null,
                activity.getResources().getString(
                        R.string.kk_paymoney_wait), false, false);
        activity.waitDialog.setCanceledOnTouchOutside(false);
        activity.waitDialog.setCancelable(false);
        // The retry request is built from the activity's payOrderId; if no request comes back,
        // nothing is sent.
        PageResult pageResult = HttpManager.getInstance().createAvatarRequest(activity.payOrderId);
        if (pageResult != null) {
            activity.payPresenter.send(pageResult);
        }
    }
}
