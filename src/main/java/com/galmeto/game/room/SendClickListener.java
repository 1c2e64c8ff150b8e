/*
 * Sends the trimmed contents of the edit field to the WordSelectListener. It stops first if the
 * interceptor refuses, or if the guard's handle() returns true. For empty input it shows a short
 * toast instead.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

class SendClickListener implements View.OnClickListener {
    final ChatInputPopup popup;

    SendClickListener(ChatInputPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if(popup.interceptor != null && !popup.interceptor.handle()){
            return;
        }
        // The guard blocks on true, the opposite of the interceptor, which blocks on false.
        if(popup.guard != null && popup.guard.handle()) {
            return;
        }
        // Trimming makes whitespace-only input count as empty, so "  " triggers the toast and
        // sends nothing.
        String storeContent = popup.editContent.getText().toString().trim();

        if (!TextUtils.isEmpty(storeContent) && null != popup.sendListener) {
            popup.sendListener.onWordSelected(storeContent);
        }
        // The toast depends only on the text, so it appears even when no sendListener is set.
        if (TextUtils.isEmpty(storeContent)) {
            CommonUtils.showShortToastRes(popup.context, R.string.kk_danma_tip);
        }
    }
}
