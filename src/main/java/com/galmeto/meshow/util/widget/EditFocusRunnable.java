/*
 * Posted after a plain tap on the content editor. It focuses the editor, first moving the cursor
 * to the end if the editor lacked focus or holds two characters or fewer.
 */
package com.galmeto.meshow.util.widget;

class EditFocusRunnable implements Runnable {

    EditFocusRunnable(ContentViewClickListener superP) {
        parent = superP;
    }

    final ContentViewClickListener parent;

    @Override
    public void run() {
        if (!parent.publishDialog.contentEdit.hasFocus() || parent.publishDialog.contentEdit.length() <= 2)
            parent.publishDialog.contentEdit.setSelection(parent.publishDialog.contentEdit.getText().length());
        parent.publishDialog.contentEdit.requestFocus();
    }
}
