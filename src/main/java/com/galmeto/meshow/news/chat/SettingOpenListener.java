/*
 * Click handler that opens SettingActivity from the owning text row's context. TextChatItem
 * attaches it to the text container when a message carries extra data.
 */
package com.galmeto.meshow.news.chat;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.more.SettingActivity;

class SettingOpenListener implements View.OnClickListener {
    final TextChatItem owner;

    SettingOpenListener(TextChatItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent addIntent = new Intent(owner.context, SettingActivity.class);
        owner.context.startActivity(addIntent);
    }
}
