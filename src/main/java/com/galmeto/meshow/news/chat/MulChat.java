/*
 * Group chat screen for one group id taken from the launching intent. onCreate registers with the
 * IM dispatcher and the message center, builds the views, reads the intent and calls startChat.
 * startChat creates the message adapter once and marks the group invalid when the user isn't
 * logged in or the group isn't cached. IM events, group-enter results and app messages then drive
 * the adapter and the chat bar. Changes to the progress bar, the chat bar and dialogs are posted
 * to a Handler as what-codes rather than done inline. onNewIntent switches to a different group by
 * repeating handleIntent and startChat, and onDestroy removes both listener registrations.
 */
package com.galmeto.meshow.news.chat;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.db.message.MessageSheetDb;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.event.GroupAction;
import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.event.GroupManager;
import com.galmeto.kkcommon.event.ImDispatcher;
import com.galmeto.kkcommon.event.ImEventListener;
import com.galmeto.kkcommon.event.model.AirTicketMessage;
import com.galmeto.kkcommon.event.model.ChatMessage;
import com.galmeto.kkcommon.event.model.ChatMessageEvent;
import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.event.model.XmppMessage;
import com.galmeto.kkcommon.net.download.ImageDownloadTask;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.struct.BaseRecord;
import com.galmeto.kkcommon.struct.MsgSheet;
import com.galmeto.kkcommon.struct.PhotoAlbum;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.main.liveroom.contacts.GroupCard;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

