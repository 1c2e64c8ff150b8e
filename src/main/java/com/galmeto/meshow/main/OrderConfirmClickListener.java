/*
 * On confirm, reports the dialog's item id, quantity and xiubiSelected flag to its listener when
 * one is set. It then dismisses the popup in either case.
 */
package com.galmeto.meshow.main;

import android.view.View;

class OrderConfirmClickListener implements View.OnClickListener {

    final PropsListActivity.LuckIdPayDialog dialog;

    OrderConfirmClickListener(PropsListActivity.LuckIdPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (null != dialog.listener) {
            dialog.listener.onPaySelected(dialog.luckProp.luckId, dialog.quantity, dialog.xiubiSelected);
        }
        dialog.popupWindow.dismiss();

    }
}
