/*
 * Forwards touches on the input to chatView.onInputTouch, whose return value decides whether the
 * touch is consumed.
 */
package com.galmeto.bangim.app.common.view;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
        final BaseChatView chatView;

        TouchListener(BaseChatView chatView) {
            this.chatView = chatView;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return chatView.onInputTouch(v, event);
        }
    }
