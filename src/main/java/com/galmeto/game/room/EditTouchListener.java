/*
 * When the edit field is touched, switches the popup back to keyboard mode. It hides the hot-word
 * list as getView does and restores the hot-word toggle icon. It returns false so the EditText
 * still handles the touch itself.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.view.MotionEvent;
import android.view.View;

class EditTouchListener implements View.OnTouchListener {
    final ChatInputPopup popup;

    EditTouchListener(ChatInputPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch, so a refusing interceptor keeps the edit field from
        // taking focus or opening the keyboard.
        if (popup.interceptor != null && !popup.interceptor.handle())
            return true;

        if (popup.keyboardHeightUnknown) {
            popup.listLayout.setVisibility(View.GONE);
        } else {
            popup.listLayout.setVisibility(View.VISIBLE);
            popup.listView.setVisibility(View.GONE);
        }

        popup.toggleButton.setBackgroundResource(R.drawable.kk_room_chat_pop_hotword);
        popup.inputMode = ChatInputPopup.InputMode.keyBoard;
        return false;
    }
}
