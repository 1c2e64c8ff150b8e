/*
 * Sends a selected quick-chat phrase through the panel's sendText, then hides the room's chat
 * input. Null or empty phrases are ignored.
 */
package com.galmeto.kkplugin.room;

class QuickChatSendListener implements RoomQuickChatView.QuickChatClickListener {
    final ChatInputPanel panel;

    QuickChatSendListener(ChatInputPanel panel2) {
        this.panel = panel2;
    }

    @Override
    public void onQuickChatSelected(String tag) {
        if (tag != null && tag.length() != 0) {
            this.panel.sendText(tag);
            this.panel.chatRoom.hideChatInput();
        }
    }
}
