/*
 * Toggles the quick-chat panel from its button. An open panel is hidden and the keyboard is
 * toggled back. Otherwise the emotion button gets its emoji icon again and showQuickChatPanel
 * opens quick chat.
 */
package com.galmeto.kkplugin.room;

import android.view.View;
import android.widget.ImageView;

import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.util.PluginUtil;

class QuickChatToggleListener implements View.OnClickListener {
    final ChatInputPanel panel;

    QuickChatToggleListener(ChatInputPanel panel2) {
        this.panel = panel2;
    }

    @Override
    public void onClick(View v) {
        if (this.panel.quickChatView.isShown()) {
            this.panel.hideQuickChatPanel();
            PluginUtil.toggleKeyboard(this.panel.chatRoom);
            return;
        }
        ((ImageView) this.panel.rootView.findViewById(R.id.emotion_btn)).setImageResource(R.drawable.kk_plugin_im_chat_emo);
        this.panel.showQuickChatPanel();
    }
}
