/*
 * Intercepts touches on the comment input while the keyboard is hidden and decides, from the app's
 * login state, whether to show the disabled-comment dialog or the input panel.
 */
package com.galmeto.meshow.widget;

import android.view.MotionEvent;
import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppSettings;

class AddCommentTouchListener implements View.OnTouchListener {
    final AddCommentView addCommentView;

    AddCommentTouchListener(AddCommentView addCommentView) {
        this.addCommentView = addCommentView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Returning false while the keyboard is up lets the edit box handle the touch itself, for
        // example to move the cursor.
        if (addCommentView.keyboardShown) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // With login state 0 the dialog is shown and focus still goes to the edit field,
                // so it is ready if commenting is allowed later.
                if (AppSettings.getInstance().getConfig()
                        .getLoginState() == 0) {
                    addCommentView.showDisabledDialog(addCommentView.context);
                    addCommentView.requestEditFocus();
                } else {
                    addCommentView.showInputPanel();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The keyboard is toggled on release only for login state 1. With state 0, or any
                // other value, it stays as it was.
                if (AppSettings.getInstance().getConfig()
                        .getLoginState() == 1) {
                    CommonUtils.toggleKeyboard(addCommentView.getContext());
                }
                break;
        }
        // Every touch is consumed while the keyboard is hidden, including moves and cancels, so
        // the default touch handling of the edit box never runs.
        return true;
    }
}
