/*
 * Empties GroupCreate's description field when clicked; setText(null) leaves the EditText holding
 * empty text rather than a null value.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

class ClearDescClickListener implements View.OnClickListener {
    final GroupCreate activity;

    ClearDescClickListener(GroupCreate activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.descEdit.setText(null);
    }
}
