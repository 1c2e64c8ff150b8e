/*
 * Inserts the trimmed clipboard text into the chat input when the paste item is tapped, then
 * dismisses the menu.
 */
package com.galmeto.meshow.im;

import android.view.View;

class PasteItemClickListener implements View.OnClickListener {
    LongClickPasteListener owner;
    PastePopupMenu dialog;

    PasteItemClickListener(LongClickPasteListener owner, PastePopupMenu dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The clipboard is read again at tap time, so the pasted text is whatever it holds then.
        String cmt = owner.clipboard.getText().toString().trim();
        // With the caret at the end the text is appended. Otherwise it replaces the selection;
        // e.g. "hello" with "ell" selected and "EY" pasted gives "hEYo", caret after "EY".
        if (owner.owner.inputEdit.getSelectionStart() == owner.owner.inputEdit.getText().length()) {
            owner.owner.inputEdit.append(cmt);
        } else {
            int start = owner.owner.inputEdit.getSelectionStart();
            owner.owner.inputEdit.setText(owner.owner.inputEdit.getText().subSequence(0, start) + cmt
                    + owner.owner.inputEdit.getText().subSequence(owner.owner.inputEdit.getSelectionEnd(), owner.owner.inputEdit.getText().length()));
            owner.owner.inputEdit.setSelection(start + cmt.length());
        }
        dialog.dismiss();

    }
}
