/*
 * Listener installed by initTitleBar(int) on the title bar's left button; it marks the back press
 * as driven by the button.
 */
package com.galmeto.kkcommon.activity;

import android.view.View;

import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;

class TitleBackClickListener implements View.OnClickListener{
    final BaseActivity activity;

    TitleBackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((BaseActivityCallback)activity.callback).backPressed.set(true);
        activity.onBackPressed();
    }
}
