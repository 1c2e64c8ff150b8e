/*
 * Hides the charge button of PaymentMethods while the anchor view is much shorter than the
 * window's root view, and shows it again otherwise. The check runs again on every global layout
 * pass.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;
import android.view.ViewTreeObserver;

import com.tencent.tmgp.meshow.R;

class PaymentMethodsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final View anchorView;
    final PaymentMethods paymentMethods;

    PaymentMethodsLayoutListener(PaymentMethods paymentMethods, View anchorView) {
        this.paymentMethods = paymentMethods;
        this.anchorView = anchorView;
    }

    @Override
    public void onGlobalLayout() {
        //比较Activity根布局与当前布局的大小
        int heightDiff = anchorView.getRootView().getHeight() - anchorView.getHeight();
        // The threshold is in raw pixels, since getHeight returns pixels: a 1920 root over a 1200
        // anchor gives 720, which hides the button.
        if (heightDiff > 100) {
            //大小超过100时，一般为显示虚拟键盘事件
            paymentMethods.findViewById(R.id.kk_charge_btn).setVisibility(View.GONE);
        } else {
            //大小小于100时，为不显示虚拟键盘或虚拟键盘隐藏
            paymentMethods.findViewById(R.id.kk_charge_btn).setVisibility(View.VISIBLE);
        }
    }
}
