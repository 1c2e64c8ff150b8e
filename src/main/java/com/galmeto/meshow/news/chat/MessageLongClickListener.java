/*
 * On a long press of a chat item whose tag is text, marks the item selected, shows a copy popup
 * with that text at the bottom through the chat's layout helper and hides the keyboard. It also
 * sets a dismiss listener that clears the selection. Items without a CharSequence tag return
 * false, so the press is not consumed.
 */
package com.galmeto.meshow.news.chat;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.widget.CopyTextPopup;
import com.tencent.tmgp.meshow.R;

class MessageLongClickListener implements View.OnLongClickListener {

    final MulChat chat;

    MessageLongClickListener(MulChat chat) {
        this.chat = chat;
    }

    @Override
    public boolean onLongClick(final View itemView) {
        boolean ret = false;
        final CopyTextPopup mCopyTextPopup = new CopyTextPopup(chat);
        if (itemView.getTag() != null && itemView.getTag() instanceof CharSequence) {
            ret = true;
            itemView.setSelected(true);
            mCopyTextPopup.setTextFromSequence((CharSequence) itemView.getTag());
            mCopyTextPopup.setClickListener(new PopupCancelListener(this));
            chat.layoutHelper.setContent(mCopyTextPopup);
            // 弹出popupWindow
            chat.layoutHelper.showAt(Gravity.BOTTOM);

            View bottomView = chat.findViewById(R.id.bottom_view);
            if (bottomView != null) {
                EditText editText = (EditText) bottomView.findViewById(R.id.chat_edit);
                CommonUtils.hideKeyboard(chat, editText);
            }

            chat.layoutHelper.setOnDismissListener(new PopupDeselectListener(this, itemView));

        }
        return ret;
    }
}
