/*
 * Builds a conversation preview string by wrapping the kk_redpacket resource in square brackets,
 * reading it through the context from GamePreferences; the text is the same for every message.
 */
package com.galmeto.game.main.im.view.content;

import com.galmeto.game.GamePreferences;
import com.tencent.TIMMessage;
import com.tencent.tmgp.meshow.R;

/**
 * Conversation-list preview of a red packet (custom subtype 1) message: a fixed red packet text,
 * like the gift summary.
 */
public class LuckMoneyMessageSummary {

    private final TIMMessage message;

    public LuckMoneyMessageSummary(TIMMessage message) {
        this.message = message;
    }

    public String getSummary() {
        return "[" + GamePreferences.getInstance().getContext().getString(R.string.kk_redpacket) + "]";
    }
}
