/*
 * Text watcher for EditInputLayout that runs after each edit. It shows the clear button only while
 * there is text and writes length/max into the counter view.
 */
package com.galmeto.kkcommon.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 文字计数器
 *
 */
class EditCounterWatcher implements TextWatcher {

    final EditInputLayout layout;

    EditCounterWatcher(EditInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0)
            layout.clearButton.setVisibility(View.VISIBLE);
        else
            layout.clearButton.setVisibility(View.GONE);

        // Example: with 12 characters and maxLength 140 it shows 12/140 and the clear button;
        // deleting everything shows 0/140 and hides the button.
        layout.counterView.setText(s.length() + "/" + layout.maxLength);
    }
}
