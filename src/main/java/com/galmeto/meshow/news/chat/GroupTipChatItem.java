/*
 * Renders a group system tip row. bindMessage turns a ChatMessageEvent's reason code into a
 * localized line. It uses a first-person string when the actor is the logged-in user, and
 * otherwise names the actor through resolveName. It then shows or hides the time label. createView
 * must run first, because it sets both text views.
 */
package com.galmeto.meshow.news.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.contact.cache.ContactManager;
import com.galmeto.kkcommon.event.model.ChatMessage;
import com.galmeto.kkcommon.event.model.ChatMessageEvent;
import com.galmeto.kkcommon.event.model.UserInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;

public class GroupTipChatItem extends ChatMessageItem {

    private static final String logTag = GroupTipChatItem.class.getSimpleName();
    private TextView tipView;
    private TextView timeView2;
    public GroupTipChatItem(Context context, long selfId, ContactManager.ContactLoadListener contactLoadListener) {
        super(context, selfId, null, contactLoadListener);
    }

    @Override
    public void bindMessage(ChatMessage obj) {

        LogUtils2.info(logTag, "ChatItemLoading:apply " + obj);
        // Non-event messages leave the row showing whatever it had before.
        if(obj == null || !(obj instanceof ChatMessageEvent))
            return;
        ChatMessageEvent cme = (ChatMessageEvent) obj;
        long userId = cme.getActor();
        String reason = ((ChatMessageEvent) obj).getReason();
        String toName = cme.getName();
        LogUtils2.info(logTag,"reason = "+reason);
        // An empty reason hides the tip and leaves the time label untouched.
        if(TextUtils.isEmpty(reason)){
            if(tipView != null){
                tipView.setVisibility(View.GONE);
            }
        }else {
            tipView.setVisibility(View.VISIBLE);
            if(reason.equals("destroy")) {//群被解散了
                tipView.setText(R.string.kk_group_destroyed);
            }else if(reason.equals("kick")) {//把你踢了
                // The actor is compared with the logged-in id from AppSettings, not with selfId.
                if(userId == AppSettings.getInstance().getUserId()){
                    tipView.setText(R.string.kk_group_mem_out_kicked);
                }else {//把谁踢了
                    String byKickName = resolveName(cme.getActor(), selfId, null);
                    String kickName = resolveName(userId, selfId,toName);
                    tipView.setText(context.getString(R.string.kk_group_mem_out_kick, kickName,byKickName));
                }
            }else if(reason.equals("in")) {//你加入了群/谁加入了群
                if(userId == AppSettings.getInstance().getUserId()){
                    tipView.setText(R.string.kk_group_mem_in_me);
                }else {
                    toName = resolveName(userId, selfId,toName);
                    tipView.setText(context.getString(R.string.kk_group_mem_in,toName));
                }
            }else if(reason.equals("quit")) {
                if(userId == AppSettings.getInstance().getUserId()){
                    tipView.setText(com.tencent.tmgp.meshow.R.string.kk_group_me_quit);
                }else {
                    toName = resolveName(userId, selfId,toName);

                    tipView.setText(context.getString(R.string.kk_group_mem_quit, toName));
                }
            }else if(reason.equals("createTip")) {
                tipView.setText(com.tencent.tmgp.meshow.R.string.kk_group_created_tip);
            }else if(reason.equals("promptToAdmin")) {
                if(userId == AppSettings.getInstance().getUserId())
                    tipView.setText(R.string.kk_group_me_become_admin);
                else {
                    toName = resolveName(userId, selfId,toName);
                    tipView.setText(context.getString(R.string.kk_group_become_admin,toName));
                }
            }else if(reason.equals("dismissFromAdmin")){
                // This reason always uses the first-person string, whoever the actor is.
                tipView.setText(R.string.kk_group_me_remove_admin);
            }
            else {
                // Unknown reason codes are shown verbatim as the tip text.
                tipView.setText(reason);
            }
            if(timeView2 != null){
                long time = obj.getSortTime();
                // The time is shown only when it is nonzero and the message asks for it.
                if(time != 0 && obj.isShowTime()) {
                    timeView2.setVisibility(View.VISIBLE);
                    timeView2.setText(CommonUtils.formatMessageTime(context, time));
                }else {
                    timeView2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Prefers the contact's group nickname for selfId, then the contact's nickname. The fallback
     * name is used only when no contact is found. If the result is still null, the id is returned
     * as text, e.g. 12345 gives "12345". A found contact with no nicknames also yields the id,
     * never toName.
     */
    private String resolveName(long userId, long selfId, String toName) {
        String toShowName;
        UserInfo user = ContactManager.getInstance().getContact(userId, msgManager);
        if(user != null){
            toShowName = user.getGroupNick(selfId);
            if(toShowName == null) {
                toShowName = user.getNickname();
            }
        } else {
            toShowName = toName;
        }
        return toShowName == null ? String.valueOf(userId) : toShowName;
    }

    @Override
    @SuppressLint("InflateParams")
    public View createView() {
        View item = LayoutInflater.from(context).inflate(com.tencent.tmgp.meshow.R.layout.kk_im_chat_item_tag, null);
        tipView = (TextView) item.findViewById(com.galmeto.kkplugin.R.id.txt);
        timeView2 = (TextView) item.findViewById(com.tencent.tmgp.meshow.R.id.time);
        return item;
    }

    @Override
    protected boolean hasSendState() {
        return false;
    }

}
