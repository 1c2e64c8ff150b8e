/*
 * Detects the soft keyboard on each global layout by comparing the root view height with the
 * visible window frame. The gap goes into hiddenFlag, the last open height into keyboardHeight,
 * and the open state into isStealth. On open, it shows the chat bar and passes the height to imPop
 * or chatBar. On close, it restores the chat layout only on tab 0.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;

import com.galmeto.kkcommon.util.LogUtils2;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final /* synthetic */ AbstractRoomFragment activity;

    KeyboardLayoutListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    /**
     * listen keyboard height change
     */
    @Override
    public void onGlobalLayout() {
        // Nothing is measured while the handler is null or isLogEnabled returns false.
        if (activity.handler != null && activity.isLogEnabled()) {
            activity.rootLayout.getWindowVisibleDisplayFrame(activity.hitRect);
            int height = activity.rootLayout.getRootView().getHeight();

            activity.hiddenFlag = height - activity.hitRect.bottom;
            // A gap above 15 percent of the root height counts as open. For example, a 2000 px
            // root with the frame bottom at 1200 gives a gap of 800, which is above 300.
            if (activity.hiddenFlag > height * 0.15) {
                // Repeated layouts with the same open height are skipped, so the open handling
                // runs once per height.
                if (activity.isStealth
                        && activity.hiddenFlag == activity.keyboardHeight) {
                    return;
                }
                LogUtils2.debug("hsw",
                        "keyboard height=" + activity.hiddenFlag);
                // keybord open
                activity.keyboardHeight = activity.hiddenFlag;
                activity.isStealth = true;
                activity.sendShowChatBar();
                if (activity.isChatShown()) {
                    activity.imPop.onKeyboardChanged(true, activity.hiddenFlag);
                    if (activity.chatContentLayout != null) {
                        activity.chatContentLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (activity.chatBar != null) {
                        activity.chatBar.onKeyboardShown();
                    }
                    if (activity.chatContentLayout != null) {
                        Message obtain = activity.handler
                                .obtainMessage(792);
                        obtain.arg1 = 1;
                        obtain.sendToTarget();
                    }
                }
            } else { // keyboard close
                // A close is ignored when no open was recorded.
                if (!activity.isStealth)
                    return;

                if (activity.isChatShown()) {
                    activity.imPop.onKeyboardChanged(false, 0);
                    activity.isStealth = false;
                } else {
                    // With the chat panel hidden, a close resets state only on tab 0. On other
                    // tabs, isStealth stays true.
                    if (activity.currentTab == 0) {
                        if (activity.chatContentLayout != null) {
                            activity.handler
                                    .sendEmptyMessage(793);
                        }
                        activity.isStealth = false;
                        activity.keyboardHeight = 0;
                        if (activity.chatBar != null) {
                            // If the chat bar's panel is up, only its keyboard flag is cleared and
                            // the panel stays. Otherwise the bar is hidden as well.
                            if (activity.chatBar.isPanelShown()) {
                                activity.chatBar.setKeyboardShown(false);
                            } else {
                                activity.chatBar.onKeyboardHidden();
                                activity.sendHideChatBar();
                            }
                        }
                        activity.updateLayoutOffset(0);
                    }
                }
            }

        }
    }

}
