/*
 * Fans every socket event out to the room delegates held by the RoomFragmentManager singleton.
 * Each callback fetches the delegate SparseArray afresh through getListeners, walks it by index in
 * ascending key order, and calls the same-named method on each delegate with the arguments
 * untouched. No state is kept here, so which delegates hear an event depends only on what the
 * singleton holds at that moment. onError also logs the exception first, onReset skips null
 * delegates, and onUnknownTag ignores delegate results and returns false.
 */
package com.galmeto.kkcommon.socket;

import android.util.SparseArray;

import com.galmeto.kkcommon.room.RoomFragmentManager;
import com.galmeto.kkcommon.socket.message.parser.AccountInfoMessage;
import com.galmeto.kkcommon.socket.message.parser.ActivityMessage;
import com.galmeto.kkcommon.socket.message.parser.AnchorMessage;
import com.galmeto.kkcommon.socket.message.parser.BalanceMessage;
import com.galmeto.kkcommon.socket.message.parser.ChatMessage;
import com.galmeto.kkcommon.socket.message.parser.GiftMessage;
import com.galmeto.kkcommon.socket.message.parser.LoginMessage;
import com.galmeto.kkcommon.socket.message.parser.MicMessage;
import com.galmeto.kkcommon.socket.message.parser.NoticeMessage;
import com.galmeto.kkcommon.socket.message.parser.NotifyMessage;
import com.galmeto.kkcommon.socket.message.parser.OldRoomMessage;
import com.galmeto.kkcommon.socket.message.parser.PrivateChatMessage;
import com.galmeto.kkcommon.socket.message.parser.RankMessage;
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

import org.json.JSONObject;

/**
 * Stateless: every method reads delegates through getListeners at call time, so registrations made
 * after construction are picked up.
 */
public class SocketEventDispatcher implements SocketListener {

    /**
     * Re-queries RoomFragmentManager on every call; the dispatch loops below call this several
     * times per iteration instead of holding a local reference.
     */
    public SparseArray<MessageListener2> getListeners() {
        return RoomFragmentManager.getInstance().getDelegates();
    }

    @Override
    public void onNoticeMessage(NoticeMessage msg) {
        // With no delegates registered the event is dropped; nothing queues it for delegates that
        // register later.
        if (getListeners().size() > 0){
            // Size is re-read from the singleton on every pass, so a delegate added or removed
            // during a callback changes how many entries this loop visits.
            for (int i = 0; i < getListeners().size(); i++){
                // keyAt walks the SparseArray in ascending key order, so delegates with lower keys
                // are notified first.
                int key = getListeners().keyAt(i);
                // The same msg reference goes to every delegate, so a change one delegate makes to
                // it is visible to those called after it.
                getListeners().get(key).onNoticeMessage(msg);
            }
        }
    }

