/*
 * Click listener for the title bar's left button, installed by initTitleBar(CharSequence), that
 * marks the back press as coming from the button.
 */
package com.galmeto.kkcommon.activity;

import android.view.View;

import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;

class BackClickListener implements View.OnClickListener{
    final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((BaseActivityCallback)activity.callback).backPressed.set(true);
        activity.onBackPressed();
    }
}
