/*
 * Forwards a tap on the section row's normal tab to the adapter's DynamicActionListener as
 * onNormalDynamicClick, and does nothing while no listener is set.
 */
package com.galmeto.meshow.main;

import android.view.View;

/**
 * 动态列表页签点击监听器。
 */
class UserCardDynamicTabClickListener implements View.OnClickListener {
    private final UserCardDynamicAdapter adapter;

    UserCardDynamicTabClickListener(UserCardDynamicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onNormalDynamicClick();
        }
    }
}
