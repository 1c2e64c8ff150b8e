/*
 * Forwards a click on the dynamic tab to the adapter's listener as onAddDynamic, and does nothing
 * when no listener is set.
 */
package com.galmeto.meshow.main;

import android.view.View;

/**
 * 动态tab按钮点击事件
 */
class NormalDynamicClickListener implements View.OnClickListener {
    NormalDynamicClickListener(NameCardDynamicAdapter owner) {
        this.owner = owner;
    }

    final NameCardDynamicAdapter owner;

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onAddDynamic();
        }
    }
}
