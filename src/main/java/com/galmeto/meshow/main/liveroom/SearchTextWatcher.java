/*
 * Shows the search field's clear button only while the field holds text, checking after each edit;
 * the before-change and on-change callbacks do nothing.
 */
package com.galmeto.meshow.main.liveroom;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final RoomSearch search;
    
    SearchTextWatcher (RoomSearch search) {
        this.search = search;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The length is read from searchEdit, not from the Editable passed in, so the button
        // follows that field whichever field this watcher is attached to.
        int length = search.searchEdit.getText().length();
        if (length <= 0) {
            search.clearButton.setVisibility(View.GONE);
        } else {
            search.clearButton.setVisibility(View.VISIBLE);
        }
    }
}
