/*
 * Recomputes GroupCreate's form state after every edit to the description. It updates the create
 * button, the character counter and the description clear icon.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

class DescTextWatcher implements TextWatcher {
    final GroupCreate activity;
    final ImageView clearIcon;

    DescTextWatcher(GroupCreate activity, ImageView clearIcon) {
        this.activity = activity;
        this.clearIcon = clearIcon;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Saving needs both fields: a non-empty description and a name of at least 3 characters.
        // NameTextWatcher applies the same rule from the name side, so an edit to either field
        // keeps the button current.
        if (this.activity.descEdit.length() > 0 && this.activity.nameEdit.length() >= 3) {
            this.activity.createButton.setEnabled(true);
        } else {
            this.activity.createButton.setEnabled(false);
        }
        // The counter shows the current length over 40, so 12 characters gives "12/40"; 40 here is
        // only display text and this class enforces no limit.
        this.activity.lengthLimitText.setText(this.activity.descEdit.length() + "/40");
        if (this.activity.descEdit.length() > 0) {
            this.clearIcon.setVisibility(View.VISIBLE);
        } else {
            this.clearIcon.setVisibility(View.GONE);
        }
    }
}
