/*
 * Builds a list record for one chat conversation by copying data from NormalConversation, and from
 * the peer's UserInfo, into BaseRecord fields. The profile may be loaded later: UserInfoCache gets
 * a ProfileCallbackAdapter, which calls applyProfile and then the ProfileUpdateCallback once the
 * info arrives. Equality and hashing use the peer id and messageId.
 */
package com.galmeto.meshow.news;

import com.galmeto.bangim.message.CustomMessage;
import com.galmeto.bangim.message.Message2;
import com.galmeto.bangim.message.NormalConversation;
import com.galmeto.bangim.app.common.ConversationTopStore;
import com.galmeto.bangim.app.common.UserInfo;
import com.galmeto.bangim.app.common.UserInfoCache;
import com.galmeto.bangim.app.common.gift.IMGiftMessage;
import com.galmeto.kkcommon.struct.BaseRecord;

public class NewsMessage extends BaseRecord {

    /**
     * Stays -1 until applyProfile sets it to the peer's user id, so equals and hashCode give
     * different results before and after the profile arrives.
     */
    public long messageId = -1;
    public int timeStamp;

    public NormalConversation imMessage;

    private String conversationId;

    public NewsMessage(NormalConversation imMessage, ProfileUpdateCallback callback) {
        this.imMessage = imMessage;
        this.conversationId = imMessage.getPeer();
        recordId = imMessage.getLastTime();

        // When the cache already holds the profile, it is applied here and the callback runs
        // before the text, time and counts below are set.
        UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(imMessage.getPeer(), new ProfileCallbackAdapter(this, callback));
        if (null != userInfo) {
            applyProfile(userInfo);
            callback.onProfileUpdated(this);
        }

        Message2 lastMessage = imMessage.getLastMessage();
        // A custom message of subtype 2 is read as a gift message. Any other custom subtype shows
        // a fixed fallback text, and a missing last message gives an empty string.
        imageUrl = lastMessage != null ? lastMessage instanceof CustomMessage ?
                ((CustomMessage) lastMessage).getSubType() == 2
                        ? new IMGiftMessage(lastMessage.getTimMessage()).getContent()
                        : "【无法显示该消息类型，请升级到最新版本】"
                : lastMessage.getContent() : "";
        time = imMessage.getLastTime() * 1000L;
        type = 99;
        count = (int) imMessage.getUnreadCount();
        timeStamp = (int) imMessage.getUnreadCount();
        selected = ConversationTopStore.getInstance().isTop(imMessage.getPeer());
    }

    /**
     * pageNo holds the gender, title holds the avatar URL and subtitle holds the nickname.
     */
    final void applyProfile(UserInfo userInfo) {
        this.messageId = userInfo.getUserId();
        this.pageNo = userInfo.getGender();
        this.title = userInfo.getAvatarUrl();
        this.subtitle = userInfo.getNickName();
    }

    interface ProfileUpdateCallback {
        void onProfileUpdated(NewsMessage message);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        NewsMessage that = (NewsMessage) o;

        if (messageId != that.messageId) return false;
        return !(conversationId != null ? !conversationId.equals(that.conversationId) : that.conversationId != null);

    }

    @Override
    public int hashCode() {
        int result = conversationId != null ? conversationId.hashCode() : 0;
        result = 31 * result + (int) (messageId ^ (messageId >>> 32));
        return result;
    }
}