public class MulChat extends BaseActivity implements
        MessageCenter.MessageListener2, ImEventListener, GroupManager.GroupCallback,
        ChatInputView.ChatInputListener
{
    static final String TAG = MulChat.class.getSimpleName();

    private long groupId;

    /**
     * Key returned by ImDispatcher.register in onCreate. onDestroy needs it to unregister.
     */
    private String msgKey;

    /**
     * Recomputed from the group cache only when logged in. onResult uses it to decide whether an
     * enter-group failure shows a dialog.
     */
    private boolean isMember;
    private TextView titleView;
    private String groupName;
    ProgressBar progressBar;
    private ListView listView;
    ChatMessageAdapter adapter;
    ImageView rightButton;
    LoadingDialog dialog;
    ChatInputView chatBar;
    PopupManager layoutHelper;
    private CustomDialog.AlertDialogBuilder alertDialog;

    /**
     * Key from MessageCenter.addListener. It is nulled after removal in onDestroy.
     */
    private String groupListenerKey;

    /**
     * The show/hide helpers and several event callbacks request their UI changes from this handler
     * by what-code instead of changing views directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new ChatMessageHandler(this);

    @Override
    protected void onCreate(Bundle arg0)
    {
        super.onCreate(arg0);
        setContentView(R.layout.kk_im_muc_chat);

        LogUtils2.verbose(TAG, ">>>>>>>>>>>>onCreate");
        msgKey = ImDispatcher.getInstance().register(this);

        initViews();
        handleIntent(getIntent());
        startChat();

        groupListenerKey = MessageCenter.getInstance().addListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Paired with onPause, which sets it back to -1 while the screen isn't in front.
        GroupChatManager.getInstance().setUndoRequestTime(groupId);
    } // end onResume

    @Override
    protected void onStop()
    {
        super.onStop();
    } // end onStop

    @Override
    protected void onPause()
    {
        super.onPause();

        // Resets the stored new-message count for this group as the screen leaves the foreground.
        MessageSheetDb.getInstance(this).resetNewCount(AppSettings.getInstance().getUserId(),
                12, groupId, true);

        if (null != chatBar)
        {
            // An unfinished recording and pending sends are stopped so that nothing carries on
            // while the screen is hidden.
            chatBar.stopRecordingIfActive();
        }

        if (null != adapter)
        {
            adapter.stopSending();
        }

        GroupChatManager.getInstance().setUndoRequestTime(-1);
    }

    private void initViews()
    {
        LogUtils2.verbose(TAG, "initViews");
        progressBar = (ProgressBar) findViewById(com.galmeto.bangim.R.id.progress);
        listView = (ListView) findViewById(com.galmeto.kkplugin.R.id.list);
        listView.setOnItemClickListener(new MulChatItemClickListener(this));
        titleView = (TextView) findViewById(R.id.kk_title_text);
        rightButton = (ImageView) findViewById(R.id.right_bt);
        chatBar = new ChatInputView(findViewById(com.galmeto.bangim.R.id.root),
                findViewById(R.id.bottom_view));
        chatBar.setChatListener(this);
        chatBar.setPathCallback(new IdInputListener(this));

        layoutHelper = new PopupManager(findViewById(com.galmeto.bangim.R.id.root));
    }

    private void handleIntent(Intent intent)
    {
        // The id is -1 when the extra is missing. startChat treats any id of 0 or less as a
        // missing room.
        groupId = intent.getLongExtra("id", -1);
        groupName = intent.getStringExtra("name");
        LogUtils2.verbose(TAG, "groupId = " + groupId);
        LogUtils2.verbose(TAG, "groupName = " + groupName);

        titleView.setText(groupName);

        // When not logged in, isMember keeps its previous value, which is false on first launch.
        if (GroupChatManager.getInstance().isLogined())
        {
            isMember = GroupChatManager.getInstance().getGroupManager()
                    .getGroupCache().containsGroup(groupId);
        }

        NotificationManager notOff = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the string hash of the group id under tag immsg. For example,
        // group 5 gives "5".hashCode() = 53.
        notOff.cancel("immsg", String
                .valueOf(groupId).hashCode());
    }

    final void startChat()
    {
        LogUtils2.verbose(TAG, ">>>>>>>>>>>startChat");
        // Missing room: posts what-code 2 with the not-found string and creates no adapter.
        if (groupId <= 0)
        {
            Message msg = handler.obtainMessage(2);
            msg.arg1 = R.string.kk_group_room_not_found;
            handler.sendMessage(msg);
        } else
        {
            boolean haveGi = GroupChatManager.getInstance().isLogined();
            // Shows the loading state only when the user is not logged in, a group manager exists
            // and the group isn't cached. Every other case shows the chat bar at once.
            if (!haveGi
                    && GroupChatManager.getInstance().getGroupManager() != null
                    && GroupChatManager.getInstance().getGroupManager()
                            .getGroupCache().getGroup(groupId) == null)
            {
                showProgress(R.string.kk_group_room_msg_loading);
                hideChatBar();
            } else {
                showChatBar();
            }

            // The adapter is built once and reused when onNewIntent switches groups. setRoomId
            // below points it at the current group.
            if (null == adapter)
            {
                adapter = new ChatMessageAdapter(this, listView, getIntent().getExtras());
                listView.setAdapter(adapter);
                adapter.setLongClickListener(new MessageLongClickListener(this));
                adapter.setItemEventListener(new ResendPopupCallback(this));
                adapter.setItemListener(new ChatTextDialogCallback(this));
            }
            // The group is invalid when the user is not logged in, no group manager exists, or the
            // group is missing from the cache. The adapter is given this flag before it reloads.
            boolean invalidGroup = !haveGi
                    || GroupChatManager.getInstance().getGroupManager() == null
                    || GroupChatManager.getInstance().getGroupManager()
                            .getGroupCache().getGroup(groupId) == null;

            adapter.setRoomId(groupId);
            adapter.setInvalidGroup(invalidGroup);
            adapter.reloadMessages(true, true);
        }
    }

    /**
     * display progress dialog
     */
    public void showProgress(int stringId)
    {
        LogUtils2.info(TAG, "showProgress");
        // Only posts what-code 4097 carrying the string id. The request is skipped until initViews
        // has found the progress bar.
        if (progressBar != null)
        {
            Message msg = handler.obtainMessage(4097);
            msg.arg1 = stringId;
            handler.sendMessage(msg);
        }
    }

    public void hideProgress()
    {
        LogUtils2.info(TAG, "hideProgress");
        if (progressBar != null)
        {
            handler.sendMessage(handler
                    .obtainMessage(4098));
        }
    }

    public void hideChatBar()
    {
        LogUtils2.verbose(TAG, "hideChatBar");
        if (chatBar != null)
        {
            handler.sendMessage(handler.obtainMessage(4100));
        }
    }

    public void showChatBar()
    {
        LogUtils2.verbose(TAG, "showChatBar");
        if (chatBar != null)
        {
            handler.sendMessage(handler.obtainMessage(4099));
        }
    }

    public void onGroupInfoClick(View v)
    {
        LogUtils2.verbose(TAG, "onGroupInfoClick");
        Intent intent = new Intent(this, GroupCard.class);
        intent.putExtra("groupid", groupId);
        startActivity(intent);
    }

    @Override
    public void onBackPressed()
    {
        // The activity closes only when the chat bar doesn't consume the back press.
        if (null == chatBar || !chatBar.onBack())
        {
            super.onBackPressed();
        }
    }

    public void onBack(View v)
    {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        LogUtils2.verbose(TAG, ">>>>>>>>>>>>onNewIntent");

        long newGroupId = intent.getLongExtra("id", -1);
        LogUtils2.verbose(TAG, "new groupId = " + newGroupId);

        // If the intent names the same group, it is ignored, so the history and the input are
        // kept.
        if (newGroupId != groupId)
        {
            handleIntent(intent);
            // Drops pending what-code 0 messages queued for the previous group.
            handler.removeMessages(0);
            if (null != chatBar)
            {
                chatBar.handleBackOrFocus();
            }
            startChat();
        }
    } // end onNewIntent

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data)
    {
        super.onActivityResult(reqCode, resultCode, data);
        if (chatBar.handleActivityResult(reqCode, resultCode, data))
        {
            return;
        }
    }

    @Override
    protected void onDestroy()
    {
        LogUtils2.verbose(TAG, ">>>>>>>>>>>>onDestroy:" + groupId);
        super.onDestroy();
        // Both listener keys are released so that the dispatcher and the message center stop
        // calling back into a finished activity.
        if (msgKey != null)
        {
            ImDispatcher.getInstance().unregister(msgKey);
        }
        if (groupListenerKey != null)
        {
            MessageCenter.getInstance().removeListener(groupListenerKey);
            groupListenerKey = null;
        }
        if (listView != null)
        {
            // Detaching the adapter before destroying it stops the list from reading from it.
            listView.setAdapter(null);
        }
        if (adapter != null)
        {
            adapter.destroy();
        }
        if (handler != null)
        {
            // A null token removes every queued message and callback, so nothing posted earlier
            // reaches the destroyed screen.
            handler.removeCallbacksAndMessages(null);
        }

        if (null != chatBar)
        {
            chatBar.destroy();
        }

        MessageSheetDb.getInstance(this).refreshNewCount();
        
        if (null != alertDialog)
        {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
    }

    @Override
    public void onMessageReady(ChatMessage xmlData)
    {
        // A message composed in the chat bar is handed to the adapter for sending.
        LogUtils2.verbose(TAG, "onSendData:" + xmlData.toXmlBody());
        adapter.sendMessage(xmlData, true);
    }

    @Override
    public void onImEvent(XmppMessage msg)
    {
        LogUtils2.verbose(TAG, "onMsg:" + msg.toString());
        switch (msg.getTaskType())
        {
        case IM_LONGINED_MSG:
            // Result 0 hides the progress bar directly and posts what-code 1. Any other result
            // posts what-code 2 with the enter-failed string.
            if (msg.getResultCode() == 0)
            {
                progressBar.setVisibility(View.GONE);
                handler.sendMessage(handler.obtainMessage(1));
            } else
            {
                Message msg0 = handler.obtainMessage(2);
                msg0.arg1 = R.string.kk_group_enter_room_failed;
                handler.sendMessage(msg0);
            }
            break;
        case IM_DISCONNECT_MSG:
            progressBar.setVisibility(View.VISIBLE);
            break;
        case IM_MUC_CHAT_MSG:
            // Only the first element of the data is read, and only messages addressed to this
            // group are appended.
            if (msg.getData() != null && msg.getData().length > 0)
            {
                ChatMessage chatMsg = (ChatMessage) msg.getData()[0];
                if (chatMsg.getToId() == groupId)
                {
                    adapter.appendData(chatMsg, false);
                }
            }
            break;
        case IM_GROUP_STATE_CHANGED:
            Object[] datas = msg.getData();
            LogUtils2.info(TAG, "IM_GROUP_STATE_CHANGED datas:" + datas);
            // Expects at least reason (String), group id (Long) and user id (Long). An entry of
            // another type keeps its default of null or 0, and the event is then dropped below.
            if (datas != null && datas.length >= 3)
            {
                String reason = null;
                if (datas[0] != null && datas[0] instanceof String)
                {
                    reason = (String) datas[0];
                }

                // Shadows the field. The field is read as this.groupId.
                long groupId = 0;
                if (datas[1] != null && datas[1] instanceof Long)
                {
                    groupId = (Long) datas[1];
                }

                long userId = 0;
                if (datas[2] != null && datas[2] instanceof Long)
                {
                    userId = (Long) datas[2];
                }

                LogUtils2.info(TAG, "reason = " + reason);
                LogUtils2.info(TAG, "groupid = " + groupId);
                LogUtils2.info(TAG, "userid = " + userId);
                // This return leaves onImEvent entirely, not just this case.
                if (TextUtils.isEmpty(reason) || groupId == 0 || userId == 0)
                {
                    return;
                }
                if (reason != null && groupId == this.groupId)
                {
                    // Only "destroy" reacts to other users. For example, {"kick", 42L, own id}
                    // while showing group 42 shows the kicked dialog if the app is in front, hides
                    // the bar and reloads as invalid. The same event with another user's id does
                    // nothing.
                    if (reason.equals("destroy"))
                    { // 房间解散
                        if (userId == AppSettings.getInstance().getUserId())
                        { // 自己退出
                            finish();
                        } else
                        {
                            // In the background the dialog is skipped, but the chat is still
                            // disabled below.
                            if (CommonUtils.isAppForeground(this))
                            { // 其他人退出，弹框
                                Message msg0 = handler.obtainMessage(3);
                                msg0.arg1 = R.string.kk_group_destroyed_dialog;
                                handler.sendMessage(msg0);
                            }
                            hideProgress();
                            hideChatBar();
                            adapter.setInvalidGroup(true);
                            adapter.reloadMessages(false, false);
                        }
                    } else if (reason.equals("kick")
                            && userId == AppSettings.getInstance().getUserId())
                    { // 踢人
                        if (CommonUtils.isAppForeground(this))
                        {
                            Message msg0 = handler.obtainMessage(3);
                            msg0.arg1 = R.string.kk_group_mem_out_kicked_dialog;
                            handler.sendMessage(msg0);
                        }
                        hideProgress();
                        hideChatBar();
                        adapter.setInvalidGroup(true);
                        adapter.reloadMessages(false, false);
                    } else if (reason.equals("quit")
                            && userId == AppSettings.getInstance().getUserId())
                    { // 自己申请退出房间服务器确定
                        finish();
                    } else if (reason.equals("in")
                            && userId == AppSettings.getInstance().getUserId())
                    {
                        showChatBar();
                        adapter.setInvalidGroup(false);
                        adapter.reloadMessages(true, false);
                    }
                }
            }
            break;
        case IM_REFRESH_MY_GROUPS:
            Object[] data = msg.getData();
            long newId = 0;
            if (data != null && data.length > 0)
                newId = (Long) data[0];
            // The title changes only when the refresh is for this group and the cache holds its
            // info.
            if (newId != 0 && newId == groupId)
            {
                GroupInfo gi = GroupChatManager.getInstance().getGroupManager()
                        .getGroupCache().getGroup(newId);
                LogUtils2.info(TAG, "gi = " + gi);
                if (gi != null)
                {
                    groupName = gi.getName();
                    titleView.setText(groupName);
                }
            }
            break;
        case IM_GROUP_NICK_CHANGED :
            // A nickname change only redraws the rows already loaded.
            adapter.notifyDataSetChanged();
            break;
        }
    }

    @Override
    public void onResult(GroupAction action, int resultCode, Object... result)
    {
        LogUtils2.verbose(TAG, "onResult:" + action + " rc = " + resultCode);

        switch (action)
        {
        case enterGroup:
            // Progress is hidden for every result code.
            hideProgress();
            if (resultCode == 0)
            {
                LogUtils2.verbose(TAG, "enter success");

                // A successful enter adds a minimal cache entry, holding only the name and id, so
                // that later cache checks find the group.
                if (!GroupChatManager.getInstance().getGroupManager()
                        .getGroupCache().containsGroup(groupId))
                {
                    LogUtils2.verbose(TAG,
                            "enter success,and add cache");
                    GroupInfo newGroup = new GroupInfo();
                    newGroup.setName(groupName);
                    newGroup.setId(groupId);
                    GroupChatManager.getInstance().getGroupManager()
                            .getGroupCache().addGroup(newGroup);
                }
                showChatBar();
                handler.sendMessage(handler.obtainMessage(1));
            } else if (resultCode == 407
                    || resultCode == 400)
            { // 群无效或者群被解散
                hideChatBar();
                List<ChatMessage> tips = new ArrayList<ChatMessage>();
                ChatMessageEvent event = new ChatMessageEvent();
                event.setFromId(AppSettings.getInstance().getUserId());
                event.setToId(groupId);
                event.setSendTime(System.currentTimeMillis());
                switch (resultCode)
                {
                case 400:
                    event.setReason("destroy");
                    break;
                case 407:
                    event.setReason("kick");
                    break;
                }

                // The tip event is written to the group's message store, added as a message-list
                // sheet, announced with IM_MSGBOX_MSG_REFRESH and appended to the adapter.
                LogUtils2.verbose(TAG, "msgDb.addMessage");
                tips.add(event);
                GroupChatManager.getInstance().getDataSource().getGroupMessageDatabase(groupId)
                        .asyncUpdateDatabase(tips, null);
                tips.clear();
                LogUtils2.verbose(TAG, "chatlistDb.addMessage");
                MsgSheet ms = new MsgSheet(event, 1);
                ArrayList<BaseRecord> list = new ArrayList<BaseRecord>();
                list.add(ms);
                MessageSheetDb.getInstance(this).addSheets(null, list); // 添加一条消息
                list.clear();
                ImDispatcher.getInstance().post(new XmppMessage(
                        GroupAction.IM_MSGBOX_MSG_REFRESH, 0, ms));

                LogUtils2.verbose(TAG,
                        "adapter add: " + event.toXmlBody());
                adapter.appendData(event, true);

                // The dialog is shown only if the user was in the cached group list when the
                // intent was read.
                if (isMember)
                {
                    String reason = event.getReason();
                    if (!TextUtils.isEmpty(reason))
                    {
                        int resId = 0;
                        if (reason.equals("destroy"))
                        {
                            resId = R.string.kk_group_destroyed_dialog;
                        } else
                        {
                            resId = R.string.kk_group_mem_out_kicked_dialog;
                        }
                        Message msg = handler.obtainMessage(3);
                        msg.arg1 = resId;
                        handler.sendMessage(msg);
                    } else
                    {
                        LogUtils2.verbose(TAG, "??reason = " + reason);
                    }
                }
            } else
            {
                Message msg = handler.obtainMessage(2);
                msg.arg1 = R.string.kk_group_enter_room_failed;
                handler.sendMessage(msg);
            }
            break;
        }
    }

    @Override
    public void onRecordStart()
    {
        LogUtils2.verbose(TAG, "onRecordStart");
        if (null != adapter)
        {
            adapter.stopSending();
        }
    }

    @Override
    public void onMsg(AppMessage msg)
    {
        switch (msg.getMessageType())
        {
        case 202:
            ImageDownloadTask task = (ImageDownloadTask) msg.getData();
            // Only downloads started from a MulChat context are forwarded to the input bar.
            if (task != null && task.getContext() instanceof MulChat)
            {
                chatBar.setEmoItem(msg.getResultCode(), task
                        .getUrl());
            }
            break;
        case 10005043:
            // The loading dialog is dismissed first, whatever the result.
            if (dialog != null && dialog.isShowing())
            {
                dialog.dismiss();
            }
            switch (msg.getResultCode())
            {
            case 0:
                PhotoAlbum photo = (PhotoAlbum) msg.getData();
                if (photo != null)
                {
                    // An actor id of 0, or a room source of 4, only shows the share tip. The break
                    // at the source check leaves case 0 without posting a ticket.
                    if (photo.getActorId() == 0)
                    {
                        CommonUtils.showToast(this, com.galmeto.bangim.R.string.kk_share_app_tip);
                    } else
                    {
                        if (photo.getRoomSource() == 4)
                        {
                            CommonUtils.showToast(this, com.galmeto.bangim.R.string.kk_share_app_tip);
                            break;
                        }

                        chatBar.dismissAirTicketDialog();
                        AirTicketMessage AirTicketMessage = new AirTicketMessage();
                        AirTicketMessage.setActorId(photo.getActorId());
                        AirTicketMessage.setNick(photo.getNickName());
                        AirTicketMessage.setPortraitUrl(photo.getPortraitUrl());
                        // The nickname is the default signature. The source rules below may
                        // replace it.
                        AirTicketMessage.setSignature(photo.getNickName());
                        int roomSource = photo.getRoomSource();
                        LogUtils2.info(TAG, "roomSource == " + roomSource);
                        // A source of 0 or below is formatted as 1, but setRoomSource below stores
                        // the raw value. For example, 0 gets the signature, and is stored as 0.
                        if (roomSource <= 0)
                        {
                            roomSource = 1;
                        }
                        // Sources 1 and 3 use the signature (or the default) as signature. Sources 2
                        // and 5 use the room name. Any other source keeps the nickname.
                        if (roomSource == 1 || roomSource == 3)
                        {
                            if (TextUtils.isEmpty(photo.getSignature()))
                            {
                                AirTicketMessage.setSignature(getString(com.galmeto.bangim.R.string.kk_default_air_signature));
                            } else
                            {
                                AirTicketMessage.setSignature(photo.getSignature());
                            }
                        } else if (roomSource == 2 || roomSource == 5)
                        {
                            AirTicketMessage.setSignature(photo.getRoomName());
                        }
                        AirTicketMessage.setAppSource(photo.getRoomSource());
                        LogUtils2.info(TAG, AirTicketMessage.toXmlBody());
                        // The built ticket goes to the handler as what-code 4102. A null photo, or
                        // any result other than 0 and 91, posts 4101 instead.
                        Message message = handler.obtainMessage(4102);
                        message.obj = AirTicketMessage;
                        message.sendToTarget();
                    }
                } else
                {
                    handler.sendEmptyMessage(4101);
                }
                break;
            case 91:
                CommonUtils.showToast(this, com.galmeto.bangim.R.string.kk_error_timeout);
                break;
            default:
                handler.sendEmptyMessage(4101);
            }
            break;
        case 20000007:
            long msgPrice = 0, balance = 0;
            int type = msg.getIntParam();
            // Parse failures leave the price or balance at 0. Examples: price 100 with balance 50
            // uses the buy text, price 0 uses the free text, and price 100 with balance 200 uses
            // the download text.
            if (msg.getResultCode() == 10013007)
            {
                // 私聊（群聊）时花钱非会员
                try
                {
                    msgPrice = Long.valueOf(msg.getStringHParam());
                    balance = Long.valueOf(msg.getStringLParam());

                } catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
                String nick = (String) msg.getData();
                alertDialog = new CustomDialog.AlertDialogBuilder(MulChat.this);
                int resId;
                String msgText;
                if(balance < msgPrice)
                {
                    msgText = getString(com.tencent.tmgp.meshow.R.string.kk_muc_to_buy_change_up, nick, msgPrice);
                    resId = com.galmeto.kkplugin.R.string.kk_s_by_by_by;
                }else if (msgPrice == 0)
                {
                    msgText = getString(com.tencent.tmgp.meshow.R.string.kk_muc_to_buy_change_free, nick);
                    resId = com.galmeto.kkplugin.R.string.kk_s_download_app;
                }
                else {
                    msgText = getString(com.tencent.tmgp.meshow.R.string.kk_muc_to_buy_change_download, nick, msgPrice);
                    resId = com.galmeto.kkplugin.R.string.kk_s_by_by_by;
                }
                alertDialog.setTitle(com.tencent.tmgp.meshow.R.string.kk_muc_to_buy_change_title);
                alertDialog.setMessage(msgText);
                // The positive button's listener receives the original message, the chosen button
                // text id, the type and the nick.
                alertDialog.setPositiveButton(resId, new ChargeDialogListener(this, 
                        msg, resId, type, nick));
                alertDialog.setNegativeButton(R.string.kk_cancel, new ChatDialogDismissListener(this));
                // Not cancelable, so the dialog closes only through one of its two buttons.
                alertDialog.setCancelable(false);
                
                alertDialog.create().show();
            } else
            {
                LogUtils2.info(TAG, "buy vip result=" + msg.getResultCode());
                // On success, a positive charge in the long param is subtracted from the stored
                // money, which is reread first. For example, 500 stored and 30 charged leaves 470.
                if (msg.getResultCode() == 0)
                {
                    try
                    {
                        balance = Long.valueOf(msg.getStringLParam());
                        if (balance > 0)
                        {
                            balance = AppSettings.getInstance().getMoney();
                            AppSettings.getInstance().setMoney(balance -
                                    Long.valueOf(msg.getStringLParam()));
                        }

                    } catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                }
                // The chat bar gets the result code and the type whatever the outcome.
                chatBar.setEmoSize(msg.getResultCode(), type);
            }
            break;
        }
    }

    final void showNotEnoughMoneyDialog()
    {
        // Replaces the alertDialog reference, so onDestroy dismisses only the latest dialog.
        alertDialog = new CustomDialog.AlertDialogBuilder(MulChat.this);
        alertDialog.setTitle(R.string.app_name);
        alertDialog.setMessageId(R.string.kk_not_enough_money);
        alertDialog.setPositiveButton(R.string.kk_give_money, new ChatRechargeListener(this));
        alertDialog.setNegativeButton(R.string.kk_cancel, null);
        alertDialog.create().show();
    }
}
