/*
 * After each edit of GroupApplyJoin's inputEdit, refreshes two views from the field's current
 * length. It keeps no state, so repeated calls are harmless.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Apply reason field of the group join request: the counter shows the length against the same
 * 40-character limit the group texts use, and the clear icon shows while there is text.
 */
class ApplyReasonTextWatcher implements TextWatcher {
    final GroupApplyJoin activity;

    ApplyReasonTextWatcher(GroupApplyJoin activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads inputEdit rather than s, and the limit is only shown here: 12 characters gives
        // "12/40".
        activity.numberText.setText(activity.inputEdit.length() + "/40");
        // Uses GONE rather than INVISIBLE, so the icon takes no space while the field is empty.
        activity.clearButton.setVisibility(activity.inputEdit.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
