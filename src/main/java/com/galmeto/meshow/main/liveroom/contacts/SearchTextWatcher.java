/*
 * Keeps the GroupSearch controls in step with the input: after each edit, non-empty text shows the
 * clear button and enables search, while empty text hides the clear button and disables search.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索输入框监听器
 */

class SearchTextWatcher implements TextWatcher {

    final GroupSearch activity;

    SearchTextWatcher(GroupSearch owner){
        activity = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This reads searchEdit rather than s, so the watcher only suits that field.
        if (activity.searchEdit.getText().length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.searchButton.setEnabled(true);
        } else {
            activity.searchButton.setEnabled(false);
            activity.clearButton.setVisibility(View.INVISIBLE);
        }
    }
}
