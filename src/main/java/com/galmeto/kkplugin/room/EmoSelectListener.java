/*
 * Appends a picked emoji, wrapped as a tag by the emoji manager, to the edit text. It then
 * re-renders the text for the box's height and places the cursor at the end.
 */
package com.galmeto.kkplugin.room;

class EmoSelectListener implements RoomEmoView.EmoClickListener {
    final ChatInputPanel panel;

    EmoSelectListener(ChatInputPanel panel2) {
        this.panel = panel2;
    }

    @Override
    public void onEmoSelected(String emo) {
        String currentText = this.panel.chatEdit.getText().toString() + this.panel.chatManager.wrapTag(emo);
        this.panel.chatEdit.setText(this.panel.chatManager.getEditString(this.panel.chatEdit.getHeight(), currentText));
        this.panel.chatEdit.setSelection(currentText.length());
    }
}
