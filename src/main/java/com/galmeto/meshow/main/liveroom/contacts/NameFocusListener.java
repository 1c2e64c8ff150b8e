/*
 * Shows the name clear icon only while GroupCreate's name field has focus and holds at least one
 * character. Losing focus hides the icon whatever the text.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;
import android.widget.ImageView;

class NameFocusListener implements View.OnFocusChangeListener {
    final GroupCreate activity;
    final ImageView clearIcon;

    NameFocusListener(GroupCreate activity, ImageView clearIcon) {
        this.activity = activity;
        this.clearIcon = clearIcon;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (this.activity.nameEdit.length() > 0) {
                this.clearIcon.setVisibility(View.VISIBLE);
            } else {
                this.clearIcon.setVisibility(View.GONE);
            }
        } else {
            this.clearIcon.setVisibility(View.GONE);
        }
    }
}
