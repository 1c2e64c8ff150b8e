/*
 * Detects a double tap on a text chat row by timing successive ACTION_DOWN events, then passes the
 * row's current text to its double-tap listener. It always returns false, so the touch is never
 * consumed and click and long-click handling on the same view still run.
 */
package com.galmeto.meshow.news.chat;

import android.view.MotionEvent;
import android.view.View;

class DoubleTapTouchListener implements View.OnTouchListener {
    private long lastTapTime = 0;
    final TextChatItem owner;

    DoubleTapTouchListener(TextChatItem owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //聊天窗口双击见txt
                if(null != owner.doubleTapListener && null != owner.textView){
                    long now = System.currentTimeMillis();
                    // Downs more than 300 ms apart start a new pair. For example, downs at 1000
                    // and 1250 ms fire the listener, and resetting lastTapTime to 0 makes a third
                    // quick down start over.
                    if(now - lastTapTime > 300) {
                        lastTapTime = now;
                    } else{
                        lastTapTime = 0;
                        owner.doubleTapListener.onDoubleTap(owner.textView.getText());
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }
}
