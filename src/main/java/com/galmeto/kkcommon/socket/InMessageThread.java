/*
 * Turns each inbound socket string into a JSONObject, reads its numeric tag and routes it to one
 * callback on a MessageListener2. process drops the message while connectionState is CLOSED, then
 * drops text that is not valid JSON, then lets the optional MessageInterceptor consume it before
 * the tag switch runs. Most tags build a parser object from the JSON, call parse() and hand the
 * result to the listener, and many call release() once the callback returns. A few tags pass raw
 * fields, the bare tag or the JSONObject itself, and tags with no case go to onUnknownTag.
 */
package com.galmeto.kkcommon.socket;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.socket.message.parser.AccountInfoMessage;
import com.galmeto.kkcommon.socket.message.parser.ActivityMessage;
import com.galmeto.kkcommon.socket.message.parser.AnchorMessage;
import com.galmeto.kkcommon.socket.message.parser.BalanceMessage;
import com.galmeto.kkcommon.socket.message.parser.BannerMessage;
import com.galmeto.kkcommon.socket.message.parser.ChatMessage;
import com.galmeto.kkcommon.socket.message.parser.CommodityMessage;
import com.galmeto.kkcommon.socket.message.parser.ErrorMessage;
import com.galmeto.kkcommon.socket.message.parser.ForbidMessage;
import com.galmeto.kkcommon.socket.message.parser.GiftListMessage;
import com.galmeto.kkcommon.socket.message.parser.GiftMessage;
import com.galmeto.kkcommon.socket.message.parser.ItemListMessage;
import com.galmeto.kkcommon.socket.message.parser.LiveStartMessage;
import com.galmeto.kkcommon.socket.message.parser.LiveStopMessage;
import com.galmeto.kkcommon.socket.message.parser.LoginMessage;
import com.galmeto.kkcommon.socket.message.parser.MicMessage;
import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.socket.message.parser.NoticeMessage;
import com.galmeto.kkcommon.socket.message.parser.NotifyMessage;
import com.galmeto.kkcommon.socket.message.parser.OldRoomMessage;
import com.galmeto.kkcommon.socket.message.parser.PrivateChatMessage;
import com.galmeto.kkcommon.socket.message.parser.ProfileMessage;
import com.galmeto.kkcommon.socket.message.parser.RankMessage;
import com.galmeto.kkcommon.socket.message.parser.RoomExitMessage;
import com.galmeto.kkcommon.socket.message.parser.RoomMessage;
import com.galmeto.kkcommon.socket.message.parser.RoomStateMessage;
import com.galmeto.kkcommon.socket.message.parser.SeatMessage;
import com.galmeto.kkcommon.socket.message.parser.ServerConfigMessage;
import com.galmeto.kkcommon.socket.message.parser.ShutdownMessage;
import com.galmeto.kkcommon.socket.message.parser.StatusMessage;
import com.galmeto.kkcommon.socket.message.parser.SystemMessage;
import com.galmeto.kkcommon.socket.message.parser.UserInfoMessage;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.struct.ConfigInfo;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.LoginCache;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callbacks are made synchronously from process, so they run on whichever thread calls dispatch,
 * and each callback finishes before the next message is handled.
 */
public class InMessageThread extends MessageThread {

    /**
     * Optional hook that sees each message that got past the CLOSED and JSON checks; returning
     * true from filterMessage ends processing before any listener callback.
     */
    private MessageInterceptor interceptor;
    /**
     * Nullable and package-private; each case checks it before calling back, so with no listener
     * parsed messages are discarded and only unknown tags get logged.
     */
    MessageListener2 listener;
    /**
     * Handed to the parsers whose constructors take a Context, such as ErrorMessage,
     * GiftListMessage, RoomMessage and the live start, stop and room exit messages.
     */
    protected Context context;

    /**
     * Starts as CONNECTED so messages are processed before any setConnectionState call; CLOSED is
     * the only state that stops processing.
     */
    private SocketClient.ConnectionState connectionState = SocketClient.ConnectionState.CONNECTED;

    /**
     * After CLOSED is set, process discards every later message until a different state is set.
     */
    public void setConnectionState(SocketClient.ConnectionState connectionState) {
        this.connectionState = connectionState;
    }

