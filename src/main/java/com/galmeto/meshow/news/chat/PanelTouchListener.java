/*
 * Any touch on the attached view hides the emo and function views; returning false leaves the
 * event unconsumed for the view's normal handling.
 */
package com.galmeto.meshow.news.chat;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener implements View.OnTouchListener {
    final ChatInputView panel;

    PanelTouchListener(ChatInputView chatInputView) {
        this.panel = chatInputView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.panel.hideEmoView();
        this.panel.hideFunctionView(false);
        return false;
    }
}
