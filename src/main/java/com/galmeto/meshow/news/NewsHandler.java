/*
 * Handler that redraws the adapter's views when it receives message code 1; it ignores every other
 * code.
 */
package com.galmeto.meshow.news;

import android.os.Handler;
import android.os.Message;

class NewsHandler extends Handler {
    final NewsAdapter fragment;

    NewsHandler(NewsAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.notifyDataSetChanged();
                break;
        }
    }
}
