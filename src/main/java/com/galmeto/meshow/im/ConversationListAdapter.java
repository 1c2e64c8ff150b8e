package com.galmeto.meshow.im;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.galmeto.bangim.app.common.gift.IMGiftMessage;
import com.galmeto.bangim.message.CustomMessage;
import com.galmeto.bangim.message.Message2;
import com.galmeto.bangim.message.NormalConversation;
import com.galmeto.kkcommon.CircleCropTransformation;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;
import com.tencent.TIMMessageStatus;

import java.util.ArrayList;

/**
 * <b>描述 : </b> 会话列表直接显示的Adapter
 */
public class ConversationListAdapter extends ArrayAdapter<NormalConversation> {


    Context context;

    public ConversationListAdapter(Context context) {
        super(context, R.layout.kk_meshow_im_conversatiion_list_item, new ArrayList<NormalConversation>());
        this.context = context;
    }

    /**
     * Two view types: 0 for VIP peers and 1 for all others, matching getItemViewType.
     */
    @Override public int getViewTypeCount() {
        return 2;
    }

    @Override public int getItemViewType(int position) {
        boolean isVip = RoleUtil.isVipUid(ImUtils.parseBangId(getItem(position).getPeer()));
        return isVip ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.kk_meshow_im_conversatiion_list_item, null);
            ViewHolder holder = new ViewHolder();
            holder.rootView = convertView.findViewById(R.id.root_view);
            holder.headView = (ImageView) convertView.findViewById(R.id.head);
            holder.officialIconView = (ImageView) convertView.findViewById(R.id.official_icon);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.nickname);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.countView = (TextView) convertView.findViewById(R.id.count);
            holder.lastTimeView = (TextView) convertView.findViewById(R.id.lastTime);
            holder.privateChatView = (TextView) convertView.findViewById(R.id.tvPrivateChat);
            convertView.setTag(holder);
        }

        // The view type, not the list position, is passed on; loadData and bindConversation
        // receive it under the name "position".
        int type = getItemViewType(position);

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // The holder is bound asynchronously through the user info cache, so a recycled row may be
        // filled after it has been reused.
        loadData(holder, type, getItem(position));

        return convertView;
    }


    /**
     * 填充数据
     */
    private void loadData(final ViewHolder holder, final int position, final NormalConversation conversation){
        //更新内容
        LogUtils2.verbose(tag, "fillData "+position+" , "+conversation.getPeer());


        UserInfoCache.getInstance().getUserInfo(conversation.getPeer(), new ConversationCallback(this, holder, position, conversation));

    }

    final void bindConversation(final ViewHolder holder, int position, NormalConversation conversation, UserInfo userInfo){
        // VIP rows (type 0) hide the title, official badge and time, and keep the root background
        // unchanged.
        if(position == 0){
            holder.titleView.setVisibility(View.GONE);
            holder.officialIconView.setVisibility(View.GONE);
            holder.lastTimeView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.lastTimeView.setVisibility(View.VISIBLE);
            holder.rootView.setBackgroundResource(R.color.kk_background_white);
            // Pinned conversations override the white background set just before.
            if (conversation.isTop()){
                holder.rootView.setBackgroundResource(R.color.kk_fffeec);
            }
            if (RoleUtil.isRangeUid(ImUtils.parseBangId(conversation.getPeer()))) {
                holder.officialIconView.setVisibility(View.VISIBLE);
            } else {
                holder.officialIconView.setVisibility(View.GONE);
            }
        }

        BitmapTransformation dPipeline = new CircleCropTransformation(KKCommonApplication.getInstance().getApplicationContext());
        Glide.with(KKCommonApplication.getInstance().getApplicationContext())
                .load(userInfo.getAvatarUrl()).transform(new BitmapTransformation[]{dPipeline})
                .placeholder(userInfo.getGender() == 1 ? R.drawable.kk_head_avatar_men : R.drawable.kk_head_avatar_women)
                .into(holder.headView);

        holder.nicknameView.setText(userInfo.getNickName());

        TIMMessageStatus status = null;
        if(conversation.getLastMessage() != null)
        {
            // The status is mapped by ordinal from the message's own status enum; with no last
            // message, the first constant is used.
            status = TIMMessageStatus.values()[conversation.getLastMessage().getTimMessage().status().ordinal()];
        } else{
            status = TIMMessageStatus.values()[0];
        }

        if(status.ordinal() == TIMMessageStatus.SendFail.ordinal()) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.kk_base_im_send_fail);
            // The fail icon needs explicit bounds, because setCompoundDrawables does not size
            // drawables. Here it is 30x30 pixels.
            drawable.setBounds(0, 0,30,30);
            holder.titleView.setCompoundDrawables(drawable,null,null,null);
            holder.titleView.setCompoundDrawablePadding(CommonUtils.dpToPx(context, 4));
            holder.titleView.setText(getSummary(conversation));
        } else {
            holder.titleView.setCompoundDrawables(null,null,null,null);
            holder.titleView.setText(getSummary(conversation));
        }

        holder.lastTimeView.setText(ImUtils.formatTime(context,conversation.getLastTime()));

        long count = conversation.getUnreadCount();
        // The badge is capped as text: 150 shows "99+", 0 hides the badge entirely.
        String countText = count > 99 ? "99+" : String.valueOf(count);
        holder.countView.setText(countText);
        holder.countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);

        // Row for the account currently set for directed chat: with no messages yet, the title is
        // shown with a private-chat label instead of a count.
        if(ConversationListManager.getInstance().getAccountId() > 0 && ConversationListManager.getInstance().getAccountId() ==
                        ImUtils.parseBangId(conversation.getPeer())) {
            if (conversation.getLastMessage() == null) {
                holder.titleView.setText(conversation.getHint());
                holder.countView.setVisibility(View.GONE);
                holder.privateChatView.setVisibility(View.VISIBLE);
            } else {
                holder.privateChatView.setVisibility(View.GONE);
            }
        } else  {
            holder.privateChatView.setVisibility(View.GONE);
        }
    }


    private String getSummary(NormalConversation conversation){
        Message2 msg = conversation.getLastMessage();
        if(msg == null){
            return "";
        }
        LogUtils2.debug(tag, "getSummary = "+msg.getContent());
        // Custom messages show a summary only for subtype 2 (gift); every other subtype gets a
        // "not supported" string.
        if (msg instanceof CustomMessage){
            int subType = ((CustomMessage)msg).getSubType();
            switch (subType){
                case 2:
                    return new IMGiftMessage(msg.getTimMessage()).getSummary();
                default:
                    return context.getResources().getString(R.string.kk_im_not_support);
            }
        }
        return msg.getContent();
    }

    private final String tag = ConversationListAdapter.class.getSimpleName();

    static class ViewHolder {
        View rootView;
        protected ImageView headView;
        protected ImageView officialIconView;
        protected TextView nicknameView;
        protected TextView titleView;
        protected TextView countView;
        protected TextView lastTimeView;

        // 我的私聊
        protected TextView privateChatView;
    }

}
