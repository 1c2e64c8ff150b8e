/*
 * Shows a paste menu over the chat input's parent when the input is long-pressed and the clipboard
 * holds non-blank text. Whitespace-only text counts as empty, matching the trimmed text that is
 * pasted. Returning false leaves the long press unconsumed, so the input's own handling still
 * runs.
 */
package com.galmeto.meshow.im;

import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;

class LongClickPasteListener implements View.OnLongClickListener {
    ClipboardManager clipboard;
    ImDetailView owner;

    LongClickPasteListener(ImDetailView owner, ClipboardManager clipboard) {
        this.owner = owner;
        this.clipboard = clipboard;
    }

    @Override
    public boolean onLongClick(View v) {
        final PastePopupMenu dialog;
        dialog = new PastePopupMenu(owner.context);
        if (clipboard.getText() != null && !TextUtils.isEmpty(clipboard.getText().toString().trim())) {
            dialog.showAt((View) owner.inputEdit.getParent(), new PasteItemClickListener(this, dialog));
        }


        return false;
    }
}
