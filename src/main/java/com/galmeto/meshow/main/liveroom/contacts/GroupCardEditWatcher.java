/*
 * Keeps the edit dialog's counter, clear icon and save button in step with its input after each
 * change. The dialog's editType picks the rules.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class GroupCardEditWatcher implements TextWatcher {
    final GroupCardEditDialog editor;

    GroupCardEditWatcher(GroupCardEditDialog editor) {
        this.editor = editor;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only descriptions show a counter, so 7 characters gives "7/40".
        if (editor.editType == 1) {
            editor.countView.setText(String.valueOf(editor.inputEdit.length()) + "/40");
        }

        // Empty input disables saving and hides the clear icon for every type.
        if (editor.inputEdit.length() == 0) {
            editor.confirmButton.setEnabled(false);
            editor.clearIcon.setVisibility(View.GONE);

        } else {
            editor.clearIcon.setVisibility(View.VISIBLE);
            // The minimum lengths are 3 for a name and 2 for a nickname, so a 2-character name
            // stays disabled while a 2-character nickname can be saved. Lengths are counted before
            // trimming: a nickname of "  a" passes here, but SaveClickListener trims it to "a" and
            // rejects it.
            if (editor.editType == 0) {
                if (editor.inputEdit.getText().length() >= 3) {
                    editor.confirmButton.setEnabled(true);
                } else {
                    editor.confirmButton.setEnabled(false);
                }
            } else if (editor.editType == 2) {
                if (editor.inputEdit.getText().length() >= 2) {
                    editor.confirmButton.setEnabled(true);
                } else {
                    editor.confirmButton.setEnabled(false);
                }
            } else if (editor.editType == 1) {
                if (editor.inputEdit.getText().length() >= 0) {
                    editor.confirmButton.setEnabled(true);
                } else {
                    editor.confirmButton.setEnabled(false);
                }
            }
        }
    }
}
