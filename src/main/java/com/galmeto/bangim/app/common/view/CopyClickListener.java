/*
 * Handles the Copy action of the message popup menu. It shows a copy-success toast, puts the
 * message's content on the clipboard through ImUtils, then dismisses the popup. It uses the
 * adapter only for its Context.
 */
package com.galmeto.bangim.app.common.view;

import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.bangim.app.common.popup.PopMenuDialog;
import com.galmeto.bangim.message.Message2;
import com.galmeto.kkcommon.util.CommonUtils;

class CopyClickListener implements View.OnClickListener {
    final BaseMessageAdapter adapter;
    final Message2 message;
    final PopMenuDialog popup;

    CopyClickListener(BaseMessageAdapter adapter, Message2 message, PopMenuDialog popup) {
        this.adapter = adapter;
        this.message = message;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.showShortToastRes(adapter.context, R.string.kk_im_copy_success);
        ImUtils.copyToClipboard(adapter.context, message.getContent());
        popup.dismiss();
    }
}
