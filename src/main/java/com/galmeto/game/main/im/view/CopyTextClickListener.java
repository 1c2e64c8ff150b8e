/*
 * Copies a message's text to the clipboard, confirms it with a toast and closes the copy menu.
 */
package com.galmeto.game.main.im.view;

import android.view.View;
import android.widget.Toast;

import com.galmeto.bangim.app.common.ImUtils;
import com.tencent.tmgp.meshow.R;

class CopyTextClickListener implements View.OnClickListener {
    final CopyMenuDialog dialog;
    final String text;

    CopyTextClickListener(CopyMenuDialog dialog, String text) {
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        // The dialog's stored context is used for both the clipboard and the toast.
        ImUtils.copyToClipboard(dialog.context, text);
        Toast.makeText(dialog.context, R.string.kk_bang_im_copy_success, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
