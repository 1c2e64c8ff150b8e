/*
 * Receives parsed socket messages through MessageListener2 and forwards them to the
 * BaseRoomFragment given at construction, often unpacking a message's fields into the room
 * method's arguments. Most handlers check room for null first, so a null room turns them into
 * no-ops. Messages passed to onUnknownTag go to dispatchMessage, which parses the JSON according
 * to a numeric tag, calls the room and reports whether it recognized the tag. Balance messages
 * also write the money into GamePreferences. Kick and ban notices make the room exit through its
 * presenter when the notice's userId equals AppStorage.startTime.
 */
package com.galmeto.game.room.message;

import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.BaseRoomFragment;
import com.galmeto.game.room.parser2.BroadcastMsgParser;
import com.galmeto.game.room.parser2.GiftMsgParser;
import com.galmeto.game.room.parser2.MemberListParser;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.socket.MessageListener2;
import com.galmeto.kkcommon.socket.message.parser.AccountInfoMessage;
import com.galmeto.kkcommon.socket.message.parser.ActivityMessage;
import com.galmeto.kkcommon.socket.message.parser.AnchorMessage;
import com.galmeto.kkcommon.socket.message.parser.BalanceMessage;
import com.galmeto.kkcommon.socket.message.parser.ChatMessage;
import com.galmeto.kkcommon.socket.message.parser.ContextMessage;
import com.galmeto.kkcommon.socket.message.parser.ExtraMessage;
import com.galmeto.kkcommon.socket.message.parser.GiftMessage;
import com.galmeto.kkcommon.socket.message.parser.GiftRecordMessage;
import com.galmeto.kkcommon.socket.message.parser.LoginMessage;
import com.galmeto.kkcommon.socket.message.parser.MicMessage;
import com.galmeto.kkcommon.socket.message.parser.NoticeMessage;
import com.galmeto.kkcommon.socket.message.parser.NotifyMessage;
import com.galmeto.kkcommon.socket.message.parser.OldRoomMessage;
import com.galmeto.kkcommon.socket.message.parser.PrivateChatMessage;
import com.galmeto.kkcommon.socket.message.parser.RankMessage;
import com.galmeto.kkcommon.socket.message.parser.RecordMessage;
import com.galmeto.kkcommon.socket.message.parser.RoomMessage;
import com.galmeto.kkcommon.socket.message.parser.RoomStateMessage;
import com.galmeto.kkcommon.socket.message.parser.SeatMessage;
import com.galmeto.kkcommon.socket.message.parser.ServerConfigMessage;
import com.galmeto.kkcommon.socket.message.parser.SystemMessage;
import com.galmeto.kkcommon.socket.message.parser.UserInfoMessage;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.struct.ConfigInfo;
import com.galmeto.kkcommon.struct.ItemInfo;
import com.galmeto.kkcommon.struct.MarqueeMessage;
import com.galmeto.kkcommon.struct.RoomState;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomMessageHandler implements MessageListener2 {

    /**
     * Protected and not final; most handlers below check it for null before every use.
     */
    protected BaseRoomFragment room;
    protected long roomUserId;
    private final String TAG = RoomMessageHandler.class.getSimpleName();

    /**
     * The constructor dereferences fragment and its getRoom() result, so a null fragment throws
     * here.
     */
    public RoomMessageHandler(BaseRoomFragment fragment) {
        room = fragment;
        roomUserId = fragment.getRoom().getRoomUserId();
    }

    /**
     * Each of the three notice callbacks passes only the notice text, to a different room method:
     * tip, screen ad and room notice.
     */
    @Override
    public void onNoticeMessage(NoticeMessage msg) {
        if (null != room)
            room.onRoomTipMessage(msg.getNotice());
    }

    @Override
    public void onNoticeAlt(NoticeMessage msg) {
        if (null != room)
            room.onScreenAdMessage(msg.getNotice());
    }

    @Override
    public void onNoticeExtra(NoticeMessage msg) {
        if (null != room)
            room.onRoomNoticeMessage(msg.getNotice());
    }

    @Override
    public void onSystemMessage(SystemMessage msg) {
        if (null != room)
            room.onSystemMessage(msg);
    }

    /**
     * User-info messages go to room.onSendTxt as a whole; the Alt and Extra variants use
     * handleUserInfoAlt and handleUserInfoExtra.
     */
    @Override
    public void onUserInfoMessage(UserInfoMessage msg) {
        if (null != room)
            room.onSendTxt(msg);
    }

    @Override
    public void onUserInfoAlt(UserInfoMessage msg) {
        if (null != room)
            room.handleUserInfoAlt(msg);
    }

    /**
     * Only the login info reaches the room, not the message.
     */
    @Override
    public void onLoginMessage(LoginMessage msg) {
        if (null != room)
            room.handleLogin(msg.getLoginInfo());
    }

    /**
     * onPrepare maps to onPrepareGiftInfo and onDone to onGiftInfo; neither carries data.
     */
    @Override
    public void onPrepare() {
        if (null != room)
            room.onPrepareGiftInfo();
    }

    @Override
    public void onDone() {
        if (null != room)
            room.onGiftInfo();
    }

    @Override
    public void onClose() {
        if (null != room)
            room.handleClose();
    }

    /**
     * The log line is written even when room is null, because it comes before the check.
     */
    @Override
    public void onRefresh() {
        LogUtils2.v(TAG, ">>onConnected");
        if (null != room)
            room.onConnected();
    }

    /**
     * The two counts reach room.onError unchanged; no exception is involved here.
     */
    @Override
    public void onCountUpdated(int got, int total) {
        if (null != room)
            room.onError(got, total);
    }

    @Override
    public void onError(Exception exception) {
        if (null != room)
            room.onErrorException(exception);
    }

    /**
     * Splits the message into tips type, title, content and extra for the room's tips dialog.
     */
    @Override
    public void onRoomMessage(RoomMessage roomMsg) {

        if (null != room)
            room.onRoomTipsDialog(roomMsg.getTipsType(), roomMsg.getTipsTitle(), roomMsg.getTipsContent(),
                    roomMsg.getTipsExtra());

    }

    @Override
    public void onLiveStart() {
        if (null != room)
            room.handleLiveStart();

    }

    @Override
    public void onLiveStop() {
        if (null != room)
            room.handleLiveStop();
    }

    @Override
    public void onRoomEnter() {
        if (null != room)
            room.handleRoomEnter();
    }

    @Override
    public void onRoomExit() {
        if (null != room)
            room.handleRoomExit();
    }

    @Override
    public void onRoomMessageAlt(RoomMessage msg) {

        // The message is passed on to the room.
        if (null != room)
            room.handleRoomMessageAlt(msg);
    }

    /**
     * Old-format room messages are dropped without any room call.
     */
    @Override
    public void onOldRoomMessage(OldRoomMessage oldRoomMessage) {

    }

    @Override
    public void onUserInfoExtra(UserInfoMessage msg) {
        if (null != room)
            room.handleUserInfoExtra(msg);
    }

    /**
     * The room-state message is handed whole to room.onSendGift.
     */
    @Override
    public void onRoomStateMessage(RoomStateMessage msg) {
        if (null != room)
            room.onSendGift(msg);
    }


    /**
     * Rank messages are dropped.
     */
    @Override
    public void onRankMessage(RankMessage rankMsg) {

    }

    /**
     * Chat has three variants, each with its own room method: handleChat, handleChatAlt and
     * handleChatExtra.
     */
    @Override
    public void onChatMessage(ChatMessage msg) {
        if (null != room)
            room.handleChat(msg);
    }

    @Override
    public void onChatAlt(ChatMessage msg) {
        if (null != room)
            room.handleChatAlt(msg);
    }

    @Override
    public void onChatExtra(ChatMessage msg) {
        if (null != room)
            room.handleChatExtra(msg);
    }


    /**
     * Passes id, title, content, url and both times; the Alt variant below passes only the id and
     * the times.
     */
    @Override
    public void onActivityMessage(ActivityMessage msg) {
        if (null != room)
            room.handleActivity(msg.getActivityId(), msg.getTitle(), msg.getContent(), msg.getUrl(),
                    msg.getStartTime(), msg.getEndTime());
    }

    @Override
    public void onActivityAlt(ActivityMessage msg) {
        if (null != room)
            room.handleActivityAlt(msg.getActivityId(), msg.getStartTime(), msg.getEndTime());
    }


    /**
     * Only sender and content reach the room, in both private-chat variants.
     */
    @Override
    public void onPrivateChatMessage(PrivateChatMessage msg) {
        if (null != room)
            room.handlePrivateChat(msg.getSender(), msg.getContent());
    }

    @Override
    public void onPrivateChatAlt(PrivateChatMessage msg) {
        if (null != room)
            room.handlePrivateChatAlt(msg.getSender(), msg.getContent());
    }

    @Override
    public void onMicMessage(MicMessage managedMic) {
        if (null != room)
            room.handleMic(managedMic);
    }

    /**
     * Only the seat info is passed on.
     */
    @Override
    public void onSeatMessage(SeatMessage msg) {
        if (null != room)
            room.handleSeat(msg.getSeatInfo());
    }

    /**
     * Unpacks seven fields into room.onForceExit in this order: reason, message, type, operator
     * id, operator name, duration, extra.
     */
    @Override
    public void onNotifyMessage(NotifyMessage msg) {

        if (null != room)
            room.onForceExit(msg.getReason(), msg.getMessage(), msg.getType(), msg.getOperatorId(),
                    msg.getOperatorName(), msg.getDuration(), msg.getExtra());
    }

    /**
     * Config type, value, version and url are passed as separate arguments.
     */
    @Override
    public void onServerConfigMessage(ServerConfigMessage msg) {
        if (null != room)
            room.handleServerConfig(msg.getConfigType(), msg.getConfigValue(), msg.getVersion(), msg.getUrl());
    }

    /**
     * Only logged; nothing reaches the room.
     */
    @Override
    public void onTagReceived(int limtGift) {
        LogUtils2.v(TAG, ">>onGiftSendLimited : " + limtGift);
    }

    /**
     * The money is stored before the null check, so it is saved even without a room; the same
     * value then goes to room.onRoomIdSet.
     */
    @Override
    public void onBalanceMessage(BalanceMessage balanceMessage) {
        LogUtils2.v(TAG, ">>onRoomConfig ");
        GamePreferences.getInstance().setMoney(balanceMessage.getMoney());
        if (null != room)
            room.onRoomIdSet(balanceMessage.getMoney());
    }

    /**
     * Only the anchor id and state are passed.
     */
    @Override
    public void onAnchorMessage(AnchorMessage msg) {
        if (null != room)
            room.handleAnchor(msg.getAnchorId(), msg.getState());
    }

    /**
     * Both ints pass through unchanged.
     */
    @Override
    public void onPairUpdated(int gesture, int answer) {
        if (null != room)
            room.handlePairUpdated(gesture, answer);
    }


    @Override
    public void onGiftEvent(Gift gift, int giftPkId) {
        if (null != room)
            room.onGiftSent(gift, giftPkId);
    }

    /**
     * Returns dispatchMessage's result: true for a tag it recognizes, false otherwise.
     */
    @Override
    public boolean onUnknownTag(int tag, JSONObject mess) {

        return dispatchMessage(tag, mess);
    }

    /**
     * The gift message goes whole to room.onDanmaMessage.
     */
    @Override
    public void onGiftMessage(GiftMessage msg) {

        if (null != room)
            room.onDanmaMessage(msg);
    }

    /**
     * onReset and onAccountMessage do nothing.
     */
    @Override
    public void onReset() {
    }

    @Override
    public void onAccountMessage(AccountInfoMessage accountMsg) {
    }

    /**
     * Only the records list, not the message, reaches the room.
     */
    public void onGiftRecord(GiftRecordMessage giftRecordList) {
        if (null != room)
            room.handleGiftRecord(giftRecordList.getRecords());
    }

    /**
     * The RoomState goes to room.onGiftChanged.
     */
    @Override
    public void onStructMessage(RoomState roomState) {

        if (null != room)
            room.onGiftChanged(roomState);
    }

    /**
     * The raw JSON object is forwarded as is.
     */
    @Override
    public void onRawJson(JSONObject mess) {

        if (null != room)
            room.onJsonMessage(mess);
    }


    /**
     * Config lists are dropped.
     */
    @Override
    public void onListMessage(ArrayList<ConfigInfo> arrayList) {
    }

    /**
     * The item list, tag and sub-tag go on together to onRoomListChanged.
     */
    @Override
    public void onPagedList(List<ItemInfo> itemList, int tag, int subTag) {
        if (null != room)
            room.onRoomListChanged(itemList, tag, subTag);
    }

    /**
     * The int argument goes on as a room id to onRoomItemChanged.
     */
    @Override
    public void onTagOnly(int mRoomId) {
        if (null != room)
            room.onRoomItemChanged(mRoomId);
    }


    /**
     * The award info is forwarded whole.
     */
    @Override
    public void onCommodityMessage(AwardInfo awardInfo) {
        if (null != room)
            room.handleAward(awardInfo);
    }

    @Override
    public void onStructEvent(MarqueeMessage msg, int tag) {
        if (null != room)
            room.onGiftOrderChanged(msg, tag);
    }

    /**
     * 处理其余的消息,返回是否已处理
     */
    protected boolean dispatchMessage(int tag, JSONObject mess) {
        // The whole message is logged before the tag is checked, including tags that end up
        // unhandled.
        LogUtils2.v(TAG, "hand : " + mess.toString());
        switch (tag) {
            // Recognized without any action: the switch breaks and the method still returns true.
            case 10010202:
                break;
            case 10010206: {
                // release runs after the room callback, and it also runs when room is null.
                MemberListParser mParser = new MemberListParser(mess);
                mParser.parse();
                if (null != room)
                    room.onGetRoomMember(mParser);
                mParser.release();
                break;
            }
            case 10010223: {
                // The parsed sender, receiver, content and interval go to room.showBroadcast.
                BroadcastMsgParser mParser = new BroadcastMsgParser(mess);
                mParser.parse();
                if (null != room) {

                    if (tag == 10010223) {
                        room.showBroadcast(mParser.getSender(), mParser.getReceiver(), mParser.getContent(), mParser.getInterval());
                    } else
                        room.showBroadcastWithoutInterval(mParser.getSender(), mParser.getReceiver(), mParser.getContent());
                }

                break;
            }
            // Ban and kick notices go to private helpers that may make the room exit.
            case 10010312:
                handleBanNotice(mess);
                break;
            case 10010313:
                handleKickNotice(mess);
                break;
            case 10010234: {
                // Missing keys fall back to 0 or null, and level comes from the nested bLevel
                // object. For example, {userId: 5, bLevel: {level: 3}} gives onAdminAdded(5, null,
                // 3, 0). A value of the wrong type makes its getter throw; the exception is
                // printed and the tag still counts as handled.
                try {
                    if (null != room) {
                        int sendTo = mess.has("userId") ? mess.getInt("userId") : 0;
                        String content = mess.has("nickname") ? mess.getString("nickname") : null;
                        int identity = mess.has("identity") ? mess.getInt("identity") : 0;
                        JSONObject bLevelObject = mess.has("bLevel") ? mess.getJSONObject("bLevel") : null;
                        int level = bLevelObject != null && bLevelObject.has("level") ? bLevelObject.getInt("level") : 0;
                        if (null != room)
                            room.onAdminAdded(sendTo, content, level, identity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            break;
            case 10010235: {
                // Reads the same fields with the same defaults as the admin-added case, but ends
                // in room.onAdminRemoved.
                try {
                    if (null != room) {
                        int sendTo = mess.has("userId") ? mess.getInt("userId") : 0;
                        String content = mess.has("nickname") ? mess.getString("nickname") : null;
                        int identity = mess.has("identity") ? mess.getInt("identity") : 0;
                        JSONObject bLevelObject = mess.has("bLevel") ? mess.getJSONObject("bLevel") : null;
                        int level = bLevelObject != null && bLevelObject.has("level") ? bLevelObject.getInt("level") : 0;
                        if (null != room)
                            room.onAdminRemoved(sendTo, content, level, identity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 10010309: {
                GiftMsgParser mParser = new GiftMsgParser(mess);
                mParser.parse();
                break;
            }
            case 10010374: {
                // Parsed before the null check, so the parsing happens even without a room.
                ExtraMessage extraMessage = new ExtraMessage(mess);
                extraMessage.parse();
                if (null != room)
                    room.handleExtraMessage(extraMessage);
                break;
            }
            case 10010324: {
                // Rank, score and awards from the parsed record go to the room as separate
                // arguments.
                RecordMessage recordMessage = new RecordMessage(mess);
                recordMessage.parse();
                if (null != room)
                    room.handleRecord(recordMessage.getRank(), recordMessage.getScore(), recordMessage.getAwards());
                break;
            }
            case 50010102: {
                // Builds the parser with the application context from the room's getRoom(), then
                // passes only its result to the room.
                ContextMessage contextMessage = new ContextMessage(room.getRoom().getApplicationContext(), mess);
                contextMessage.parse();
                room.handleContextResult(contextMessage.getResult());
                break;
            }
            default:
                // Unrecognized tags return false, and onUnknownTag passes that back to its caller.
                return false;
        }
        return true;
    }

    /**
     * Leaves the room (kick notice) only when the notice's userId equals AppStorage.startTime. A
     * missing or unreadable userId stays 0, so it matches only when startTime is also 0.
     */
    private void handleKickNotice(JSONObject msg) {
        long sendTo = 0;
        try {
            if (msg.has("userId")) {
                sendTo = msg.getLong("userId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (AppStorage.startTime == sendTo) {
            if (null != room)
                room.getPresenter().exitRoom();
        }
    }

    /**
     * Like handleKickNotice, for the ban notice.
     */
    private void handleBanNotice(JSONObject msg) {
        long sendTo = 0;
        try {
            if (msg.has("userId")) {
                sendTo = msg.getLong("userId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (AppStorage.startTime == sendTo) {
            if (null != room)
                room.getPresenter().exitRoom();
        }
    }

}
