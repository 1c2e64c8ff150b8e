package com.galmeto.meshow.dynamic;

import android.view.View;

/**
 * Title bar back button of the dynamics list: closes it.
 */
class MyDynamicBackClickListener implements View.OnClickListener {
    final MyDynamicActivity activity;

    MyDynamicBackClickListener(MyDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
