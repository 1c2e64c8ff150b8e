/*
 * After each edit of the publish dialog's topic input, sets its right drawable from the saved
 * array only when text is present, and always keeps the left one.
 */
package com.galmeto.meshow.util.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Topic input of the publish dialog: the clear (right) drawable saved when the popup was built
 * shows only while some text is typed.
 */
class TopicInputWatcher implements TextWatcher {

    TopicInputWatcher(PublishDialog dialog) {
        super();
        this.dialog = dialog;
    }

    final PublishDialog dialog;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With no saved drawables there is nothing to restore, so the input is left unchanged.
        if (dialog.compoundDrawables == null) {
            return;
        }
        // Index 0 is the left drawable and 2 the right; top and bottom are cleared.
        // setCompoundDrawables draws each drawable with the bounds it already carries.
        dialog.topicInput.setCompoundDrawables(dialog.compoundDrawables[0], null,
                TextUtils.isEmpty(s) ? null : dialog.compoundDrawables[2], null);
    }
}
