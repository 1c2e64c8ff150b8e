/*
 * After each edit of the comment text, gives the delete and add buttons of AddCommentView the same
 * visibility.
 */
package com.galmeto.meshow.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the delete and send buttons of the comment input only while some text is typed.
 */
class CommentTextWatcher implements TextWatcher {
    final AddCommentView view;

    CommentTextWatcher(AddCommentView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE rather than INVISIBLE, so with empty input the buttons give up their space as well;
        // whitespace counts as text.
        int visibility = TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE;
        view.deleteButton.setVisibility(visibility);
        view.addButton.setVisibility(visibility);
    }
}
