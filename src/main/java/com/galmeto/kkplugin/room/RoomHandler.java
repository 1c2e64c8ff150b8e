/*
 * Dispatches ChatRoom messages on the handler's looper: each code chooses a dialog, toast,
 * chat-bar, loading, animation or socket step. room.dialog is the single slot for the current
 * dialog, and most branches dismiss it before assigning a new one. Code 5 carries error reports
 * and reconnect requests with arg1, arg2 and obj, and its buttons post code 5 again. Code 258
 * restarts the socket or routes a close error back through 5. Code 1025 feeds awards to a
 * red-packet manager that is created on first use.
 */
package com.galmeto.kkplugin.room;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.game.room.bang.vert.BangRedPacketGrabPop;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.room.redpackage.RedPacketManager;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.guide.RoomGuideView;
import com.galmeto.kkplugin.util.PluginUtil;

import java.util.HashMap;

class RoomHandler extends Handler {
    final ChatRoom room;

    RoomHandler(ChatRoom chatRoom, Looper looper) {
        super(looper);
        room = chatRoom;
    }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        // Every message is dropped once the activity is finishing, so delayed posts never open
        // dialogs on a closing room.
        if (room.isFinishing())
            return;

        switch (msg.what) {

            case 2:
                // Clears the stored token, then replaces any dialog with the relogin prompt.
                AccountManager.getInstance().setToken(null);
                if (room.dialog != null)
                    room.dialog.dismiss();
                room.dialog = RoomDialogUtil.showReloginDialog(room, null, room.getString(R.string.kk_plugin_error_http_invalid_token), true);
                break;

            case 3:
                LogUtils2.info(room.TAG, "SHOW_FORCE_EXIT_DIALOG .." + msg);
                // Only a Bundle payload opens the forced-exit dialog; any other obj leaves loading
                // and the current dialog untouched.
                if (msg.obj != null && msg.obj instanceof Bundle) {
                    room.hideLoading(false);

                    if (room.dialog != null) {
                        room.dialog.dismiss();
                    }
                    room.dialog = RoomExitDialog.createForceExitDialog(room, room.roomId,
                            (Bundle) msg.obj);
                }
                break;

            case 5:
                if (room.dialog != null)
                    room.dialog.dismiss();

                // The count uses post-increment. With reconnectCount at 0, 1 and 2 the test
                // passes, so three attempts run, each 1000 ms later via ReconnectRunnable. The
                // fourth message sees 3, fails, and leaves the count at 4. The count only changes
                // when arg2 is 1.
                if (msg.arg2 == 1 && room.reconnectCount++ < 3) {
                    LogUtils2.debug(room.TAG, "handleMessage --> start reconnectSocket ** reConnectTimes = " + room.reconnectCount);
                    room.showSystemMessage(room.getResources().getString(R.string.kk_room_reconnecting), room.getResources().getColor(R.color.kk_room_chat_color_system_error));
                    room.isSocketReconnecting = true;
                    room.handler.postDelayed(new ReconnectRunnable(this), 1000);
                } else if (msg.arg2 == 1 && room.isSocketReconnecting) {
                    room.isSocketReconnecting = false;
                    room.dialog = PluginUtil.showDialog(room, null, room.getResources().getString(R.string.kk_room_not_connected),
                            room.getResources().getString(R.string.kk_plugin_start_continue_live), new ReconnectClickListener(this),
                            room.getResources().getString(R.string.kk_live_end), new ExitClickListener(this), false);
                } else if (msg.arg1 > 0) {
                    if (msg.obj != null && msg.obj instanceof Integer) {
                        String errorStr = room.getResources().getString(msg.arg1);
                        Integer err = (Integer) msg.obj;
                        errorStr += ":" + err;
                        room.dialog = PluginUtil.showDialog(room, errorStr);
                    } else {
                        room.dialog = PluginUtil.showConfirmDialogRes(room, msg.arg1);
                    }
                } else if (msg.obj != null && msg.obj instanceof String) {
                    String errorMessage = (String) msg.obj;

                    // An empty String opens no new dialog.
                    if (!TextUtils.isEmpty(errorMessage)) {
                        room.dialog = PluginUtil.showDialog(room, errorMessage);
                    }
                } else {
                    // With no arg1 and no String obj, the generic socket-error confirm dialog is
                    // shown.
                    room.dialog = PluginUtil.showConfirmDialogRes(room, R.string.kk_plugin_error_socket);
                }
                break;

            case 7:
                // A resource id in arg1 wins over a String in obj; with neither, no toast appears.
                if (msg.arg1 > 0)
                    PluginUtil.showShortToast(room, msg.arg1);
                else if (msg.obj != null && msg.obj instanceof String) {
                    String errorMessage = (String) msg.obj;
                    PluginUtil.showShortToast(room, errorMessage);
                }
                break;

            case 50:
                room.showChatBar();
                break;

            case 51:
                room.hideChatBar();
                break;

            case 54:
                if (room.chatBarController != null) {
                    // Passes true when the user is not logged in, so the hint follows login state.
                    room.chatBarController.resetInputHint(!AccountManager.getInstance().isLogin());
                    LogUtils2.info(room.TAG, "clean edittext");
                }
                break;

            case 55:
                room.hideChatInput();
                break;

            case 69:
                room.userInText.setVisibility(View.VISIBLE);
                break;

            case 257:
                // obj must be a RoomMember; any other type makes the cast throw
                // ClassCastException.
                room.chatBarController.onItemChanged((RoomMember) msg.obj, 0);
                break;

            case 258:
                // A network type above 0 closes and resets the socket, shows loading, and
                // reconnects. Otherwise a close error with code 258 goes through case 5.
                if (PluginUtil.getNetworkType(room) > 0) {
                    LogUtils2.warn(room.TAG, "onActivityResult ReConnect");
                    room.socketManager.close();
                    room.resetSocket();
                    room.showLoading(false);
                    room.connectSocket();
                } else {
                    Message closeMsg = room.handler.obtainMessage(5);
                    closeMsg.arg1 = R.string.kk_connect_close;
                    closeMsg.obj = 258;
                    room.handler.sendMessage(closeMsg);
                }
                break;

            case 513:
                // obj is expected to map "title", "msg" (rendered as HTML) and "positiveStr" to
                // Strings; the cast is unchecked.
                if (msg.obj != null && msg.obj instanceof HashMap<?, ?>) {

                    if (room.dialog != null)
                        room.dialog.dismiss();

                    final Dialog tipDialog = new Dialog(room,
                            R.style.Theme_KKDialog);

                    tipDialog.setCanceledOnTouchOutside(false);
                    View tipView = LayoutInflater.from(room).inflate(
                            R.layout.kk_plugin_room_tips_dialog, null);
                    TextView title = (TextView) tipView
                            .findViewById(R.id.title);
                    TextView msgView = (TextView) tipView
                            .findViewById(R.id.msg);
                    Button nextBtn = (Button) tipView
                            .findViewById(R.id.next_btn);
                    Button cancelBtn = (Button) tipView
                            .findViewById(R.id.cancel_btn);
                    // Only one button is used, so the cancel button and its divider are hidden.
                    cancelBtn.setVisibility(View.GONE);
                    tipView.findViewById(R.id.middle_line).setVisibility(View.GONE);
                    HashMap<String, String> tipMap = (HashMap<String, String>) msg.obj;
                    title.setText(tipMap.get("title"));
                    msgView.setText(Html.fromHtml(tipMap.get("msg")));

                    String positiveStr = tipMap.get("positiveStr");

                    // With an empty or missing positiveStr, no button is shown.
                    if (TextUtils.isEmpty(positiveStr)) {
                        nextBtn.setVisibility(View.GONE);
                    } else {
                        nextBtn.setText(positiveStr);
                        nextBtn.setOnClickListener(new EmptyClickListener(this));
                    }
                    tipDialog.setContentView(tipView);

                    tipDialog.show();
                    room.dialog = tipDialog;
                }
                break;

            case 821:
                room.userInText.setVisibility(View.INVISIBLE);
                break;

            case 824:
                room.startLiveAnim();
                break;

            //红包相关
            case 1025:
                // The manager is built once and then reused for later awards. Its size argument is
                // 16 when not landscape and 10 in landscape. appType 1 gets RedPacketManager.
                if (room.redPackageManager == null) {
                    // appType 1 picks RedPacketManager, any other value BangRedPacketGrabPop.
                    if (AppSettings.appType == 1) {
                        room.redPackageManager = new RedPacketManager(room, room, !AccountManager.getInstance().isLandscape() ? 16 : 10, room.popupManager, room.getRoomId());
                    } else {
                        room.redPackageManager = new BangRedPacketGrabPop(room, room, !AccountManager.getInstance().isLandscape() ? 16 : 10, room.popupManager, room.getRoomId());
                    }
                }
                room.redPackageManager.handleRedPacket((AwardInfo) msg.obj);
                break;

            case 1793:
                LogUtils2.info(room.TAG, "mRoomMemTotalCount = " + room.roomMemberCount);
                LogUtils2.info(room.TAG, "mRoomGuestCount = " + room.roomGuestCount);
                break;

            case 1794:
                // The guide is attached to the grandparent of the rank panel's view, so that view
                // must already sit two levels deep in the hierarchy.
                RoomGuideView guideView = new RoomGuideView((ViewGroup) room.rankPanel.getView().getParent().getParent());
                guideView.setListener(new PopupDismissCallback(this));
                guideView.show(msg.arg1);
                // Set true when the guide opens; PopupDismissCallback sets it back to false on a
                // type click.
                room.danmaEnabled = true;
                break;

            case 2051:
                // Only a dialog that is still showing is dismissed before the restart dialog.
                if (room.dialog != null && room.dialog.isShowing())
                    room.dialog.dismiss();
                room.showRestartDialog();
                break;

            case 2304:
                room.showWeiboCancelToast();
                break;

            case 2305:
                if (room.rankPanel != null) {
                }
                break;

            case 2560:
                room.showLoading(false);
                break;

            case 2561:
                room.hideLoading(false);
                break;

            case 1073741827:
                // Non-CharSequence payloads are ignored. The new dialog is made so a touch outside
                // it does not dismiss it.
                if (msg.obj != null && msg.obj instanceof CharSequence) {
                    if (room.dialog != null)
                        room.dialog.dismiss();
                    CharSequence errorMessage = (CharSequence) msg.obj;
                    room.dialog = CommonUtils.showDialog(room, errorMessage);
                    room.dialog.setCanceledOnTouchOutside(false);
                }
                break;

            default:
                break;
        }
    }
}
