/*
 * When a chat message is clicked, hides the keyboard if the bottom input view is present, then
 * shows a resend popup at the bottom. The popup's first area resends that message and its second
 * area only closes the popup.
 */
package com.galmeto.meshow.news.chat;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.galmeto.kkcommon.event.model.ChatMessage;
import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.tmgp.meshow.R;

class ResendPopupCallback implements ChatMessageItem.OnMsgClickListener {
    final MulChat chat;

    ResendPopupCallback(MulChat chat) {
        this.chat = chat;
    }

    @Override
    public void onMsgClick(final ChatMessage msg) {
        View bottomView = chat.findViewById(R.id.bottom_view);
        if (bottomView != null) {
            EditText editText = (EditText) bottomView.findViewById(R.id.chat_edit);
            CommonUtils.hideKeyboard(chat, editText);
        }
        ResendPopup popup = new ResendPopup(chat);
        popup.setSecondClickListener(new PopupHideListener(this));
        popup.setFirstClickListener(new ResendClickListener(this, msg));
        chat.layoutHelper.setContent(popup);
        chat.layoutHelper.showAt(Gravity.BOTTOM);
    }
}
