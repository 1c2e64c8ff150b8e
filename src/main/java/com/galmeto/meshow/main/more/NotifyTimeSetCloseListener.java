/*
 * Close-button handler that casts the activity's callback to BaseActivityCallback, sets its
 * backPressed flag, runs onBackPressed, then finishes the activity, in that order.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

class NotifyTimeSetCloseListener implements View.OnClickListener
{
    final NotifyTimeSetActivity activity;

    NotifyTimeSetCloseListener(NotifyTimeSetActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        ((com.galmeto.kkcommon.activity.callback.BaseActivityCallback) activity.callback).backPressed.set(true);
        activity.onBackPressed();
        activity.finish();
    }
}
