/*
 * Confirm button handler that passes luckProp.luckId, the selected quantity and the xiubiSelected
 * flag to the dialog's listener if one is present. It always dismisses the popup afterwards.
 */
package com.galmeto.meshow.main;

import android.view.View;

class PaymentConfirmClickListener implements View.OnClickListener {
    final PropsListActivity.LuckIdPayDialog dialog;

    PaymentConfirmClickListener(PropsListActivity.LuckIdPayDialog dialog) {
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
