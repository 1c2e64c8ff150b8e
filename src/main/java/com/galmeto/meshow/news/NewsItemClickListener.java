/*
 * Routes a tap on a news row to the screen for that record's type. The row carries its record and
 * list position as view tags. The listener saves the position and the row's count, message and
 * time views on the fragment, where NewsListRefreshRunnable later uses the position and count
 * view. It then opens a room, a notification list, a group chat, the group notice screen or an IM
 * conversation. Taps on rows missing either tag, or whose record has type 0, open nothing.
 */
package com.galmeto.meshow.news;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.struct.BaseRecord;
import com.galmeto.kkcommon.struct.MsgSheet;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.im.DanmakuManager;
import com.galmeto.meshow.im.MeshowIMDetailActivity;
import com.galmeto.meshow.news.chat.MulChat;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;

/**
 * 新消息 item 监听
 */
class NewsItemClickListener implements View.OnClickListener {
    final NewsFragment fragment;

    NewsItemClickListener(NewsFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View v) {
        // Both tags must be present, because the position tag is parsed as an int further down.
        if (v.getTag(R.string.kk_news_idx_tag) != null
                && v.getTag(com.tencent.tmgp.meshow.R.string.kk_news_position_tag) != null) {
            Object object = v.getTag(R.string.kk_news_idx_tag);
            int type = 0;
            NewsMessage item = null;
            MsgSheet msgSheet = null;
            if (object instanceof MsgSheet) {
                msgSheet = (MsgSheet) object;
                // refreshState is set before the type 0 check, so it is updated even when the tap
                // then opens nothing.
                fragment.refreshState = msgSheet.type;
                type = msgSheet.type;
            } else if (object instanceof NewsMessage) {
                type = (item = (NewsMessage) object).type;
            }
            if (object == null || ((BaseRecord) object).type == 0) {
                return;
            }

            // The position tag goes through its string form, so an Integer tag 3 becomes "3" and
            // then 3.
            fragment.position = Integer.parseInt(v.getTag(com.tencent.tmgp.meshow.R.string.kk_news_position_tag).toString());
            fragment.emptyView = v.findViewById(com.tencent.tmgp.meshow.R.id.news_count);
            fragment.emptyText = (TextView) v.findViewById(com.tencent.tmgp.meshow.R.id.news_message);
            fragment.timeText = (TextView) v.findViewById(com.tencent.tmgp.meshow.R.id.news_msgtime);
            // The notification types share one Intent to MessageNotification and differ only in
            // the msgType extra.
            Intent it = new Intent(fragment.getActivity(), MessageNotification.class);
            switch (type) {
                case 1:
                    long roomId = msgSheet.roomId;
                    // If the tapped room is the user's own and the actor tag is 0 or below, the
                    // apply web page opens instead of the room. The isAdded check guards getString
                    // and startActivity.
                    if (roomId == AppSettings.getInstance().getUserId()
                            && AppSettings.getInstance().getActorTag() <= 0
                            && fragment.isAdded()) {
                        Intent i = new Intent(fragment.getActivity(), ActionWebview.class);
                        i.putExtra("ActionWebview.url", SnsUrlBuilder.getApplyActorUrl());
                        i.putExtra("ActionWebview.title", fragment.getString(R.string.my_liveroom_request));
                        fragment.startActivity(i);
                    } else {
                        // The room id is stored in AppStorage.startTime before entering the room
                        // and in fragment.lastMsgId afterwards.
                        AppStorage.startTime = roomId;
                        CommonUtils.enterRoomWithNetCheck(fragment.getActivity(), roomId, 1, 1, null);
                        fragment.lastMsgId = msgSheet.roomId;
                    }
                    break;
                case 2:
                    // Types 3, 4, 6, 9 and 13 also report a page visit with their own code pair;
                    // types 2 and 5 only start the screen.
                    it.putExtra("msgType", 2);
                    fragment.startActivity(it);
                    break;
                case 3:
                    it.putExtra("msgType", 3);
                    fragment.startActivity(it);
                    RemarkReporter.insertNormalPage(fragment.getActivity(), "140", "14002");
                    break;
                case 4:
                    it.putExtra("msgType", 4);
                    fragment.startActivity(it);
                    RemarkReporter.insertNormalPage(fragment.getActivity(), "140", "14004");
                    break;
                case 5:
                    it.putExtra("msgType", 5);
                    fragment.startActivity(it);
                    break;
                case 6:
                    it.putExtra("msgType", 6);
                    fragment.startActivity(it);
                    RemarkReporter.insertNormalPage(fragment.getActivity(), "140", "14005");
                    break;
                case 9:
                    it.putExtra("msgType", 9);
                    fragment.startActivity(it);
                    RemarkReporter.insertNormalPage(fragment.getActivity(), "140", "14003");
                    break;
                case 12:
                    //群聊
                    String groupname = (String) v.getTag(com.tencent.tmgp.meshow.R.string.news_groupname_tag);
                    // Without a group name tag, the chat's msgId is used as the title, so msgId
                    // 5021 gives the name "5021".
                    if (TextUtils.isEmpty(groupname)) {
                        groupname = String.valueOf(msgSheet.msgId);
                    }
                    Intent mulchat = new Intent(fragment.getActivity(), MulChat.class);
                    mulchat.putExtra("id", msgSheet.msgId);
                    mulchat.putExtra("name", groupname);
                    fragment.startActivity(mulchat);
                    break;
                case 13:
                    //群消息
                    Intent group = new Intent(fragment.getActivity(), NewsGroupNotify.class);
                    fragment.startActivity(group);
                    RemarkReporter.insertNormalPage(fragment.getActivity(), "140", "14007");
                    break;
                case 99:
                    // Opens the conversation for the message's peer. The callbacks reload
                    // conversations and carry selection and deletion from the detail screen back
                    // into this list.
                    MeshowIMDetailActivity.startWithListeners(fragment.getActivity(),
                            item.imMessage.getPeer(),
                            new MeshowIMDetailCallback(this),
                            new DeleteLocalMessageCallback(this, item),
                            DanmakuManager.PopupStyle.NEWS);
                    RemarkReporter.insertToImDetail("140", "14009", item.imMessage.getPeer());
                    break;
            }
        }
    }
}
