/*
 * Shows the delete button whenever the watched text is non-empty and hides it once the text is
 * empty. The check runs only after each change completes.
 */
package com.galmeto.meshow.util.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class DeleteButtonVisibilityWatcher implements TextWatcher {

    DeleteButtonVisibilityWatcher(EditDeleteButton editDeleteButton) {
        super();
        this.button = editDeleteButton;
    }

    final EditDeleteButton button;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            button.deleteButton.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE also frees the button's space in the layout.
            button.deleteButton.setVisibility(View.GONE);
        }
    }
}
