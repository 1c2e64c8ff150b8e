/*
 * Handles a tap on an emoticon in the emo tab bar for ChatInputView. Entries with a packageId of
 * zero or less edit the text box: the delete entry replays a backspace key, and any other entry is
 * inserted at the cursor as tagged text. Entries with a positive packageId are sent straight away
 * as a LocalPictureMessage through chatListener.
 */
package com.galmeto.meshow.news.chat;

import android.text.TextUtils;
import android.view.KeyEvent;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.event.model.LocalPictureMessage;
import com.galmeto.kkcommon.util.LogUtils2;

class ChatEmoClickListener implements EmoTabBar.EmoClickListener {
    final ChatInputView owner;

    ChatEmoClickListener(ChatInputView outer) {
        owner = outer;
    }

    @Override
    public void onEmoClick(String fileName, String emoFilePath, int packageId, String thumb) {
        LogUtils2.info(ChatInputView.TAG, "onEmoClick " + "fileName=" + fileName + ",packageId="
                + packageId + ",path=" + emoFilePath);
        // When the input is in AUDIO mode, the voice button's handler runs first with a null view,
        // so that handler must tolerate a null argument.
        if (owner.inputMode == ChatInputView.InputMode.AUDIO) {
            owner.voiceClickListener.onClick(null);
        }

        if (packageId <= 0) {
            if (TextUtils.equals("emo_delete", fileName)) {
                // The key event is kept on the owner as well as dispatched to the edit box.
                owner.keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                owner.chatEdit.onKeyDown(KeyEvent.KEYCODE_DEL, owner.keyEvent);
            } else {
                String sourceText = owner.chatEdit.getText().toString();
                int start = owner.chatEdit.getSelectionStart();
                LogUtils2.info(ChatInputView.TAG, "start-" + start);
                String StrBefore = sourceText.substring(0, start);
                // Worked example: text "abcd" with the cursor at 2 splits into "ab" and "cd"; the
                // tagged emoticon goes between them, and the cursor ends after it at 2 plus the
                // tag length.
                String StrAfter = sourceText.substring(start, sourceText.length());
                LogUtils2.info(ChatInputView.TAG, "StrBefore->" + StrBefore);
                LogUtils2.info(ChatInputView.TAG, "StrAfter->" + StrAfter);

                if (owner.chatInputSession == null) {
                    LogUtils2.error(ChatInputView.TAG, "emoMgr == null");
                } else {
                    String emoTxt = owner.chatInputSession.wrapTag(fileName);
                    LogUtils2.info(ChatInputView.TAG, "emoTxt=" + emoTxt);
                    // Emoticon image size in pixels, for example 64 when scaleFactor is 2.
                    int emoSize = (int) (32 * AppStorage.scaleFactor);
                    owner.chatEdit.setText(owner.chatInputSession.getEditString(
                            emoSize, StrBefore + emoTxt + StrAfter));
                    // 设置光标
                    owner.chatEdit.setSelection((StrBefore + emoTxt).length());
                }
            }
        } else {
            owner.sendSession = new LocalPictureMessage(owner.context);
            owner.sendSession.setFacePackId(packageId);
            owner.sendSession.setOriginalUrl(emoFilePath);
            // The bounds are read from the full file path, then the thumbnail is set before the
            // chat listener sees it.
            owner.decodeImageBounds(owner.sendSession);
            owner.sendSession.setThumbUrl(thumb);
            owner.sendSession.setGifName(fileName);
            if (owner.chatListener != null) {
                owner.chatListener.onMessageReady(owner.sendSession);
            }
        }
    }
}
