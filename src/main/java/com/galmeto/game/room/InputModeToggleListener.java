/*
 * Switches the popup between typing and hot-word picking. In keyboard mode it shows the list and
 * hides the keyboard; otherwise it hides the list and toggles the keyboard back. The toggle icon
 * and inputMode are updated to match.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class InputModeToggleListener implements View.OnClickListener {
    final ChatInputPopup popup;

    InputModeToggleListener(ChatInputPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if(popup.interceptor != null && !popup.interceptor.handle()){
            return;
        }
        InputMethodManager mgr;

        // A null inputMode, as before getView runs, falls into the else branch and is treated as
        // hot-word mode.
        if (popup.inputMode == ChatInputPopup.InputMode.keyBoard) {
            // With an unknown height the container itself was hidden, so the container is shown;
            // otherwise the container is already visible and only the list needs showing.
            if (popup.keyboardHeightUnknown) {
                popup.listLayout.setVisibility(View.VISIBLE);
            } else {
                popup.listView.setVisibility(View.VISIBLE);
            }

            mgr = (InputMethodManager) popup.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != mgr)
                mgr.hideSoftInputFromWindow(popup.editContent.getWindowToken(), 0);

            popup.toggleButton.setBackgroundResource(R.drawable.kk_room_chat_pop_keyboard);
            popup.inputMode = ChatInputPopup.InputMode.hotWord;
        } else { // move to key board
            if (popup.keyboardHeightUnknown) {
                popup.listLayout.setVisibility(View.GONE);
            } else {
                popup.listView.setVisibility(View.GONE);
            }
            mgr = (InputMethodManager) popup.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != mgr)
                mgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            popup.toggleButton.setBackgroundResource(R.drawable.kk_room_chat_pop_hotword);
            popup.inputMode = ChatInputPopup.InputMode.keyBoard;
        }
    }
}
