/*
 * Keeps SearchActivity's clear and search buttons in step with whether the input box holds text.
 */
package com.galmeto.meshow.main.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Reads the text as it was before the change; the same check in afterTextChanged then sets
        // the final state. When the last character is deleted, this sees length 1 and shows both
        // buttons, and afterwards length 0 hides clear and disables search.
        if (activity.searchEdit.getText().length() <= 0) {
            activity.clearButton.setVisibility(View.GONE);
            activity.searchButton.setEnabled(false);

        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.searchButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.searchEdit.getText().length() <= 0) {
            activity.clearButton.setVisibility(View.GONE);
            activity.searchButton.setEnabled(false);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.searchButton.setEnabled(true);
        }
    }
}
