/*
 * Holds the views of one chat-message row so a recycled row can be filled again. reset restores
 * every view to a neutral state before the row is bound to a new message.
 */
package com.galmeto.kkcommon.room.chat;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

/**
 * ListView实体的holder，显示聊天信息列表
 */
public class ChatItemHolder extends AvatarHolder{
    public ChatItemView messageView;
    public ImageView avatarView;
    public View bgView;
    public View timeView;
    public View tagView;

    /**
     * 重置，用于复用
     * @param bgResId : 背景资源id
     */
    public void reset(int bgResId){
        // Listeners and the image are cleared first so a reused row cannot act on or show the
        // previous message.
        avatar.setOnClickListener(null);
        avatar.setImageResource(0);
        messageView.setText("");
        messageView.setOnClickListener(null);
        bgView.setBackgroundResource(bgResId);
        // The optional avatar, time and tag views start hidden and are shown only when the new
        // message needs them.
        avatarView.setVisibility(View.GONE);
        timeView.setVisibility(View.GONE);
        tagView.setVisibility(View.GONE);
        messageView.setTextColor(Color.parseColor("#474747"));
    }
}
