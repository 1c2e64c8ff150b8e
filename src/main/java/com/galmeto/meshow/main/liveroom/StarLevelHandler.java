/*
 * Drives the loading state of four list panels on StarLevelActivity from messages. message.what
 * picks the phase and message.arg2 picks the panel, with 24, 28, 25 and 26 mapped to the first,
 * second, third and fourth list. Each phase swaps the panel's list view against its loading view
 * and passes message.arg1 to that panel's progress bar. The handler writes straight into the
 * activity's fields, so those views must exist before any message is dispatched.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;
import android.os.Handler;
import android.os.Message;

import com.galmeto.kkcommon.util.LogUtils2;

class StarLevelHandler extends Handler
{
    /**
     * The activity whose panel views are toggled; StarLevelRetryClickListener also reaches the
     * activity through this field to ask for data again.
     */
    final StarLevelActivity activity;

    StarLevelHandler(StarLevelActivity starlevelactivity)
    {
        activity = starlevelactivity;
    }

    // what: 1 = loading, 2 = loaded, 3 = load failed; arg2 selects the list
    public void dispatchMessage(Message message)
    {
        // Because dispatchMessage itself is overridden, every message sent to this handler lands
        // in this switch, including a posted Runnable, whose what of 0 ends in the default branch;
        // only what, arg1 and arg2 are read.
        switch(message.what)
        {
        case 1:
            // An arg2 matching none of the four panel codes falls through every branch, and the
            // message changes nothing.
            int j = message.arg2;
            if(j == 24)
            {
                // Content is hidden while the
                // loading layout is shown.
                activity.firstListView.setVisibility(View.GONE);
                activity.firstLoadingView.setVisibility(View.VISIBLE);
                activity.firstProgressBar.setLoadingView(message.arg1);
            } else
            if(j == 28)
            {
                activity.secondListView.setVisibility(View.GONE);
                activity.secondLoadingView.setVisibility(View.VISIBLE);
                activity.secondProgressBar.setLoadingView(message.arg1);
            } else
            if(j == 25)
            {
                activity.thirdListView.setVisibility(View.GONE);
                activity.thirdLoadingView.setVisibility(View.VISIBLE);
                activity.thirdProgressBar.setLoadingView(message.arg1);
            } else
            if(j == 26)
            {
                activity.fourthListView.setVisibility(View.GONE);
                activity.fourthLoadingView.setVisibility(View.VISIBLE);
                activity.fourthProgressBar.setLoadingView(message.arg1);
            }
            break;

        case 2:
            int k = message.arg2;
            if(k == 24)
            {
                // The loaded phase mirrors the loading phase: the loading layout is hidden, the
                // list is shown and the progress indicator is cleared.
                activity.firstLoadingView.setVisibility(View.GONE);
                activity.firstListView.setVisibility(View.VISIBLE);
                activity.firstProgressBar.hideLoading();
            } else
            if(k == 28)
            {
                activity.secondLoadingView.setVisibility(View.GONE);
                activity.secondListView.setVisibility(View.VISIBLE);
                activity.secondProgressBar.hideLoading();
            } else
            if(k == 25)
            {
                activity.thirdLoadingView.setVisibility(View.GONE);
                activity.thirdListView.setVisibility(View.VISIBLE);
                activity.thirdProgressBar.hideLoading();
            } else
            if(k == 26)
            {
                activity.fourthLoadingView.setVisibility(View.GONE);
                activity.fourthListView.setVisibility(View.VISIBLE);
                activity.fourthProgressBar.hideLoading();
            }
            break;

        case 3:
            int l = message.arg2;
            if(l == 24)
            {
                activity.firstListView.setVisibility(View.GONE);
                activity.firstLoadingView.setVisibility(View.VISIBLE);
                activity.firstProgressBar.setRetryView(message.arg1);
                // The retry listener keeps this handler and the panel code, so a click on the
                // first panel calls activity.requestTabData(24).
                activity.firstProgressBar.setRetryClickListener(new StarLevelRetryClickListener(this, l));
            } else
            if(l == 28)
            {
                activity.secondListView.setVisibility(View.GONE);
                activity.secondLoadingView.setVisibility(View.VISIBLE);
                activity.secondProgressBar.setRetryView(message.arg1);
                // Each of the other panels gets its own listener class, each built with this
                // handler and the panel code.
                activity.secondProgressBar.setRetryClickListener(new RoomItemClickListenerA(this, l));
            } else
            if(l == 25)
            {
                activity.thirdListView.setVisibility(View.GONE);
                activity.thirdLoadingView.setVisibility(View.VISIBLE);
                activity.thirdProgressBar.setRetryView(message.arg1);
                activity.thirdProgressBar.setRetryClickListener(new RoomItemClickListenerB(this, l));
            } else
            if(l == 26)
            {
                activity.fourthListView.setVisibility(View.GONE);
                activity.fourthLoadingView.setVisibility(View.VISIBLE);
                activity.fourthProgressBar.setRetryView(message.arg1);
                activity.fourthProgressBar.setRetryClickListener(new RoomItemClickListenerC(this, l));
            }
            break;

        default:
            // Reached for any what other than 1 to 3; it only logs a warning and leaves all panels
            // as they were.
            LogUtils2.warn(activity.TAG, "undefine msg type");
            break;
        }
    }
}
