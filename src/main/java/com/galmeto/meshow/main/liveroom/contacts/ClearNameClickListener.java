/*
 * Empties GroupCreate's name field when clicked; setText(null) leaves the EditText holding empty
 * text rather than a null value.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

class ClearNameClickListener implements View.OnClickListener {
    final GroupCreate activity;

    ClearNameClickListener(GroupCreate activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.nameEdit.setText(null);
    }
}
