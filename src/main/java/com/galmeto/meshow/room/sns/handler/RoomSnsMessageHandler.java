/*
 * Receives parsed room socket events as a MessageListener2 and forwards each one to the room
 * fragment held in roomListener, usually by calling one matching fragment method with the message
 * or a few of its getters. Events that have no typed callback arrive through onUnknownTag as a
 * numeric tag plus a raw JSONObject. handleMessage switches on that tag, builds the matching
 * parser, reads its fields and passes the results on. The fragment reference is the only state
 * every path shares, and it may be null, in which case most events are dropped. handleMessage's
 * boolean reaches the caller of onUnknownTag unchanged.
 */
package com.galmeto.meshow.room.sns.handler;

import android.text.TextUtils;

import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.flyway.FlywayItem;
import com.galmeto.kkcommon.room.flyway.MarqueeItem;
import com.galmeto.kkcommon.socket.MessageListener2;
import com.galmeto.kkcommon.socket.message.parser.AccountInfoMessage;
import com.galmeto.kkcommon.socket.message.parser.ActivityMessage;
import com.galmeto.kkcommon.socket.message.parser.AnchorMessage;
import com.galmeto.kkcommon.socket.message.parser.BalanceMessage;
import com.galmeto.kkcommon.socket.message.parser.ChatMessage;
import com.galmeto.kkcommon.socket.message.parser.FlywayMessage;
import com.galmeto.kkcommon.socket.message.parser.GiftMessage;
import com.galmeto.kkcommon.socket.message.parser.LoginMessage;
import com.galmeto.kkcommon.socket.message.parser.NoticeMessage;
import com.galmeto.kkcommon.socket.message.parser.NotifyMessage;
import com.galmeto.kkcommon.socket.message.parser.OldRoomMessage;
import com.galmeto.kkcommon.socket.message.parser.PrivateChatMessage;
import com.galmeto.kkcommon.socket.message.parser.RankMessage;
import com.galmeto.kkcommon.socket.message.parser.RoomMessage;
import com.galmeto.kkcommon.socket.message.parser.RoomStateMessage;
import com.galmeto.kkcommon.socket.message.parser.SeatMessage;
import com.galmeto.kkcommon.socket.message.parser.ServerConfigMessage;
import com.galmeto.kkcommon.socket.message.parser.ServerPushMessage;
import com.galmeto.kkcommon.socket.message.parser.SystemMessage;
import com.galmeto.kkcommon.socket.message.parser.UserInfoMessage;
import com.galmeto.kkcommon.socket.message.parser.MicMessage;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.struct.ConfigInfo;
import com.galmeto.kkcommon.struct.MarqueeMessage;
import com.galmeto.kkcommon.struct.RoomState;
import com.galmeto.kkcommon.struct.ItemInfo;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.UI.listeners.AbstractRoomFragment;
import com.galmeto.meshow.room.TextNewsItem;
import com.galmeto.meshow.room.sns.parser.ChatListParser;
import com.galmeto.meshow.room.sns.parser.CountParser;
import com.galmeto.meshow.room.sns.parser.GuardInfoParser;
import com.galmeto.meshow.room.sns.parser.HornMessage;
import com.galmeto.meshow.room.sns.parser.NicknameChangeParser;
import com.galmeto.meshow.room.sns.parser.OrderCountParser;
import com.galmeto.meshow.room.sns.parser.PairMessageParser;
import com.galmeto.meshow.room.sns.parser.PropInfoParser;
import com.galmeto.meshow.room.sns.parser.RedPacketDetailParser;
import com.galmeto.meshow.room.sns.parser.RedPacketGiftParser;
import com.galmeto.meshow.room.sns.parser.RedPacketListParser;
import com.galmeto.meshow.room.sns.parser.RedPacketResultParser;
import com.galmeto.meshow.room.sns.parser.RoomInfoParser;
import com.galmeto.meshow.room.sns.parser.SnsAnnounceMessage;
import com.galmeto.meshow.room.sns.parser.SnsMicMessage;
import com.galmeto.meshow.room.sns.parser.SnsPkMessage;
import com.galmeto.meshow.room.sns.parser.SnsRoomInfoMessage;
import com.galmeto.meshow.room.sns.parser.SnsRoomStateMessage;
import com.galmeto.meshow.room.sns.parser.SnsStatusMessage;
import com.galmeto.meshow.room.struct.RedPacketGift;
import com.galmeto.meshow.room.util.RoomUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomSnsMessageHandler implements MessageListener2 {
    private static final String TAG = RoomSnsMessageHandler.class.getSimpleName();
    /**
     * Fragment that receives every forwarded event. It is assigned only in the constructor and may
     * be null, so most methods check it before each call.
     */
    private AbstractRoomFragment roomListener;
    private boolean enabled;

    public RoomSnsMessageHandler(AbstractRoomFragment listener) {
        roomListener = listener;
    }

    /**
     * Only 1 gives true, so 0, 2 or -1 all clear the flag.
     */
    public void setEnabled(int enable) {
        if (enable == 1)
            enabled = true;
        else
            enabled = false;
    }

    /**
     * Left empty, like onClose, onAnchorMessage, onReset and onRawJson, so these events stop here.
     */
    @Override
    public void onOldRoomMessage(OldRoomMessage message) { }

    @Override
    public void onNoticeMessage(NoticeMessage message) {
        // Only the notice text reaches the fragment, as a system message. onNoticeAlt and
        // onNoticeExtra send the same text to the dialog and private-message callbacks instead.
        if (roomListener != null && message != null) {
            roomListener.onSystemMessage(message.getNotice());
        }
    }

    @Override
    public void onNoticeAlt(NoticeMessage message) {
        if (roomListener != null && message != null) {
            roomListener.onDialogMessage(message.getNotice());
        }
    }

    @Override
    public void onNoticeExtra(NoticeMessage message) {
        if (roomListener != null && message != null) {
            roomListener.onPrivateMsg(message.getNotice());
        }
    }

    @Override
    public void onSystemMessage(SystemMessage message) {
        if (roomListener != null && message != null) {
            roomListener.onSystemNotice(message.getContent());
        }
    }

    @Override
    public void onUserInfoMessage(UserInfoMessage message) {
        if (roomListener != null && message != null) {
            roomListener.onUserInfoMessage(message);
        }
    }

    @Override
    public void onUserInfoAlt(UserInfoMessage message) {
        // The Alt variant lands in the fragment's onUserInfoExtra, while onUserInfoExtra below
        // goes to onUserInfoUpdate, so the handler and fragment names do not line up one to one.
        if (roomListener != null && message != null) {
            roomListener.onUserInfoExtra(message);
        }
    }

    @Override
    public void onPrepare() {
        if (roomListener != null) {
            roomListener.refreshSun();
        }
    }

    @Override
    public void onDone() {
        if (roomListener != null) {
            roomListener.refreshGiftPopAndSend();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh signal from the socket layer is reported to the fragment as a connection
        // event.
        if (roomListener != null) {
            roomListener.onConnected();
        }
    }

    @Override
    public void onClose() { }

    @Override
    public void onCountUpdated(int messageId, int onlineCount) {
        // Passes the tag and online count to the fragment's onError. Tag 50010202 in handleMessage
        // uses the same method with -1 as the count.
        if (roomListener != null) {
            roomListener.onError(messageId, onlineCount);
        }
    }

    @Override
    public void onError(Exception e) {
        if (roomListener != null) {
            roomListener.onException(e);
        }
    }

    @Override
    public void onUserInfoExtra(UserInfoMessage message) {
        if (roomListener != null && message != null) {
            roomListener.onUserInfoUpdate(message);
        }
    }

    @Override
    public void onRoomStateMessage(RoomStateMessage message) {
        if (roomListener != null && message != null) {
            roomListener.onRoomStateMessage(message);
        }
    }


    @Override
    public void onRankMessage(RankMessage message) {
        if (roomListener != null && message != null) {
            roomListener.onRankMessage(message);
        }
    }

    @Override
    public void onChatMessage(ChatMessage message) {
        if (roomListener != null && message != null) {
            roomListener.onChatMessage(message);
        }
    }

    @Override
    public void onChatAlt(ChatMessage message) {
        if (roomListener != null && message != null) {
            roomListener.onChatAlt(message);
        }
    }

    @Override
    public void onChatExtra(ChatMessage message) {
        if (roomListener != null && message != null) {
            roomListener.onChatExtra(message);
        }
    }

    @Override
    public void onActivityMessage(ActivityMessage message) {
        // Unpacks the activity into its id, title, content, url and time window. onActivityAlt
        // sends only the id and times, to onActivityEnd.
        if (roomListener != null && message != null) {
            roomListener.onActivityStart(message.getActivityId(), message.getTitle(), message.getContent(),
                    message.getUrl(), message.getStartTime(), message.getEndTime());
        }
    }

    @Override
    public void onActivityAlt(ActivityMessage message) {
        if (roomListener != null && message != null) {
            roomListener.onActivityEnd(message.getActivityId(),
                    message.getStartTime(), message.getEndTime());
        }
    }

    @Override
    public void onPrivateChatMessage(PrivateChatMessage message) {
        // Private chat messages are reported as a guest arriving, with sender and content. The Alt
        // variant reports a guest leaving.
        if (roomListener != null && message != null) {
            roomListener.onGuestIn(message.getSender(), message.getContent());
        }
    }

    @Override
    public void onPrivateChatAlt(PrivateChatMessage message) {
        if (roomListener != null && message != null) {
            roomListener.onGuestOut(message.getSender(), message.getContent());
        }
    }

    @Override
    public void onMicMessage(MicMessage encoder) {
        if (roomListener != null && encoder != null) {
            roomListener.onMicMessage(encoder);
        }
    }

    @Override
    public void onTagReceived(int messageId) {
        // A bare tag is handled as a member notification, the same path handleMessage uses for
        // tags 5 and 8 to 11.
        if (roomListener != null) {
            roomListener.onRoomMemberNotify(messageId);
        }
    }

    @Override
    public void onBalanceMessage(BalanceMessage message) {
        if (roomListener != null && message != null) {
            // Only the money amount is forwarded, to the fragment's room-config callback.
            roomListener.onRoomConfig(message.getMoney());
        }
    }

    @Override
    public void onNotifyMessage(NotifyMessage message) {
        if (roomListener != null && message != null) {
            // The seven fields are passed by position, so their order must match onForceExit's
            // parameter list.
            roomListener.onForceExit(message.getReason(), message.getMessage(), message.getType(),
                    message.getOperatorId(), message.getOperatorName(), message.getDuration(), message.getExtra());
        }
    }

    @Override
    public void onServerConfigMessage(ServerConfigMessage message) {
        if (roomListener != null && message != null) {
            roomListener.onServerConfig(message.getFirstValue(), message.getSecondValue(), message.getThirdValue(), message.getFourthValue());
        }
    }

    @Override
    public void onSeatMessage(SeatMessage message) {
        if (roomListener != null && message != null) {
            roomListener.onGetRoomUser(message.getSeatInfo());
        }
    }

    @Override
    public void onAnchorMessage(AnchorMessage message) { }

    @Override
    public void onLoginMessage(LoginMessage message) {
        // showKickDialog gets null as its first argument and the login info as its second.
        if (roomListener != null && message != null) {
            roomListener.showKickDialog(null, message.getLoginInfo());
        }
    }

    @Override
    public void onRoomMessage(RoomMessage message) {
        // The message's contents are not read. Any room message only calls
        // onGiftPopVisible(false), as onLiveStart does.
        if (roomListener != null && message != null) {
            roomListener.onGiftPopVisible(false);
        }
    }

    @Override
    public void onLiveStart() {
        if (roomListener != null) {
            roomListener.onGiftPopVisible(false);
        }
    }

    @Override
    public void onLiveStop() {
        if (roomListener != null) {
            roomListener.hideGiftPop();
        }
    }

    @Override
    public void onRoomEnter() {
        if (roomListener != null) {
            roomListener.refreshGiftPop();
        }
    }

    @Override
    public void onRoomExit() {
        if (roomListener != null) {
            roomListener.showGiftLoading();
        }
    }

    @Override
    public void onRoomMessageAlt(RoomMessage message) {
        // The Alt variant is the one that passes the room message itself through to onRoomMessage.
        if (roomListener != null && message != null) {
            roomListener.onRoomMessage(message);
        }
    }

    @Override
    public boolean onUnknownTag(int functionTag, JSONObject jo) {
        // Every tag without a typed callback is decoded here. The boolean from handleMessage is
        // returned to the socket layer unchanged.
        return this.handleMessage(functionTag, jo);
    }

    @Override
    public void onPairUpdated(int cmd, int pairType) {
        if (roomListener != null) {
            roomListener.onPairUpdated(cmd, pairType);
        }
    }

    @Override
    public void onGiftEvent(Gift gift, int type) {
        if (roomListener != null) {
            roomListener.onGiftEvent(gift, type);
        }
    }

    @Override
    public void onGiftMessage(GiftMessage message) {
        // Unlike most forwards, only the fragment is checked here, so a null message is passed on
        // as is.
        if (roomListener != null) {
            roomListener.onGiftMessage(message);
        }
    }


    /**
     * Returns true when a case ends in break. It returns false for the cases that return early
     * (10010365, 10010366, 10010367, 10010368, 10010802), for tags that neither a case nor
     * onEventData claims, and when any exception escapes a case. Parsers are still built and run
     * when roomListener is null, except in the cases that need the fragment's context.
     */
    private boolean handleMessage(int MsgTag, JSONObject jo) {
        // The outer catch covers parser and fragment failures alike. A throwing fragment callback
        // therefore also yields false and skips any release() still pending in that case.
        try {

            switch (MsgTag) {
                // These tags carry no payload that is read; the tag itself goes to
                // onRoomMemberNotify.
                case 5:
                case 8:
                case 9:
                case 10:
                case 11: {
                    if (roomListener != null) {
                        roomListener.onRoomMemberNotify(MsgTag);
                    }
                    break;
                }
                // release() follows the fragment call, the order every parser case with release()
                // uses, so the getter results are handed over first.
                case 10010273: {
                    GuardInfoParser message = new GuardInfoParser(jo);
                    message.parseGuardInfo();
                    if (roomListener != null)
                        roomListener.onGuardInfo(message.getGuardInfo());
                    message.release();
                    break;
                }
                case 10010206: {
                    SnsAnnounceMessage message = new SnsAnnounceMessage(jo);
                    message.parse();
                    if (roomListener != null) {
                        roomListener.onRoomNoticeShow(message);
                    }
                    break;
                }
                // The two arrays are read independently and their lengths are not compared:
                // {"userIds":[7,9],"states":[1]} gives lists [7,9] and [1]. A missing key leaves
                // its list empty and the fragment is still called, while a bad element sends
                // control to the inner catch, which skips the call. Either way the case returns
                // false.
                case 10010365: {
                    ArrayList<Long> userIds = new ArrayList<>();
                    ArrayList<Integer> states = new ArrayList<>();
                    try {
                        if (jo.has("userIds")) {
                            JSONArray arr = jo.getJSONArray("userIds");
                            for (int i = 0; i < arr.length(); i++) {
                                userIds.add(arr.getLong(i));
                            }
                        }
                        if (jo.has("states")) {
                            JSONArray arr = jo.getJSONArray("states");
                            for (int i = 0; i < arr.length(); i++) {
                                states.add(arr.getInt(i));
                            }
                        }
                        if (roomListener != null) {
                            roomListener.onUserStates(userIds, states);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return false;
                }
                case 10010321: {
                    RedPacketGiftParser message = new RedPacketGiftParser(jo);
                    message.parseFields();
                    if (roomListener != null) {
                        roomListener.onGiftWinList(message.getGifts());
                    }
                    message.release();
                    break;
                }
                case 10010322: {
                    OrderCountParser message = new OrderCountParser(jo);
                    message.parseFields();
                    message.release();
                    break;
                }
                // Without a url key nothing is forwarded, yet the case still breaks and the method
                // returns true.
                case 10010323: {
                    if (jo.has("url")) {
                        try {
                            String url = jo.getString("url");
                            if (roomListener != null) {
                                roomListener.onOpenUrl(url);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                // Builds the gift field by field, and an absent key leaves the RedPacketGift
                // default. A value of the wrong type throws JSONException into the inner catch,
                // which skips onRedPacketGift but still breaks, so the method returns true.
                case 10010274: {
                    LogUtils2.info(TAG, "RedPacket newGiftRed jo= " + jo);
                    RedPacketGift gift = null;
                    try {
                        gift = new RedPacketGift();
                        if (jo.has("redPaperId")) {
                            gift.redPaperId = jo.getString("redPaperId");
                        }
                        if (jo.has("sUserId")) {
                            gift.userId = jo.getLong("sUserId");
                        }
						if (jo.has("sNickname")) {
							gift.nickname = jo.getString("sNickname");
						}
                        // The portrait path is wrapped in a fixed image-host prefix and a "!60"
                        // suffix, so "a/b.jpg" becomes the prefix followed by "a/b.jpg!60".
                        if (jo.has("sPortrait") && jo.getString("sPortrait") != null) {
                            gift.portrait = "http://img.host.example/portrait" + jo.getString("sPortrait") + "!60";
                        }
                        if (jo.has("sRichLevel")) {
                            gift.richLevel = jo.getInt("sRichLevel");
                        }
						// sPropList holds a JSON array as text and is parsed again. An empty
						// string is logged and leaves propList unset, while malformed text ends in
						// the inner catch.
						if (jo.has("sPropList")) {
							String propList = jo.getString("sPropList");
							if(!TextUtils.isEmpty(propList))
								gift.propList = RoomUtils.parsePropList(new JSONArray(propList));
							else
								LogUtils2.error(TAG, "no propList value");
						}
                        if (jo.has("giveTime")) {
                            gift.giveTime = jo.getLong("giveTime");
                        }
                        if (jo.has("moneyCount")) {
                            gift.moneyCount = jo.getLong("moneyCount");
                        }
                        if (jo.has("redCount")) {
                            gift.redCount = jo.getInt("redCount");
                        }

                        if (roomListener != null) {
                            roomListener.onRedPacketGift(gift);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // The result, list and detail cases share one shape: construct the parser on jo,
                // call parseFields, hand the getter results to the fragment, then release.
                case 10010275: {
                    RedPacketResultParser message = new RedPacketResultParser(jo);
                    message.parseFields();
                    if (roomListener != null) {
                        roomListener.onRedPacketResult(message.getResult());
                    }
                    message.release();
                    break;
                }
                case 10010276: {
                    RedPacketListParser message = new RedPacketListParser(jo);
                    message.parseFields();
                    if (roomListener != null) {
                        roomListener.onRedPacketList(message.getReds());
                    }
                    message.release();
                    break;
                }
                case 10010277: {
                    RedPacketDetailParser message = new RedPacketDetailParser(jo);
                    message.parseFields();
                    if (roomListener != null) {
                        roomListener.onRedPacketDetail(message.getRedUsers(), message.getPortrait());
                    }
                    message.release();
                    break;
                }
                case 10010314: {
                    PropInfoParser message = new PropInfoParser(jo);
                    message.parseFields();
                    if (roomListener != null) {
                        roomListener.onRedPacketGiftInfo(message.getProp());
                    }
                    message.release();
                    break;
                }
                // The three tags share one parser, and the tag itself is not passed to onSnsMic.
                case 10010216:
                case 10010217:
                case 10010218: {
                    SnsMicMessage message = new SnsMicMessage(jo);
                    message.parse();
                    if (roomListener != null) roomListener.onSnsMic(message);
                    break;
                }
                // The fragment is told only through noopRoomInit.
                // SnsMessageBuilder.buildLoginMessage sends requests with this same tag.
                case 10010219: {
                    if (jo.has("c")) {
                        try {
                            jo.getString("c");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (roomListener != null) {
                        roomListener.noopRoomInit();
                    }
                    break;
                }
                // Both chat-list tags need the fragment's application context, so the parser is
                // only built when roomListener is set. The third argument is true here and false
                // for 10010264, whose messages go to onPrivateMsg instead of onChatList.
                case 10010263: {
                    if (roomListener != null) {
                        ChatListParser message = new ChatListParser(roomListener
                                .getRoom().getApplicationContext(), jo, true);
                        message.parseMessages();
                        roomListener.onChatList(message.getMessages(), message.isChatUi());
                    }
                    break;
                }
                case 10010264: {
                    if (roomListener != null) {
                        ChatListParser message = new ChatListParser(roomListener
                                .getRoom().getApplicationContext(), jo, false);
                        message.parseMessages();
                        roomListener.onPrivateMsg(message.getMessages());
                    }
                    break;
                }
                case 10010233: {
                    SnsPkMessage message = new SnsPkMessage(jo);
                    message.parse();

                    if (roomListener != null) {
                        roomListener.onPkMessage(message);
                    }

                    break;
                }
                // The status text goes through the same onSystemMessage callback that
                // onNoticeMessage uses.
                case 10010239: {
                    SnsStatusMessage message = new SnsStatusMessage(jo);
                    message.parse();

                    if (roomListener != null) {
                        roomListener.onSystemMessage(message.getContent());
                    }
                    break;
                }
                // Only the rich level is taken from the parsed room info.
                case 10010202: {
                    SnsRoomInfoMessage message = new SnsRoomInfoMessage(jo);
                    message.parse();

                    if (roomListener != null) {
                        roomListener.onUserLevelInfo(message.getRichLevel());
                    }
                    break;
                }
                // Each marquee with sortOrder above 0 is also sent alone as a FlywayItem, so
                // orders [0, 2, 1] send the second and third entries. The full list, zero entries
                // included, then goes to onGiftPopList. A marquee that is not a FlywayItem makes
                // the cast throw into the outer catch. Audio entries follow one by one with true,
                // and are skipped when that list is null or empty.
                case 50010102: {
                    if (roomListener != null) {
                        FlywayMessage message = new FlywayMessage(roomListener
                                .getRoom().getApplicationContext(), jo);
                        message.parse();

                        ArrayList<MarqueeItem> items = message.getMarquees();
                        for (int i = 0; i < items.size(); i++) {
                            MarqueeItem item = items.get(i);
                            if (item.sortOrder > 0) {
                                roomListener.onFlywayItem((FlywayItem) item);
                            }
                        }

                        roomListener.onGiftPopList(items);
                        if (message.getAudios() != null
                                && message.getAudios().size() > 0) {
                            for (int i = 0; i < message.getAudios().size(); i++) {
                                Object audioItem = message.getAudios()
                                        .get(i);
                                roomListener.onAudioItem(audioItem, true);
                            }
                        }
                    }
                    break;
                }
                case 50010201: {
                    HornMessage message = new HornMessage(jo);
                    message.parse();

                    if (roomListener != null) {
                        roomListener.onHornMessage(message.getRecord());
                    }
                    break;
                }
                // Reported through onError, with -1 in the slot where onCountUpdated passes the
                // online count.
                case 50010202: {
                    if (roomListener != null) {
                        roomListener.onError(MsgTag, -1);
                    }
                    break;
                }
                // One parser serves both tags, and only 10010223 passes getInterval as a fourth
                // argument.
                case 10010223:
                case 10010224: {
                    PairMessageParser message = new PairMessageParser(jo);
                    message.readFields();

                    if (roomListener != null) {
                        if (MsgTag == 10010223) {
                            roomListener.onPairMessage(message.getSender(), message.getReceiver(), message.getContent(), message.getInterval());
                        } else {
                            roomListener.onPairMessage(message.getSender(), message.getReceiver(), message.getContent());
                        }
                    }

                    break;
                }
                // Returns false even after the count reaches the fragment, like 10010365, 10010366
                // and 10010368.
                case 10010367: {
                    CountParser hornCount = new CountParser(jo);
                    hornCount.parseFields();
                    if (roomListener != null) {
                        roomListener.onHornCount(hornCount.getCount());
                    }
                    hornCount.release();
                    return false;
                }
                // The welcome text sits under key a. When that key is missing or the read fails,
                // content stays null and nothing is forwarded.
                case 10010248: {
                    String content = null;
                    try {
                        content = jo.has("a") ? jo.getString("a") : null;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (roomListener != null && content != null) {
                        roomListener.onWelcomeMsg(content);
                    }
                    break;
                }
                case 10010229: {
                    // notice text with an optional link
                    String content = null, href = null;
                    // Each part is null when absent, and the fragment is called even if both are
                    // null. A failure on href still leaves content as already read.
                    try {
                        content = jo.has("noticeContent") ? jo.getString("noticeContent") : null;
                        href = jo.has("noticeHref") ? jo.getString("noticeHref") : null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (roomListener != null) {
                        roomListener.onNoticeText(content, href);
                    }
                    break;
                }
                case 10010366: {
                    RoomInfoParser message = new RoomInfoParser(jo);
                    message.readFields();
                    if (roomListener != null) {
                        roomListener.onRoomInfo(message);
                    }
                    return false;
                }
                case 10010317: {
                    NicknameChangeParser message = new NicknameChangeParser(jo);
                    message.readFields();
                    if (roomListener != null) {
                        roomListener.onNickChanged(message.getUserId(), message.getOldNickname(), message.getNewNickname());
                    }
                    break;
                }
                case 10010324: {
                    ServerPushMessage message = new ServerPushMessage(jo);
                    message.parse();
                    if (roomListener != null) {
                        roomListener.onServerPush(message);
                    }
                    break;
                }
                // State and room id go to onRoomStateEvent, and the case then returns false.
                case 10010368: {
                    SnsRoomStateMessage message = new SnsRoomStateMessage(jo);
                    message.parse();

                    if (roomListener != null) {
                        roomListener.onRoomStateEvent(message.getState(), message.getRoomId());
                    }
                    return false;
                }
                case 20020120: {
                    if (roomListener != null) {
                        roomListener.noop();
                    }
                    break;
                }
                case 10010802: {
                    TextNewsItem newsItem = new TextNewsItem.
                            NewsJsonParser(jo).parse();

                    roomListener.onTextNews(newsItem);

                    return false;
                }
				case 10010308: {
					if (roomListener != null) {
						roomListener.showSongDeleted();
					}
					break;
				}
                // Unmatched tags go to the fragment's onEventData first. A true result counts as
                // handled and returns true; otherwise the tag is logged and false is returned. A
                // null roomListener always leads to false here.
                default: {
                    if (roomListener != null && roomListener.onEventData(MsgTag, jo)) {
                        break;
                    }

                    LogUtils2.error(TAG, "uncache functionTag->" + MsgTag);
                    return false;
                }
            }
        } catch (Exception e) {
            LogUtils2.error("dbg", "810==== " + e.getStackTrace().toString());
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public void onAccountMessage(AccountInfoMessage message) {
        // These struct and list callbacks check only the fragment, so a null message is forwarded
        // as is.
        if (roomListener != null)
            roomListener.onAccount(message);
    }

    @Override
    public void onCommodityMessage(AwardInfo message) {
        if (roomListener != null)
            roomListener.onCommodity(message);
    }

    @Override
    public void onStructEvent(MarqueeMessage message, int type) {
        if (roomListener != null)
            roomListener.onGiftOrderChanged(message, type);
    }

    @Override
    public void onStructMessage(RoomState message) {
        if (roomListener != null)
            roomListener.onGiftChanged(message);
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onRawJson(JSONObject jo) {

    }

    @Override
    public void onListMessage(ArrayList<ConfigInfo> message) {
        if (roomListener != null)
            roomListener.onHornListRefresh(message);
    }

    @Override
    public void onPagedList(List<ItemInfo> items, int page, int total) {
        if (roomListener != null)
            roomListener.onRoomListChanged(items, page, total);
    }

    @Override
    public void onTagOnly(int messageId) {
        // A bare tag here goes to onRoomItemChanged, unlike onTagReceived, which goes to
        // onRoomMemberNotify.
        if (roomListener != null)
            roomListener.onRoomItemChanged(messageId);
    }
}
