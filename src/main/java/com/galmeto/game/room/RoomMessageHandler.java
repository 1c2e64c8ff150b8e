/*
 * Dispatches room messages by msg.what on the handler's looper, after letting
 * BaseRoomFragment.handleMessage claim them first. Most cases dismiss the dialog held in
 * room.dialog before storing a new one there. Many dialogs are shown only when room.logEnabled is
 * true, while view changes such as showErrorView run regardless. Buttons on the tips and buy-VIP
 * dialogs are wired to TipsButtonListener and ExitDialogListener, which read room state back
 * through this handler.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.AppInitializer;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

class RoomMessageHandler extends Handler {
    final BaseRoomFragment room;

    RoomMessageHandler(BaseRoomFragment room) {
        this.room = room;
    }

    /**
     * Runs on the handler's looper; room.handleMessage gets first refusal and any message it
     * accepts never reaches the switch below.
     */
    @Override
    public void handleMessage(Message msg) {
        // messages already handled by the room are skipped
        if (room.handleMessage(msg)) {
            return;
        }

        String errMsg;
        switch (msg.what) {
            // Case 1: an Exception in obj, or a positive string resource id in arg1, switches to
            // the error view with a retry dialog; anything else asks the presenter to reconnect.
            case 1:
                if (room.dialog != null) {
                    room.dialog.dismiss();
                }
                if (msg.obj != null && msg.obj instanceof Exception) {
                    // 出现异常直接显示
                    room.hideOverlay();
                    room.showErrorView();

                    if (room.logEnabled)
                        room.dialog = CommonUtils.showRetryDialogRes(room.getRoom(),
                                R.string.kk_room_not_connected);
                } else if (msg.arg1 > 0) {
                    // arg1 serves as the string resource id of the retry dialog's message.
                    room.hideOverlay();
                    room.showErrorView();
                    if (room.logEnabled)
                        room.dialog = CommonUtils.showRetryDialogRes(room.getRoom(), msg.arg1);
                } else {
                    // With no error detail, a reconnect happens only if a presenter exists and
                    // room.isLogEnabled() is true; otherwise the message is dropped.
                    if (room.presenter != null && room.isLogEnabled())
                        room.presenter.reconnect();
                }
                break;

            // Case 2 shows a toast: a resource id in arg1 takes precedence over a String in obj,
            // and the not-logged-in string shows the registration layout instead.
            case 2:
                if (msg.arg1 > 0) {
                    if (msg.arg1 == R.string.kk_not_login_room_yet) {
                        room.showRegLayout();
                        // Returns before the toast, so the user sees the registration layout
                        // instead of the message.
                        return;
                    }
                    CommonUtils.showShortToastRes(room.getRoom(), msg.arg1);
                } else if (msg.obj != null && msg.obj instanceof String) {
                    String str = (String) msg.obj;
                    // String toasts are gated by logEnabled, unlike the resource-id toasts above.
                    if (room.logEnabled)
                        CommonUtils.showShortToast(room.getRoom(), str);
                }
                break;
            // Case 3 clears the stored user info before the relogin dialog, so the info is cleared
            // even when logEnabled blocks the dialog.
            case 3:
                GamePreferences.getInstance().clearUserInfo();
                if (room.dialog != null) {
                    room.dialog.dismiss();
                }
                if (room.logEnabled)
                    room.dialog = RoomDialogUtil.showReloginDialog(room.getRoom(), ResourceUtils.getAppName(),
                            room.getResString(R.string.kk_error_http_invalid_token), true);

                break;
            // Case 4 delegates entirely to the fragment.
            case 4:
                room.showNotEnoughMoneyDialog();
                break;
            // Case 5 builds a one-button tips dialog from a HashMap in obj with the keys title,
            // msg (HTML), positiveStr and positiveUrl, the last read later by TipsButtonListener.
            case 5:
                // Anything other than a HashMap is dropped without touching the current dialog.
                if ((msg.obj == null) || !(msg.obj instanceof HashMap)) {
                    return;
                }

                if (room.logEnabled) {
                    if (room.dialog != null) {
                        room.dialog.dismiss();
                    }
                    Dialog tipsDialog = new Dialog(room.getRoom(), R.style.Theme_KKDialog);
                    // Touches outside the dialog do not close it.
                    tipsDialog.setCanceledOnTouchOutside(false);
                    View v = LayoutInflater
                            .from(room.getRoom())
                            .inflate(
                                    R.layout.kk_room_tips_dialog,
                                    null);

                    TextView title = (TextView) v.findViewById(R.id.title);
                    TextView tipsMsg = (TextView) v.findViewById(R.id.msg);
                    Button nextBtn = (Button) v.findViewById(R.id.next_btn);
                    Button cancelBtn = (Button) v.findViewById(R.id.cancel_btn);
                    // The cancel button and its divider are hidden, leaving at most the next
                    // button.
                    cancelBtn.setVisibility(View.GONE);
                    v.findViewById(R.id.middle_line).setVisibility(View.GONE);
                    HashMap params = (HashMap) msg.obj;
                    title.setText((CharSequence) params.get("title"));
                    tipsMsg.setText(Html.fromHtml((String) params.get("msg")));
                    String postiveText = (String) params.get("positiveStr");
                    // An empty or missing positiveStr hides the next button, leaving the dialog
                    // with no visible buttons.
                    if (TextUtils.isEmpty(postiveText)) {
                        nextBtn.setVisibility(View.GONE);
                    } else {
                        nextBtn.setText(postiveText);
                        // The listener keeps this same params map and dialog so it can read
                        // positiveUrl and dismiss this dialog.
                        nextBtn.setOnClickListener(new TipsButtonListener(this, params, tipsDialog));
                    }
                    tipsDialog.setContentView(v);
                    tipsDialog.show();
                    // Stored here so the next message that dismisses room.dialog closes it.
                    room.dialog = tipsDialog;
                }

                break;
            // Case 6 passes a Bundle from obj and the room id to the force-exit dialog; the error
            // view is shown even when logEnabled blocks the dialog.
            case 6:
                LogUtils2.debug(BaseRoomFragment.TAG2, "SHOW_FORCE_EXIT_DIALOG .." + msg);
                if (msg.obj == null || !(msg.obj instanceof Bundle)) {
                    return;
                }

                if (room.dialog != null) {
                    room.dialog.dismiss();
                }
                room.showErrorView();
                if (room.logEnabled)
                    room.dialog = RoomDialogUtil.showForceExitDialog(
                            new WeakReference<BaseRoomFragment>(room).get(), room
                                    .roomId, (Bundle) msg.obj);

                break;
            // Case 7 shows a two-button dialog with the CharSequence in obj as its text; arg1 is
            // the shop position forwarded through ExitDialogListener.
            case 7:
                if (msg.obj == null || !(msg.obj instanceof CharSequence)) {
                    return;
                }
                CharSequence text = (CharSequence) msg.obj;

                int position = msg.arg1;

                DialogInterface.OnClickListener buyVipListener = new ExitDialogListener(this, position);
                // The first button opens the shop through ExitDialogListener; the second button is
                // given a null listener.
                room.dialog = RoomDialogUtil.showTwoButtonDialog(
                        room.getRoom(), ResourceUtils.getAppName(),
                        text.toString(), room.getRoom()
                                .getString(R.string.kk_room_force_exit_dialog_buy_vip),
                        buyVipListener,
                        room.getRoom().getString(R.string.kk_know), null, true);
                room.dialog.setCanceledOnTouchOutside(false);

                break;
            // Case 8 creates the red-packet manager on first use and then hands it the AwardInfo
            // carried in obj.
            case 8:
                if (room.redPacketManager == null) {
                    room.redPacketManager = room.createRedPacketManager();
                }

                // With AppInitializer.debugEnabled set, an award whose level is at least
                // AppInitializer.splashTimeout is handled by its award id alone and skips
                // handleRedPacket; e.g. if splashTimeout were 3, level 5 would take this path and
                // level 2 would not.
                if (AppInitializer.debugEnabled) {
                    AwardInfo info = (AwardInfo) msg.obj;
                    if (info.level >= AppInitializer.splashTimeout) {
                        room.redPacketManager.handleRedPacketId(info.awardId);
                        break;
                    }
                }

                if (room.redPacketManager != null) {
                    room.redPacketManager.handleRedPacket((AwardInfo) msg.obj);
                }

                break;
            // Case 1073741827 dismisses any current dialog and, when obj is a String, replaces it
            // with a plain message dialog; the old dialog is dismissed even when nothing replaces
            // it.
            case 1073741827:
                if (room.dialog != null) {
                    room.dialog.dismiss();
                }
                if (msg.obj != null && msg.obj instanceof String) {
                    errMsg = (String) msg.obj;
                    if (room.logEnabled)
                        room.dialog = CommonUtils.showDialog(room.getRoom(), errMsg);
                }
                break;

            default:
                break;
        }
    }

}
