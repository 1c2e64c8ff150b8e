/*
 * Empties the GroupCardEditDialog input on click. The dialog registers this on its clear icon, and
 * the text change then runs GroupCardEditWatcher, which disables saving.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {
    final GroupCardEditDialog editor;

    ClearInputClickListener(GroupCardEditDialog editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View view) {
        editor.inputEdit.setText(null);
    }
}
