/*
 * On a double tap of a text chat item, shows the tapped text in a new ScreenTextDialog over the
 * chat screen.
 */
package com.galmeto.meshow.news.chat;

import com.galmeto.meshow.util.widget.ScreenTextDialog;

class ChatTextDialogCallback implements TextChatItem.TextDoubleTapListener {
    final MulChat chat;

    ChatTextDialogCallback(MulChat chat) {
        this.chat = chat;
    }

    @Override
    public void onDoubleTap(CharSequence text) {
        ScreenTextDialog dialog = new ScreenTextDialog(chat);
        dialog.setText(text);
        dialog.show();
    }
}
