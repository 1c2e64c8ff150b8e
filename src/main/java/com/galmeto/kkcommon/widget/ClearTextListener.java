/*
 * Click listener that empties the layout's edit text; setting empty text also notifies any text
 * watchers on it.
 */
package com.galmeto.kkcommon.widget;

import android.view.View;

class ClearTextListener implements View.OnClickListener {

    final EditInputLayout layout;

    ClearTextListener(EditInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.editText.setText("");
    }
}
