/*
 * Performs EmoTabBar's delayed tab scroll. Message 5 scrolls the strip to the left edge of the tab
 * whose index is in arg1, and other messages are ignored.
 */
package com.galmeto.meshow.news.chat;

import android.os.Handler;
import android.os.Message;

class TabScrollHandler extends Handler {
    final EmoTabBar tabBar;

    TabScrollHandler(EmoTabBar tabBar) {
        super();
        this.tabBar = tabBar;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 5:
            tabBar.tabScroll.smoothScrollTo(tabBar.tabLayout.getChildAt(msg.arg1).getLeft(), 0);
            break;
        }
    }
}
