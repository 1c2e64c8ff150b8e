/*
 * Click handler that empties the text field held by its EditDeleteButton, so any watchers on that
 * field see an empty text.
 */
package com.galmeto.meshow.util.widget;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {

    ClearTextClickListener(EditDeleteButton editDeleteButton) {
        super();
        this.button = editDeleteButton;
    }

    final EditDeleteButton button;

    @Override
    public void onClick(View v) {
        button.editText.setText("");
    }
}
