/*
 * Shows the description clear icon only while GroupCreate's description field has focus and holds
 * at least one character. Losing focus hides the icon whatever the text, so an unfocused field
 * shows no icon after a focus change.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;
import android.widget.ImageView;

class DescFocusListener implements View.OnFocusChangeListener {
    final GroupCreate activity;
    final ImageView clearIcon;

    DescFocusListener(GroupCreate activity, ImageView clearIcon) {
        this.activity = activity;
        this.clearIcon = clearIcon;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (this.activity.descEdit.length() > 0) {
                this.clearIcon.setVisibility(View.VISIBLE);
            } else {
                this.clearIcon.setVisibility(View.GONE);
            }
        } else {
            this.clearIcon.setVisibility(View.GONE);
        }
    }
}
