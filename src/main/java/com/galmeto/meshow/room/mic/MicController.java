/*
 * Turns room socket messages about the mic queue into MicListener callbacks and sends the mic
 * request, cancel and hang-up messages through RoomCallback. handleMessage dispatches on the
 * numeric flag. Flags it does not handle go to handleCommonMessage, which covers error or tip
 * codes and queue clearing. The last mode from flag 10010251 is kept in state, and isOnMic, the
 * send methods and requestMic's onMicStart call all depend on it equalling 2.
 */
package com.galmeto.meshow.room.mic;

import com.galmeto.kkcommon.room.RoomCallback;
import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.sns.handler.SnsMessageBuilder;
import com.galmeto.meshow.room.sns.parser.ApplyResultParser;
import com.galmeto.meshow.room.sns.parser.ItemChangeParser;
import com.galmeto.meshow.room.sns.parser.MicSortListParser;
import com.galmeto.meshow.room.sns.parser.MicSortParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class MicController {

    private static final String TAG = MicController.class.getSimpleName();

    private RoomCallback room;

    private int state;

    public MicController(RoomCallback room) {
        this.room = room;
    }

    private MicListener listener;

    public void setListener(MicListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true for every mic-specific flag. For any other flag it returns whatever
     * handleCommonMessage returns.
     */
    public boolean handleMessage(int flag, JSONObject respObject) {
    	boolean ret = true;
        switch (flag) {
            case 10010251:
                // When modeNumber or count is missing or unreadable, the defaults of mode 1 and
                // count 0 are used.
                int mode = 1;
                JSONObject object = respObject;
                if (object.has("modeNumber")) {
                    try {
                        mode = object.getInt("modeNumber");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                int count = 0;
                if (object.has("count")) {
                    try {
                        count = object.getInt("count");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                updateState(mode, count);
                break;

            // 收到返回请求连麦消息
            case 10010252:
                ApplyResultParser applyResultParser = new ApplyResultParser(respObject);
                applyResultParser.parse();
                LogUtils2.info(TAG, flag + ": 请求连麦返回 userId = " + applyResultParser.getRoomMember().getUserId());
                
                if (listener != null) {
                    // When the returned member is the current user, onMicReset fires before the
                    // member is reported.
                    if (applyResultParser.getRoomMember().getUserId() == AppSettings.getInstance().getUserId()) {
                        listener.onMicReset();
                    }
                    listener.onUserConnectReturned(applyResultParser.getRoomMember());
                }
                break;

            // 收到麦序列表返回
            case 10010253:
                MicSortListParser sortListParser = new MicSortListParser(respObject);
                sortListParser.parse();
                LogUtils2.info(TAG, flag + ": 麦序列表返回  list= " + sortListParser.getMemberList());
                if (listener != null) {
                    listener.onMicListReceived(sortListParser.getMemberList());
                }
                break;

            // 收到麦序中用户改变状态
            case 10010254:
            	ItemChangeParser changParser = new ItemChangeParser(respObject);
            	changParser.parse();
                if (listener != null ) {
                    listener.onMicStateUpdated(changParser.getSortIndex(), changParser.getState(), changParser.getTotalCount());
                }
                break;

            // 移出麦序 ; 让麦序中的用户连麦 ; 让连麦中的用户直播 ; 让直播中的用户回到连麦状态 ; 让连麦中的用户直播 Engine ; 麦序中的用户连麦 address
            case 10010257:
            case 10010258:
            case 10010259:
            case 10010260:
            case 10010262:
            case 10010293:
            case 10010294:
                // All seven flags share one parse into MicSortParser. The inner switch then
                // chooses which listener callback gets which parsed field.
                MicSortParser sortParser = new MicSortParser(respObject);
                sortParser.parse();

                int sortIndex = sortParser.getSortIndex();
                switch (flag) {
                    case 10010257:
                    case 10010258:
                        LogUtils2.info(TAG, flag + ": 移出麦序 sortIndex = " + sortIndex);
                        if (listener != null) {
                            // 10010257 reports onMicEngineLive with the sort index, then the
                            // removal. 10010258 reports only the removal.
                            if(flag == 10010257)
                                listener.onMicEngineLive(sortIndex);
                            listener.onMicSortRemoved(sortIndex);
                        };
                        break;
                    case 10010259:
                        LogUtils2.info(TAG, flag + ": 让麦序中的用户连麦 改变状态 sortIndex = " + sortIndex);
                        if (listener != null) listener.onMicLinkChanged(sortIndex);
                        break;
                    case 10010260:
                        LogUtils2.info(TAG, flag + ": 让连麦中的用户直播 改变状态 sortIndex = " + sortIndex);
                        if (listener != null) listener.onMicLiveChanged(sortIndex);
                        break;
                    case 10010262:
                        LogUtils2.info(TAG, flag + ": 让直播中的用户回到连麦状态 sortIndex = " + sortIndex);
                        if (listener != null) listener.onMicBackToLive(sortIndex);
                        break;
                    case 10010293:
                        LogUtils2.info(TAG, flag + ": 让连麦中的用户直播 Engine sortIndex = " + sortIndex);
                        // Unlike the other cases, this passes the engine index rather than the
                        // sort index.
                        if (listener != null) listener.onMicEngineLive(sortParser.getEngineIndex());
                        break;
                    case 10010294:
                        LogUtils2.info(TAG, flag + ": 麦序中的用户连麦 address = " + sortParser.getAddress());
                        if (listener != null) listener.onAddressReceived(sortParser.getAddress());
                        break;
                }
                break;

            default:
            	ret = handleCommonMessage(flag, respObject);
                break;
        }
        return ret;
    }

    /**
     * Returns true only for flag 13. Flag 22, the tip codes and unknown flags all return false,
     * even when a callback ran.
     */
    private boolean handleCommonMessage(int flag, JSONObject respObject) {
        int showStringId = -1;
        switch (flag) {
            // 主播非移动直播
            case 16:
                showStringId = R.string.onlive_mode_player_tips;
                break;

            // 用户已经在麦序中
            case 18:
                showStringId = R.string.onlive_haveed_user_tips;
                break;

            // 麦序人数已满
            case 19:
                showStringId = R.string.onlive_max_user_tips;
                break;

            // 用户在其他房间直播或连麦
            case 20:
                showStringId = R.string.onlive_other_room_tip;
                break;

            // 请求连麦提示
            case 12:
                showStringId = R.string.onlive_request_mac_tips;
                break;

            // 重置连麦状态
            case 22:
            	if (listener != null) {
            		listener.onMicReset();
            	}
                break;

            // 连麦列表已经被清空
            case 13:
            	if(this.listener != null){
            		listener.onMicReset();
            		listener.onMicCleared();
            	}
                // Returning here skips the tip block below.
                return true;
        }

        // 提示弹窗
        if (showStringId > 0 && listener != null) {
        	listener.onMicReset();
        	listener.showMicTip(showStringId);
        }
        return false;
    }

    public void updateState(int state, int count) {
        this.state = state;
        if (listener != null) {
            listener.onModeChanged(state, count);
        }
    }

    public boolean isOnMic() {
        // Mode 2 is the only value treated as being on mic.
        return state == 2;
    }

    public synchronized void requestMic() {
        // Guests are asked to log in and no request is sent.
        if (AppSettings.getInstance().isGuest()) {
            if (room != null) {
                room.requestLogin();
            }
        } else {
            String msgString = SnsMessageBuilder.buildRequestMicMessage();
            if (room != null) {
                room.sendMessage(msgString);
            }
            // The check uses the mode from before the request, so onMicStart fires only if state
            // was already 2.
            if (isOnMic() && listener != null) {
                listener.onMicStart();
            }
            LogUtils2.info(TAG, "requestMic msgString = " + msgString);
        }
    }

    /**
     * 结束连麦前退出麦序（仅在连麦模式下发送取消消息），不改动模式状态，之后的挂断消息照常发出。
     */
    public synchronized void destroy() {
        LogUtils2.info(TAG, "destroy");
        sendCancelMessage();
    }

    public synchronized void sendCancelMessage() {
        // Both send methods do nothing unless the mode is 2 and a room is set.
        if (isOnMic() && room != null) {
            String msgString = SnsMessageBuilder.buildCancelMicMessage();
            room.sendMessage(msgString);
        }
    }

    public synchronized void sendHangUpMessage() {
        if (isOnMic() && room != null) {
            String msgString = SnsMessageBuilder.buildHangUpMessage();
            room.sendMessage(msgString);
        }
    }

    public interface MicListener {

        void onMicStart();

        void onMicReset();

        void onMicSortRemoved(int sortIndex);

        void onMicEngineLive(int sortIndex);

        void onMicListReceived(List<RoomMember> list);

        void onUserConnectReturned(RoomMember member);

        void onModeChanged(int mode, int count);

        void onMessageSent(String json);

        void onMicCleared();

        void onMicLinkChanged(int sortIndex);

        void onMicLiveChanged(int sortIndex);

        void onMicBackToLive(int sortIndex);

        void showMicTip(int resId);

		void onMicStateUpdated(int sortIndex, int state, int totalCount);

        void onAddressReceived(String msg);
    }
}
