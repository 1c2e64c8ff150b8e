/*
 * Recomputes the create button and the name clear icon after every edit to GroupCreate's name
 * field.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

class NameTextWatcher implements TextWatcher {
    final GroupCreate activity;
    final ImageView clearIcon;

    NameTextWatcher(GroupCreate activity, ImageView clearIcon) {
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
        // Saving needs a name of at least 3 characters and a non-empty description. For example, a
        // name of "ab" stays disabled with any description, while "abc" with a description of "x"
        // enables the button.
        if (this.activity.nameEdit.getText().length() >= 3 && this.activity.descEdit.length() > 0) {
            this.activity.createButton.setEnabled(true);
        } else {
            this.activity.createButton.setEnabled(false);
        }
        if (this.activity.nameEdit.length() > 0) {
            this.clearIcon.setVisibility(View.VISIBLE);
        } else {
            this.clearIcon.setVisibility(View.GONE);
        }
    }
}
