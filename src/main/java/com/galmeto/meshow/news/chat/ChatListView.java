/*
 * A ListView that scrolls to its last row 200 ms after a layout pass leaves its bottom edge higher
 * than the one it first recorded. The selection goes through a handler that reaches the view only
 * by a weak reference, so a pending message does not keep the view reachable.
 */
package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galmeto.kkcommon.util.LogUtils2;

import java.lang.ref.WeakReference;

/**
 * 动态重新适配列表位置
 * 当列表高度变小时，显示在最后一项
 */
public class ChatListView extends ListView {

    private static final String TAG = ChatListView.class.getSimpleName();

    private ChatListHandler handler = new ChatListHandler(this);
    /**
     * Bottom edge from the first changed layout; it then stays fixed, because it is only written
     * while still zero or when b equals it.
     */
    private int lastBottom;

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LogUtils2.info(TAG, "onLayout:"+changed + " , " + l+","+t+","+r+","+b + "    -> " + lastBottom);

        if(changed) {
            // Only a shrink acts: with lastBottom 1200, b 800 schedules setSelection(count - 1),
            // while b 1400 does nothing.
            if(lastBottom != 0 && lastBottom != b){
                if(b < lastBottom) {
                    ListAdapter listAdapter = getAdapter();
                    if (listAdapter != null) {
                        int count = listAdapter.getCount();
                        LogUtils2.info(TAG, "count = " + count);
                        Message msg = handler.obtainMessage(1);
                        // An empty adapter gives arg1 of -1.
                        msg.arg1 = count-1;
                        handler.sendMessageDelayed(msg, 200);
                    }
                }
            }else {
                lastBottom = b;
            }
        }
    }

    private static class ChatListHandler extends Handler{

        private WeakReference<ChatListView> viewRef;

        public ChatListHandler(ChatListView view) {
            viewRef = new WeakReference<ChatListView>(view);
        }

        /**
         * Overriding dispatchMessage instead of handleMessage means a callback set on the message
         * is not run; what 1 selects position arg1 only while the view is still alive.
         */
        public void dispatchMessage(Message msg) {
            ChatListView view = viewRef.get();
            if(view != null) {
                switch (msg.what){
                    case 1:
                        view.setSelection(msg.arg1);
                        break;

                    default:
                        break;
                }
            }
        }
    }
}