    public InMessageThread(Context context, MessageListener listener) {
        // threadName doubles as the tag for every log line this class writes.
        threadName = "MessageInThread";
        this.context = context;
        this.listener = listener;
    }

    public void setInterceptor(MessageInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    protected void process(String msg) {
        LogUtils2.info(threadName, "doTask->" + msg);

        if (connectionState == SocketClient.ConnectionState.CLOSED) {
            return;
        }
        // Set on each message before parsing, so JSON work and listener callbacks run below
        // default priority.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        JSONObject dataObject = null;

        // A malformed string leaves dataObject null, and the null check below logs it and returns,
        // so bad input never reaches the interceptor or a callback.
        try {
            dataObject = new JSONObject(msg);
        } catch (JSONException e1) {
            LogUtils2.error(threadName, "JSONObject format error:" + e1.getMessage());
            e1.printStackTrace();
        }

        if (dataObject == null) {
            LogUtils2.error(threadName, "what msg ?!! ->" + msg);
            return;
        }

        int msgTag = MessageTagParser.parseTag(dataObject); // 假设都有TAG
        LogUtils2.info(threadName, "msgTag->" + msgTag);

        // The interceptor gets the tag and the full JSON first; a message it filters is never
        // parsed by the cases below.
        if(interceptor != null && interceptor.filterMessage(msgTag, dataObject)) {
            return;
        }

        // Several tags share a parser class but reach different callbacks, so the tag and not the
        // parser type decides which listener method runs.
        switch (msgTag) {
            // These tags carry nothing the switch reads; only the tag number is forwarded.
            case 5:
            case 8:
            case 9:
            case 10:
            case 11:
                if (listener != null) {
                    listener.onTagReceived(msgTag);
                }
                break;

            case 21: {
                ServerConfigMessage msgc = new ServerConfigMessage(dataObject);
                msgc.parse();

                if(listener != null) {
                    listener.onServerConfigMessage(msgc);
                }

                // Released only after onServerConfigMessage returns, so the listener works with
                // the parsed object inside the callback.
                msgc.release();
            }
            break;

            case 28:
                if (listener != null) {
                    // No parsing happens here: the listener gets a null MarqueeMessage with 28 as
                    // the extra value, so implementations must accept null.
                    listener.onStructEvent(null, 28);
                }
                break;

            case 10010201: {
                LoginMessage loginMsg = new LoginMessage(dataObject);
                loginMsg.parse();

                if(listener != null) {
                    listener.onLoginMessage(loginMsg);
                }
                loginMsg.release();
                // The login cache is overwritten with an empty value only after the listener has
                // handled the login reply, so the listener still sees the earlier cached value
                // during the callback.
                LoginCache.getInstance().setValue("");
            }
            break;

            case 10010204: {
                OldRoomMessage oldRoomMessage = new OldRoomMessage(dataObject);
                oldRoomMessage.parse();

                if(listener != null) {
                    listener.onOldRoomMessage(oldRoomMessage);
                }
            }
            break;

            case 10010207:
                // ErrorMessage.parse() runs for its own effects using the context; nothing from it
                // is passed on, and the listener only learns through onDone that handling
                // finished.
                new ErrorMessage(dataObject, context).parse();
                if (listener != null) {
                    listener.onDone();
                }
                break;

            case 10010208: {
                RoomStateMessage roomMsg = new RoomStateMessage(dataObject);
                roomMsg.parse();
                if(listener != null) {
                    listener.onRoomStateMessage(roomMsg);
                }
                roomMsg.release();
            }
            break;

            case 10010209: {
                UserInfoMessage userMsg = new UserInfoMessage(dataObject);
                userMsg.parse();

                if(listener != null) {
                    listener.onUserInfoExtra(userMsg);
                }

                userMsg.release();
            }
            break;

            case 10010238: {
                SeatMessage sMsg = new SeatMessage(dataObject);
                sMsg.parse();

                if(listener != null) {
                    listener.onSeatMessage(sMsg);
                }

                sMsg.release();
            }
            break;

            case 10010265: {
                BalanceMessage balanceMsg = new BalanceMessage(dataObject);
                balanceMsg.parse();

                if(listener != null) {
                    listener.onBalanceMessage(balanceMsg);
                }
            }
            break;

            case 10010266:
                // Parsed with the context for its own effects; the listener is told through
                // onLiveStart without receiving the parsed gift list.
                new GiftListMessage(dataObject, context).parse();
                if (listener != null) {
                    listener.onLiveStart();
                }
                break;

            case 10010267: {
                // 10010267 and 10010268 both parse into RoomMessage; the first goes to
                // onRoomMessage, the second to onRoomMessageAlt.
                RoomMessage rM = new RoomMessage(dataObject, context);
                rM.parse();
                if(listener != null) {
                    listener.onRoomMessage(rM);
                }
            }
            break;

            case 10010268: {
                RoomMessage roomMsg = new RoomMessage(dataObject, context);
                roomMsg.parse();

                if(listener != null) {
                    listener.onRoomMessageAlt(roomMsg);
                }
            }
            break;

            case 10010300: {
                GiftMessage msgc = new GiftMessage(dataObject);
                msgc.parse();

                if(listener != null) {
                    listener.onGiftMessage(msgc);
                }

                msgc.release();
            }
            break;

            // Both tags use StatusMessage but go to different callbacks: 10010305 passes getCode()
            // to onTagOnly, 10010391 passes the RoomState of getValue() to onStructMessage.
            case 10010305:
            case 10010391: {
                StatusMessage statusMsg = new StatusMessage(dataObject);
                statusMsg.parse();
                if (listener != null) {
                    if (msgTag == 10010305) {
                        listener.onTagOnly(statusMsg.getCode());
                    } else {
                        listener.onStructMessage(statusMsg.getValue());
                    }
                }
                statusMsg.release();
            }
            break;

            case 10010353: {
                // Missing fields fall back to defaults: chance to -1 and leftTime to optInt's 0,
                // so {"chance":3} gives onPairUpdated(3, 0) and {} gives onPairUpdated(-1, 0).
                int chance  = dataObject.optInt("chance", -1);
                int leftTime = dataObject.optInt("leftTime");
                if (listener != null) {
                    listener.onPairUpdated(chance, leftTime);
                }
            }
            break;

            case 10010354: {
                // The Gift is built straight from the JSON with no parser class; the picture URL
                // comes from the "unit" field, and absent fields become 0 or an empty string.
                Gift gift = new Gift();
                gift.setGiftId(dataObject.optInt("giftId"));
                gift.setName(dataObject.optString("giftName"));
                gift.setPicUrl(dataObject.optString("unit"));
                int giftCount = dataObject.optInt("count");

                if (listener != null) {
                    listener.onGiftEvent(gift, giftCount);
                }
            }
            break;

            case 10010358: {
                AnchorMessage msgc = new AnchorMessage(dataObject);
                msgc.parse();

                if(listener != null) {
                    listener.onAnchorMessage(msgc);
                }
            }
            break;

            case 10010373:
                if (listener != null) {
                    // The whole JSONObject goes to the listener unparsed, so it must read the
                    // fields itself.
                    listener.onRawJson(dataObject);
                }
                break;

            case 10010375: {
                BannerMessage msgc = new BannerMessage(dataObject);
                msgc.parse();
                ArrayList<ConfigInfo> configList = msgc.getConfigList();
                // The list is stored in UserSettings only when non-null, but the listener receives
                // it either way and may be given null.
                if (configList != null) {
                    UserSettings.getInstance().setAdList(configList);
                }

                if(listener != null) {
                    listener.onListMessage(configList);
                }
            }
            break;

            case 10010376: {
                // Tags 10010376, 10010377 and 10010378 all parse into ChatMessage and differ only
                // in the callback: onChatMessage, onChatAlt and onChatExtra.
                ChatMessage msgc = new ChatMessage(dataObject);
                msgc.parse();

                if (listener != null) {
                    listener.onChatMessage(msgc);
                }

                msgc.release();
            }
            break;

            case 10010377: {
                ChatMessage msgc = new ChatMessage(dataObject);
                msgc.parse();

                if (listener != null) {
                    listener.onChatAlt(msgc);
                }

                msgc.release();
            }
            break;

            case 10010378: {
                ChatMessage msgc = new ChatMessage(dataObject);
                msgc.parse();

                if (listener != null) {
                    listener.onChatExtra(msgc);
                }

                msgc.release();
            }
            break;

            case 10010382: {

                if (listener != null) {
                    // onPrepare fires before the ForbidMessage is parsed and onDone after,
                    // bracketing the parse; the parsed object itself is not handed to the
                    // listener.
                    listener.onPrepare();
                }

                ForbidMessage smsg = new ForbidMessage(dataObject);
                smsg.parse();

                if (listener != null) {
                    listener.onDone();
                }
            }
            break;

            case 10010383: {
                RankMessage rankMsg = new RankMessage(dataObject);
                rankMsg.parse();

                if (listener != null) {
                    listener.onRankMessage(rankMsg);
                }
            }
            break;

            // the next three are only handled in environment 1
            case 10010384:
                // In any environment other than 1 these three tags are dropped here without
                // reaching onUnknownTag, because the case matches before default.
                if (AppSettings.environment == 1) {
                    new LiveStartMessage(dataObject, context).parse();
                    if (listener != null) {
                        listener.onLiveStop();
                    }
                }
                break;

            case 10010385:
                if (AppSettings.environment == 1) {
                    new LiveStopMessage(dataObject, context).parse();
                    if (listener != null) {
                        listener.onRoomEnter();
                    }
                }
                break;

            case 10010387:
                if (AppSettings.environment == 1) {
                    new RoomExitMessage(dataObject, context).parse();
                    if (listener != null) {
                        listener.onRoomExit();
                    }
                }
                break;

            case 10010389: {
                ItemListMessage itemListMsg = new ItemListMessage(dataObject);
                itemListMsg.parse();
                if (listener != null) {
                    // The listener receives the item list together with its start position and
                    // total so it can place one page within the full result.
                    listener.onPagedList(itemListMsg.getItemList(), itemListMsg.getStartPos(), itemListMsg.getTotal());
                }
                itemListMsg.release();
            }
            break;

            case 10010393: {
                ProfileMessage profileMsg = new ProfileMessage(dataObject);
                profileMsg.parse();

                if(listener != null) {
                    // The gift reaches the same onGiftEvent used by 10010354, but always with a
                    // count of 0.
                    listener.onGiftEvent(profileMsg.getGift(), 0);
                }

                profileMsg.release();
            }
            break;

            case 10010800:
            case 10010898: {
                CommodityMessage cm = new CommodityMessage(dataObject);
                cm.parse();

                AwardInfo awardInfo = cm.getAwardInfo();
                // The tag is stamped into the AwardInfo so the single onCommodityMessage callback
                // can tell a 10010800 message from a 10010898 one.
                awardInfo.msgTag = msgTag;
                if (listener != null) {
                    listener.onCommodityMessage(awardInfo);
                }

                cm.release();
            }
            break;

            case 10010804: {
                if (listener != null) {
                    // Same prepare, parse, done bracket as 10010382, here around ShutdownMessage.
                    listener.onPrepare();
                }

                ShutdownMessage smsg = new ShutdownMessage(dataObject);
                smsg.parse();

                if (listener != null) {
                    listener.onDone();
                }
            }
            break;

            // None of these tags is parsed: onCountUpdated receives the tag with -1 as the count,
            // for example (20020104, -1).
            case 20020101:
            case 20020103:
            case 20020104:
            case 20020105:
            case 20020106:
            case 20020107:
            case 20020109:
            case 20020110:
            case 20020111:
            case 20020114:
            case 20020115:
            case 20020118:
            case 20020130:
            case 20020131:
            case 20020133:
            case 50010202:
                if (listener != null) {
                    listener.onCountUpdated(msgTag, -1);
                }
                break;

            case 20020112: {
                // 20020112 and 20020122 both parse into PrivateChatMessage; 20020112 goes to
                // onPrivateChatAlt and 20020122 to onPrivateChatMessage.
                PrivateChatMessage pcm = new PrivateChatMessage(dataObject);
                pcm.parse();
                if (listener != null) {
                    listener.onPrivateChatAlt(pcm);
                }
            }
            break;

            case 20020113: {
                // 20020113 goes to onActivityAlt while 20020123 below goes to onActivityMessage,
                // both via ActivityMessage.
                ActivityMessage actMsg2 = new ActivityMessage(dataObject);
                actMsg2.parse();
                if (listener != null) {
                    listener.onActivityAlt(actMsg2);
                }
                actMsg2.release();
            }
            break;

            case 20020122: {
                PrivateChatMessage pcm = new PrivateChatMessage(dataObject);
                pcm.parse();
                if (listener != null) {
                    listener.onPrivateChatMessage(pcm);
                }
            }
            break;

            case 20020123: {
                ActivityMessage actMsg = new ActivityMessage(dataObject);
                actMsg.parse();
                if (listener != null) {
                    listener.onActivityMessage(actMsg);
                }
                actMsg.release();
            }
            break;

            case 20020132: {
                MicMessage micMessage = new MicMessage(dataObject);
                micMessage.parse();
                if (listener != null) {
                    listener.onMicMessage(micMessage);
                }

                micMessage.release();
            }
            break;

            case 30000001: {
                SystemMessage msgc = new SystemMessage(dataObject);
                msgc.parse();
                // This log line runs whether or not a listener is set or the content is empty.
                LogUtils2.d("hsw",  "addSystem msg get "+ msgc.getContent() + (listener != null));

                if (listener != null) {
                    // A system message with null or empty content is parsed but never delivered.
                    if (!TextUtils.isEmpty(msgc.getContent())) listener.onSystemMessage(msgc);
                }
            }
            break;

            case 30000003: {
                if (listener != null) {
                    // Unlike most cases, the NotifyMessage is built and parsed only when a
                    // listener is set.
                    NotifyMessage smsg = new NotifyMessage(dataObject);
                    smsg.parse();
                    if (listener != null) {
                        listener.onNotifyMessage(smsg);
                    }
                    smsg.release();
                }
            }
            break;

            case 40000001: {
                // Tags 40000001, 40000002 and 40000003 all parse into NoticeMessage and go to
                // onNoticeExtra, onNoticeMessage and onNoticeAlt respectively.
                NoticeMessage msgc = new NoticeMessage(dataObject);
                msgc.parse();

                if (listener != null) {
                    listener.onNoticeExtra(msgc);
                }
            }
            break;

            case 40000002: {
                NoticeMessage msgc = new NoticeMessage(dataObject);
                msgc.parse();

                if (listener != null) {
                    listener.onNoticeMessage(msgc);
                }
            }
            break;

            case 40000003: {
                NoticeMessage msgc = new NoticeMessage(dataObject);
                msgc.parse();

                if (listener != null) {
                    listener.onNoticeAlt(msgc);
                }
            }
            break;

            case 50010101: {
                AccountInfoMessage accountMsg = new AccountInfoMessage(dataObject);
                accountMsg.parse();

                if (listener != null) {
                    listener.onAccountMessage(accountMsg);
                }
            }
            break;

            case 60000001: {
                // 60000001 and 60000002 both parse into UserInfoMessage for onUserInfoMessage and
                // onUserInfoAlt; 10010209 uses the same parser for onUserInfoExtra.
                UserInfoMessage userInfoMsg = new UserInfoMessage(dataObject);
                userInfoMsg.parse();

                if (listener != null) {
                    listener.onUserInfoMessage(userInfoMsg);
                }
            }
            break;

            case 60000002: {
                UserInfoMessage userInfoMsg = new UserInfoMessage(dataObject);
                userInfoMsg.parse();

                if (listener != null) {
                    listener.onUserInfoAlt(userInfoMsg);
                }
            }
            break;

            default: {
                if (listener != null) {
                    // The boolean returned by onUnknownTag is ignored; the tag is logged only when
                    // there is no listener.
                    listener.onUnknownTag(msgTag, dataObject);
                } else {
                    LogUtils2.error(threadName, "uncache msgtag->" + msgTag);
                }
                break;
            }

        }
    }
}
