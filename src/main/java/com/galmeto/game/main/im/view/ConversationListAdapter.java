package com.galmeto.game.main.im.view;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.bangim.RoleUtil;
import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.bangim.app.common.UserInfo;
import com.galmeto.bangim.app.common.UserInfoCache;
import com.galmeto.bangim.app.common.conversation.ConversationListManager;
import com.galmeto.bangim.message.CustomMessage;
import com.galmeto.bangim.message.Message2;
import com.galmeto.bangim.message.NormalConversation;
import com.galmeto.game.main.im.view.messages.GiftMessage;
import com.galmeto.game.main.im.view.content.LuckMoneyMessageSummary;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.game.room.widget.LevelImageView;
import com.galmeto.kkcommon.CircleCropTransformation;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

/**
 * Conversation list with two view types: 0 for VIP peers and 1 for everyone else. Rows are bound
 * asynchronously once the peer's user info arrives.
 */
public class ConversationListAdapter extends ArrayAdapter {
    private final String TAG = ConversationListAdapter.class.getSimpleName();
    Context context;

    @Override
    public Object getItem(int position) {
        // Returns the item as a NormalConversation so callers get the typed conversation.
        return getConversationItem(position);
    }

    public ConversationListAdapter(Context context) {
        super(context, R.layout.kk_bang_im_list_item, new ArrayList<NormalConversation>());
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay in step with getItemViewType, which returns only 0 or 1.
        return 2;
    }

    public NormalConversation getConversationItem(int position) {
        return (NormalConversation) super.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        NormalConversation conversation = getConversationItem(position);
        long uid = ImUtils.parseBangId(conversation.getPeer());
        return RoleUtil.isVipUid(uid) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both view types inflate the same layout, so a recycled view works for either type;
        // bindHolder sets the visibility for each type.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kk_bang_im_list_item_new, null);
            ConversationViewHolder holder = new ConversationViewHolder();
            holder.avatar = (ImageView)convertView.findViewById(R.id.head);
            holder.level = (LevelImageView)convertView.findViewById(R.id.level);
            holder.officialIcon = (ImageView)convertView.findViewById(R.id.official_icon);
            holder.nickname = (TextView)convertView.findViewById(R.id.nickname);
            holder.title = (TextView)convertView.findViewById(R.id.title);
            holder.count = (TextView)convertView.findViewById(R.id.count);
            holder.lastTime = (TextView)convertView.findViewById(R.id.lastTime);
            holder.privateChatTip = (TextView)convertView.findViewById(R.id.tvPrivateChat);
            convertView.setTag(holder);
        }
        int type = getItemViewType(position);
        ConversationViewHolder holder = (ConversationViewHolder)convertView.getTag();
        // The view type is worked out again for each bind because a recycled row may have held the
        // other type.
        fillData(holder, type, getConversationItem(position));
        return convertView;
    }

    private void fillData(final ConversationViewHolder holder, final int viewType, final NormalConversation conversation) {
        LogUtils2.verbose(TAG, "fillData " + viewType + " , " + conversation.getPeer());
        // Binding waits for user info, so a recycled row can briefly show the previous data; a late
        // callback for a row that has since been reused is skipped.
        UserInfoCache.getInstance().getUserInfo(conversation.getPeer(), new AdapterFillCallback(this, holder, viewType, conversation));
    }

    final void bindHolder(ConversationViewHolder holder, int viewType, NormalConversation conversation, UserInfo userInfo) {
        // VIP rows hide the title, level, official icon and time. Every branch sets these views
        // again, so a recycled row starts from a known state.
        if (viewType == 0) {
            holder.title.setVisibility(View.GONE);
            holder.level.setVisibility(View.GONE);
            holder.officialIcon.setVisibility(View.GONE);
            holder.lastTime.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.lastTime.setVisibility(View.VISIBLE);
            long uid = ImUtils.parseBangId(conversation.getPeer());
            // Range uids show the official icon instead of a level.
            if (RoleUtil.isRangeUid(uid)) {
                holder.level.setVisibility(View.GONE);
                holder.officialIcon.setVisibility(View.VISIBLE);
            } else {
                holder.level.setVisibility(View.VISIBLE);
                holder.officialIcon.setVisibility(View.GONE);
                // If setting the level image fails, the level is hidden but keeps its space, so
                // the row layout stays the same.
                try {
                    RoomDialogUtil.setLevelImage(context, userInfo.getLevel(), holder.level);
                } catch (Exception e) {
                    holder.level.setVisibility(View.INVISIBLE);
                }
            }
        }
        // The avatar is cropped to a circle, with the default head as placeholder. userInfo is
        // dereferenced here, so this bind assumes non-null user info.
        Glide.with(KKCommonApplication.getInstance().getApplicationContext())
                .load(userInfo.getAvatarUrl())
                .transform(new BitmapTransformation[] {
                        new CircleCropTransformation(KKCommonApplication.getInstance().getApplicationContext())
                })
                .placeholder(R.drawable.kk_me_default_head_sculpture)
                .into(holder.avatar);
        holder.nickname.setText(userInfo.getNickName());
        holder.title.setText(getPreviewText(conversation));
        holder.lastTime.setText(ImUtils.formatTime(context, conversation.getLastTime()));
        long unreadCount = conversation.getUnreadCount();
        // Counts above 99 show as "99+". For example 150 shows "99+" and 7 shows "7".
        final String unreadText = unreadCount > 99 ? "99+" : String.valueOf(unreadCount);
        holder.count.setText(unreadText);
        // A zero unread count hides the badge.
        holder.count.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);

        // A chat with your own account: when it has no messages, a private chat tip replaces the
        // preview, badge and time.
        long mineId = ConversationListManager.getInstance().getAccountId();
        // mineId > 0 keeps an unset account id from matching a peer that parses to 0.
        if (mineId > 0
                && mineId == ImUtils.parseBangId(conversation.getPeer())) {
            if (conversation.getLastMessage() == null) {
                holder.title.setText(R.string.kk_bang_im_private_chat_tip);
                holder.count.setVisibility(View.GONE);
                holder.privateChatTip.setVisibility(View.VISIBLE);
                holder.lastTime.setVisibility(View.GONE);
            } else {
                holder.privateChatTip.setVisibility(View.GONE);
            }
        } else {
            holder.privateChatTip.setVisibility(View.GONE);
        }
    }

    /**
     * Text of the last message; an empty conversation gives "".
     */
    private String getPreviewText(NormalConversation conversation) {
        Message2 message = conversation.getLastMessage();
        if (message == null) {
            return "";
        }
        if (message instanceof CustomMessage) {
            // Custom subtype 2 is shown as a gift summary and subtype 1 as a red packet summary.
            // Any other subtype shows a "not supported" string.
            if (((CustomMessage) message).getSubType() == 2) {
                return new GiftMessage(message.getTimMessage()).getSummary();
            } else if (((CustomMessage) message).getSubType() == 1) {
                return new LuckMoneyMessageSummary(message.getTimMessage()).getSummary();
            } else {
                return context.getResources().getString(R.string.kk_bang_im_not_support);
            }
        }
        return message.getContent();
    }

    static class ConversationViewHolder {
        protected ImageView avatar;
        protected LevelImageView level;
        protected ImageView officialIcon;
        protected TextView nickname;

        protected TextView title;
        protected TextView count;
        protected TextView lastTime;
        protected TextView privateChatTip;
    }
}
