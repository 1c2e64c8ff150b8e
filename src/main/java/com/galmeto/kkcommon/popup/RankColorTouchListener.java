/*
 * Touch feedback for a RankColorPop row: a press or move gives the row a light background, a
 * release or cancel makes it transparent again, and each action code is logged at verbose level.
 * Returning false leaves the event unconsumed, so the row's own click handling still runs.
 */
package com.galmeto.kkcommon.popup;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.LogUtils2;

class RankColorTouchListener implements View.OnTouchListener {
    final RankColorPop.ColorAdapter owner;
    final TextView textView;

    RankColorTouchListener(RankColorPop.ColorAdapter owner, TextView textView) {
        this.owner = owner;
        this.textView = textView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        LogUtils2.verbose(RankColorPop.TAG, "getAction " + action);
        // The raw action is compared, so other actions, such as a second pointer going down, leave
        // the background unchanged.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                textView.setBackgroundResource(R.color.kk_f7f7f7);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                textView.setBackgroundResource(android.R.color.transparent);
                break;
            default:
                break;
        }
        return false;
    }
}
