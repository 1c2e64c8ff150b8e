/*
 * Toggles the emoji panel from the emotion button. A shown panel is hidden, the emoji icon is
 * restored and the soft keyboard is toggled. Otherwise the icon becomes a keyboard image, the
 * keyboard is hidden, the emoji view is asked to refresh, quick chat is closed and panelOpen is
 * set.
 */
package com.galmeto.kkplugin.room;

import android.view.View;
import android.widget.ImageView;

import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.util.PluginUtil;

class EmotionToggleListener implements View.OnClickListener {
    final ChatInputPanel panel;

    EmotionToggleListener(ChatInputPanel panel2) {
        this.panel = panel2;
    }

    @Override
    public void onClick(View view) {
        if (this.panel.emoView.isShown()) {
            this.panel.emoView.hide();
            this.panel.panelOpen = false;
            ((ImageView) this.panel.rootView.findViewById(R.id.emotion_btn)).setImageResource(R.drawable.kk_plugin_im_chat_emo);
            PluginUtil.toggleKeyboard(this.panel.chatRoom);
            return;
        }
        ((ImageView) this.panel.rootView.findViewById(R.id.emotion_btn)).setImageResource(R.drawable.kk_plugin_im_chat_keyboard);
        this.panel.hideKeyboard();
        this.panel.emoView.scheduleRefresh();
        this.panel.quickChatView.hide();
        this.panel.quickChatBtn.setImageResource(R.drawable.kk_plugin_room_quicktext_btn_down);
        this.panel.panelOpen = true;
    }
}