    /**
     * Same loop as onNoticeMessage but calls onNoticeAlt, so a delegate sees this event only
     * through that method.
     */
    @Override
    public void onNoticeAlt(NoticeMessage msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onNoticeAlt(msg);
            }
        }
    }

    /**
     * Third notice route; the NoticeMessage reaches delegates only through their onNoticeExtra
     * method.
     */
    @Override
    public void onNoticeExtra(NoticeMessage msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onNoticeExtra(msg);
            }
        }
    }

    /**
     * Forwards the SystemMessage unchanged; nothing here filters by key, so every registered
     * delegate receives it.
     */
    @Override
    public void onSystemMessage(SystemMessage msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onSystemMessage(msg);
            }
        }
    }

    /**
     * User info has three routes (this, onUserInfoAlt, onUserInfoExtra); each maps to the delegate
     * method of the same name and none calls another.
     */
    @Override
    public void onUserInfoMessage(UserInfoMessage msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onUserInfoMessage(msg);
            }
        }
    }

    @Override
    public void onUserInfoAlt(UserInfoMessage msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onUserInfoAlt(msg);
            }
        }
    }

    /**
     * No payload; delegates receive only the call, in ascending key order.
     */
    @Override
    public void onPrepare() {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onPrepare();
            }
        }
    }

    /**
     * Like onPrepare, a bare signal passed to each delegate; no ordering between onPrepare and
     * onDone is enforced here.
     */
    @Override
    public void onDone() {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onDone();
            }
        }
    }

    /**
     * Bare signal with no arguments; an empty delegate map makes it a no-op.
     */
    @Override
    public void onRefresh() {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onRefresh();
            }
        }
    }

    /**
     * Both counts pass through as given; no arithmetic relates them here, so total 120 and inc 5
     * reach every delegate exactly as 120 and 5.
     */
    @Override
    public void onCountUpdated(int total, int inc) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onCountUpdated(total, inc);
            }
        }
    }

    @Override
    public void onError(Exception e) {
        // Logging runs before the emptiness check, so the error is recorded even when no delegate
        // is registered; a null e.getMessage() is rendered by concatenation as the text null.
        LogUtils2.error("soccket", "==========onerror  1"+e.getMessage());
        e.printStackTrace();
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onError(e);
            }
        }
    }

    /**
     * This class does not track live state, so repeated start calls are each forwarded in full.
     */
    @Override
    public void onLiveStart() {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onLiveStart();
            }
        }
    }

    /**
     * Forwarded whether or not onLiveStart was seen before; no pairing is checked.
     */
    @Override
    public void onLiveStop() {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onLiveStop();
            }
        }
    }

    /**
     * Enter and exit are forwarded independently; nothing here pairs them or suppresses an exit
     * without a prior enter.
     */
    @Override
    public void onRoomEnter() {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onRoomEnter();
            }
        }
    }

    @Override
    public void onRoomExit() {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onRoomExit();
            }
        }
    }

    /**
     * Third user info route, reaching only each delegate's onUserInfoExtra.
     */
    @Override
    public void onUserInfoExtra(UserInfoMessage msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onUserInfoExtra(msg);
            }
        }
    }

    /**
     * Carries the parsed RoomStateMessage; onStructMessage is a separate route carrying a
     * RoomState struct instead.
     */
    @Override
    public void onRoomStateMessage(RoomStateMessage msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onRoomStateMessage(msg);
            }
        }
    }

    /**
     * Forwards the rank message unchanged to onRankMessage on each delegate.
     */
    @Override
    public void onRankMessage(RankMessage msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onRankMessage(msg);
            }
        }
    }

    /**
     * Chat has three routes like notices; this one maps only to onChatMessage.
     */
    @Override
    public void onChatMessage(ChatMessage msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onChatMessage(msg);
            }
        }
    }

    /**
     * Second chat route, reaching delegates only through onChatAlt.
     */
    @Override
    public void onChatAlt(ChatMessage msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onChatAlt(msg);
            }
        }
    }

    /**
     * Third chat route, reaching delegates only through onChatExtra.
     */
    @Override
    public void onChatExtra(ChatMessage msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onChatExtra(msg);
            }
        }
    }

    /**
     * Activity messages have two routes; this one calls onActivityMessage.
     */
    @Override
    public void onActivityMessage(ActivityMessage msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onActivityMessage(msg);
            }
        }
    }

    /**
     * Second activity route, calling onActivityAlt with the same message type.
     */
    @Override
    public void onActivityAlt(ActivityMessage msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onActivityAlt(msg);
            }
        }
    }

    /**
     * Private chat is a separate type from ChatMessage and goes to its own delegate method.
     */
    @Override
    public void onPrivateChatMessage(PrivateChatMessage msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onPrivateChatMessage(msg);
            }
        }
    }

    /**
     * Second private chat route, calling onPrivateChatAlt.
     */
    @Override
    public void onPrivateChatAlt(PrivateChatMessage msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onPrivateChatAlt(msg);
            }
        }
    }

    /**
     * The parameter is named encoder but is the MicMessage itself, forwarded as is.
     */
    @Override
    public void onMicMessage(MicMessage encoder) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onMicMessage(encoder);
            }
        }
    }

    /**
     * Forwards the seat message unchanged to onSeatMessage on each delegate.
     */
    @Override
    public void onSeatMessage(SeatMessage msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onSeatMessage(msg);
            }
        }
    }

    /**
     * NotifyMessage is a different type from NoticeMessage; the two go to different delegate
     * methods.
     */
    @Override
    public void onNotifyMessage(NotifyMessage msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onNotifyMessage(msg);
            }
        }
    }

    /**
     * Server configuration is fanned out like any other event; nothing is cached here for
     * delegates that register later.
     */
    @Override
    public void onServerConfigMessage(ServerConfigMessage msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onServerConfigMessage(msg);
            }
        }
    }

    /**
     * Only the integer tag is forwarded; onTagOnly and onUnknownTag are separate delegate methods
     * for tag events.
     */
    @Override
    public void onTagReceived(int tag) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onTagReceived(tag);
            }
        }
    }

    /**
     * Forwards the balance message unchanged to onBalanceMessage on each delegate.
     */
    @Override
    public void onBalanceMessage(BalanceMessage msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onBalanceMessage(msg);
            }
        }
    }

    /**
     * Forwards the anchor message unchanged to onAnchorMessage on each delegate.
     */
    @Override
    public void onAnchorMessage(AnchorMessage msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onAnchorMessage(msg);
            }
        }
    }

    /**
     * The login result goes to every delegate, not just one chosen by key.
     */
    @Override
    public void onLoginMessage(LoginMessage msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onLoginMessage(msg);
            }
        }
    }

    /**
     * Room messages have two routes; this one calls onRoomMessage.
     */
    @Override
    public void onRoomMessage(RoomMessage msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onRoomMessage(msg);
            }
        }
    }

    /**
     * Second room message route, calling onRoomMessageAlt with the same RoomMessage type.
     */
    @Override
    public void onRoomMessageAlt(RoomMessage msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onRoomMessageAlt(msg);
            }
        }
    }

    /**
     * OldRoomMessage is its own type and delegate method, separate from RoomMessage.
     */
    @Override
    public void onOldRoomMessage(OldRoomMessage msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onOldRoomMessage(msg);
            }
        }
    }

    @Override
    public boolean onUnknownTag(int tag, JSONObject obj) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                // Each delegate's boolean result is discarded, so one delegate handling the tag
                // does not stop later delegates from being called.
                getListeners().get(key).onUnknownTag(tag, obj);
            }
        }
        // The caller always gets false, whatever any delegate returned.
        return false;
    }

    /**
     * Only notifies delegates; it does not itself release or null any connection.
     */
    @Override
    public void onClose() {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onClose();
            }
        }
    }

    @Override
    public void onReset() {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                // Null entries are skipped here, so reset continues past a key with no delegate.
                if (getListeners().get(key) != null) {
                    getListeners().get(key).onReset();
                }
            }
        }
    }

    /**
     * roomId and pairId are passed in that order; since both are int, nothing here would catch
     * them being swapped.
     */
    @Override
    public void onPairUpdated(int roomId, int pairId) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onPairUpdated(roomId, pairId);
            }
        }
    }

    @Override
    public void onGiftEvent(Gift gift, int i) {
        if (getListeners().size() > 0){
            // Loop counter is named index because the parameter i already carries the caller's
            // integer, which is forwarded as is.
            for (int index = 0; index < getListeners().size(); index++){
                int key = getListeners().keyAt(index);
                getListeners().get(key).onGiftEvent(gift, i);
            }
        }
    }

    /**
     * The parsed GiftMessage has its own route; onGiftEvent carries a Gift plus an integer
     * instead.
     */
    @Override
    public void onGiftMessage(GiftMessage msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onGiftMessage(msg);
            }
        }
    }

    /**
     * Forwards the AccountInfoMessage unchanged to onAccountMessage on each delegate.
     */
    @Override
    public void onAccountMessage(AccountInfoMessage msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onAccountMessage(msg);
            }
        }
    }

    /**
     * Carries an AwardInfo struct, forwarded unchanged to onCommodityMessage on each delegate.
     */
    @Override
    public void onCommodityMessage(AwardInfo msg) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onCommodityMessage(msg);
            }
        }
    }

    /**
     * The same JSONObject reference reaches every delegate, so one that mutates it changes what
     * later delegates read.
     */
    @Override
    public void onRawJson(JSONObject json) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onRawJson(json);
            }
        }
    }

    /**
     * An empty list is still forwarded; only an empty delegate map skips the call.
     */
    @Override
    public void onListMessage(ArrayList<ConfigInfo> list) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onListMessage(list);
            }
        }
    }

    @Override
    public void onPagedList(List<ItemInfo> itemInfo2s, int i, int total) {
        if (getListeners().size() > 0){
            // index is used as the counter because i is a parameter forwarded together with total.
            for (int index = 0; index < getListeners().size(); index++){
                int key = getListeners().keyAt(index);
                getListeners().get(key).onPagedList(itemInfo2s, i, total);
            }
        }
    }

    /**
     * Bare tag route, separate from onTagReceived; only the integer reaches delegates.
     */
    @Override
    public void onTagOnly(int tag) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onTagOnly(tag);
            }
        }
    }

    @Override
    public void onStructEvent(MarqueeMessage marqueeMessage, int i) {
        if (getListeners().size() > 0){
            // index is used as the counter so the parameter i can be forwarded unchanged with the
            // marquee message.
            for (int index = 0; index < getListeners().size(); index++){
                int key = getListeners().keyAt(index);
                getListeners().get(key).onStructEvent(marqueeMessage, i);
            }
        }
    }

    /**
     * Forwards a RoomState struct; parsed room state messages travel through onRoomStateMessage
     * instead.
     */
    @Override
    public void onStructMessage(RoomState roomState) {
        if (getListeners().size() > 0){
            for (int i = 0; i < getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onStructMessage(roomState);
            }
        }
    }
}
