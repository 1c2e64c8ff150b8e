/*
 * Handles the delayed messages from ChatInputPopup on the looper it was created on. Code 1
 * measures the soft keyboard height once and saves a positive result to GamePreferences. Code 3
 * refreshes the hot-word adapter from the shared list. Code 1 reads popup.rootView, so it must
 * arrive after getView has set it.
 */
package com.galmeto.game.room;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

class PopupHandler2 extends Handler {
    final ChatInputPopup popup;

    PopupHandler2(ChatInputPopup popup) {
        this.popup = popup;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // keyboard height = shorter screen side minus the bottom of the visible frame
                if (popup.keyboardHeight <= 0) {
                    // Example in landscape 1920x1080: the shorter side is 1080. If the keyboard
                    // leaves the visible frame ending at 480, the height is 600 and is saved; with
                    // no keyboard the bottom is 1080 and the result 0 is not saved.
                    Rect r = new Rect();
                    popup.rootView.getWindowVisibleDisplayFrame(r);
                    int screenHeight = Math.min(popup.context.getResources()
                                    .getDisplayMetrics().heightPixels,
                            popup.context.getResources()
                                    .getDisplayMetrics().widthPixels);
                    LogUtils2.info(ChatInputPopup.TAG, "screenHeight: " + screenHeight);
                    LogUtils2.info(ChatInputPopup.TAG, "r.bottom: "
                            + r.bottom);

                    popup.keyboardHeight = screenHeight
                            - r.bottom;

                    LogUtils2.debug(ChatInputPopup.TAG, "keyboardHeight: "
                            + popup.keyboardHeight);
                    // Only the stored preference and this field change; keyboardHeightUnknown
                    // keeps its value from construction.
                    if (popup.keyboardHeight > 0) {
                        GamePreferences.getInstance().setKeyboardHeight(popup.keyboardHeight);
                    }
                }

                LogUtils2.info(ChatInputPopup.TAG, "keyboardHeight: "
                        + popup.keyboardHeight);
                break;
            case 3:
                // The type check decides whether to refresh, but the adapter reloads from the
                // static ChatInputPopup.hotWords.
                if (msg.obj != null && msg.obj instanceof ArrayList) {
                    ArrayList<String> tmpWords = (ArrayList<String>) msg.obj;
                    popup.adapter.updateWords(ChatInputPopup.hotWords);
                }
                break;
            default:
                break;
        }
    }	


}
