/*
 * Builds the dialogs shown when a user is forced out of a room or blocked from entering one.
 * createForceExitDialog reads the force tag and the texts from a bundle, and replaces the message
 * with a localized string for known tags. It then picks a form by tag: a plain notice, a login
 * prompt, a buy-VIP prompt, a relogin dialog, or, for any other tag, a layout built by
 * createCommonExitDialog from the bundle's button texts and action strings. createRoomLimitDialog
 * handles entry limits, and isExitAllowed maps a type to whether a dialog should appear. Button
 * behavior lives in the small listener classes of this package.
 */
package com.galmeto.kkplugin.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.util.PluginUtil;

/**
 * Holds only static factories and keeps no state between calls.
 */
public class RoomExitDialog {

    /**
     * 执行强制退出房间
     *
     * @param userId   房间id
     * @param bundle   包含需要显示的提示文字和按钮内容以及退出房间类型
     */

    public static Dialog createForceExitDialog(final Context context, final long userId, final Bundle bundle) {
        // Every branch of the second switch assigns this, so the result is whatever the chosen
        // helper returns.
        Dialog mTips = null;
        LogUtils2.verbose("TAG", "showForceExitDialog");

        // getInt returns 0 when forceTag is absent; 0 hits the default branch of both switches and
        // so ends in the common dialog.
        int toastType = bundle.getInt("forceTag");
        CharSequence mTitle = bundle.getCharSequence("forceTitle");
        CharSequence mMsg = bundle.getCharSequence("forceMsg");
        CharSequence forcePositiveStr = bundle.getCharSequence("forcePositiveStr");
        CharSequence forcePositiveUrl = bundle.getCharSequence("forcePositiveUrl");

        CharSequence forceCancelStr = bundle.getCharSequence("forceCancelStr");
        CharSequence forceCancelUrl = bundle.getCharSequence("forceCancelUrl");


        LogUtils2.info("RoomUtil", "tag = " + toastType);
        LogUtils2.info("RoomUtil", "title = " + mTitle);
        LogUtils2.info("RoomUtil", "msg = " + mMsg);
        LogUtils2.info("RoomUtil", "forcePositiveStr = " + forcePositiveStr);
        LogUtils2.info("RoomUtil", "forcePositiveUrl = " + forcePositiveUrl);
        LogUtils2.info("RoomUtil", "forceCancelStr = " + forceCancelStr);
        LogUtils2.info("RoomUtil", "forceCancelUrl = " + forceCancelUrl);

        // msgStr stays the bundle message for tags without a localized string, for example 2, 13
        // or 18.
        CharSequence msgStr = mMsg;

        switch (toastType) {
            case 1:
                msgStr = context.getString(R.string.kk_room_force_exit_1);
                break;
            case 3:
                msgStr = context.getString(R.string.kk_room_force_exit_3);
                break;
            case 4:
                msgStr = context.getString(R.string.kk_room_force_exit_4);
                break;
            case 5:
                msgStr = context.getString(R.string.kk_room_force_exit_5);
                break;
            case 6:
                msgStr = context.getString(R.string.kk_room_force_exit_6);
                break;
            case 7:
                msgStr = context.getString(R.string.kk_room_force_exit_7);
                break;
            case 8:
                msgStr = context.getString(R.string.kk_room_force_exit_8);
                break;
            case 9:
                msgStr = context.getString(R.string.kk_room_force_exit_9);
                break;
            case 10:
                // Tags 10 and 12 show their own text only when the logged-in user's id equals
                // userId; anyone else sees tag 8's text.
                if (AccountManager.getInstance().getUserId() == userId) {
                    msgStr = context.getString(R.string.kk_room_force_exit_10);
                } else {
                    msgStr = context.getString(R.string.kk_room_force_exit_8);
                }
                break;
            case 11:
                msgStr = context.getString(R.string.kk_room_force_exit_11);
                break;
            case 12:
                if (AccountManager.getInstance().getUserId() == userId) {
                    msgStr = context.getString(R.string.kk_room_force_exit_12);
                } else {
                    msgStr = context.getString(R.string.kk_room_force_exit_8);
                }
                break;
            case 14:
                msgStr = context.getString(R.string.kk_room_force_exit_14);
                break;
            case 15:
                msgStr = context.getString(R.string.kk_room_force_exit_15);
                break;
            case 16:
                msgStr = context.getString(R.string.kk_room_force_exit_16);
                break;
            case 17:
                msgStr = context.getString(R.string.kk_room_force_exit_17);
                break;
            case 100:
                msgStr = context.getString(R.string.kk_plugin_error_timeout);
                break;
            default:
                break;
        }

        LogUtils2.verbose("RoomUtil", "msgStr = " + msgStr);


        // This switch picks the dialog form after the text is fixed. For example, tag 10 for
        // another user shows tag 8's text in the plain notice, not in tag 8's relogin dialog.
        switch (toastType) {
            case 1:
            case 14:
            case 15:
            case 16:
            case 17:
            case 100://http请求超时
            case 3:
            case 9:
            case 10:
            case 11:
            case 12:
                // These tags get a message-only dialog with no title and no listeners from this
                // class, and show is called on it here.
                mTips = PluginUtil.showDialog(context, msgStr);
                mTips.show();
                break;

            case 4://需要登录才能进房
            case 6://界面提示登录
                // The login button opens the login screen with the room id, and cancel finishes
                // the Activity or stops the Service behind context. The bundle title is used only
                // here and in the common dialog.
                LoginRedirectClickListener listener = new LoginRedirectClickListener(context, userId);
                ExitContextClickListener exitContextClickListener = new ExitContextClickListener(context);
                mTips = PluginUtil.showDialog(context, mTitle, msgStr,
                        context.getString(R.string.kk_room_force_exit_dialog_login), listener,
                        context.getString(R.string.kk_cancel), exitContextClickListener, false);
                break;
            case 5://要提示用户是否购买vip
            case 7:
                ExitContextBuyVipListener exitContextBuyVipListener = new ExitContextBuyVipListener(context);

                ExitContextVipListener listener1 = new ExitContextVipListener(context);

                // The VIP prompt has no title. Its buy button closes the context like the other
                // exit listeners, and cancel closes it only when it is an Activity.
                mTips = PluginUtil.showDialog(context, null, msgStr,
                        context.getString(R.string.kk_room_force_exit_dialog_buy_vip), exitContextBuyVipListener,
                        context.getString(R.string.kk_cancel), listener1, false);
                break;

            case 8://用户session过期
                // The session is reset before the relogin dialog is built, and context is cast to
                // Activity, so this tag needs an Activity context.
                AccountManager.getInstance().resetSession(null);
                mTips = RoomDialogUtil.showReloginDialog((Activity) context, null, String.valueOf(msgStr), true);
                break;
            default:
                // Unknown tags, including 0 and 2, use the bundle's own title, raw message, button
                // texts and action strings. For these tags msgStr equals mMsg anyway.
                mTips = createCommonExitDialog(context, toastType, userId,
                        mTitle, mMsg, forcePositiveStr, forcePositiveUrl, forceCancelStr, forceCancelUrl);
                break;
        }

        return mTips;
    }

    /**
     * 对于一些未知的强制退出对话框，调用此方法显示公共对话框
     *
     * @param type                退出房间类型
     * @param title               显示的标题
     * @param msg                 显示的信息
     * @param forcePositiveStr    正面按钮上的文字
     * @param forcePositiveUrl    正面按钮触发时，执行的动作
     * @param forceButtonLeftStr  反面按钮的上内容
     * @param forceButtonLeftUrl  反面按钮的触发时，执行的动作
     */
    private static Dialog createCommonExitDialog(final Context context, final int type, final long userId,
                                                 final CharSequence title, final CharSequence msg,
                                                 final CharSequence forcePositiveStr, final CharSequence forcePositiveUrl,
                                                 final CharSequence forceButtonLeftStr, final CharSequence forceButtonLeftUrl) {
        LogUtils2.verbose("RoomUtil", "showCommonExitDialog");
        // Touching outside does not close the dialog, but a back press still cancels it, and the
        // cancel listener then finishes the Activity.
        final Dialog exitRoomDialog = new Dialog(context, R.style.Theme_KKDialog);
        exitRoomDialog.setCanceledOnTouchOutside(false);
        exitRoomDialog.setOnCancelListener(new ExitOnCancelListener(context));

        // 设置显示布局
        View view = LayoutInflater.from(context).inflate(R.layout.kk_plugin_room_tips_dialog, null);
        TextView tvTips = (TextView) view.findViewById(R.id.title);
        TextView tvMsg = (TextView) view.findViewById(R.id.msg);
        Button btnPositive = (Button) view.findViewById(R.id.next_btn);
        final Button btnReg = (Button) view.findViewById(R.id.cancel_btn);
        final View middleLine = view.findViewById(R.id.middle_line);
        // The divider starts hidden and is shown only together with the second button below.
        middleLine.setVisibility(View.GONE);
        tvTips.setText(title);

        // A String message is parsed as HTML, so "<b>x</b>" renders bold. Other CharSequences,
        // such as a Spanned, are shown as they are and keep their styling.
        if (msg instanceof String) {
            tvMsg.setText(Html.fromHtml((String) msg));
        } else {
            tvMsg.setText(msg);
        }

        // Only null falls back to the exit-room text; an empty string is kept and gives a blank
        // button.
        if (forcePositiveStr == null) {
            btnPositive.setText(context.getString(R.string.kk_s_exit_room));
        } else {
            btnPositive.setText(forcePositiveStr);
        }
        btnPositive.setVisibility(View.VISIBLE);
        // The positive action string decides the outcome in RoomExitButtonListener: empty finishes
        // the activity, and non-empty only dismisses the dialog.
        btnPositive.setOnClickListener(new RoomExitButtonListener(exitRoomDialog, context, forcePositiveUrl, type, userId));

        // 如果forceButtonLeftStr为空，表示只需要显示一个按钮
        if (TextUtils.isEmpty(forceButtonLeftStr)) {
            btnReg.setVisibility(View.GONE);
            middleLine.setVisibility(View.GONE);
        } else {
            btnReg.setVisibility(View.VISIBLE);
            middleLine.setVisibility(View.VISIBLE);
            btnReg.setText(forceButtonLeftStr);
            // The left button inverts that rule: ExitIfMessageListener finishes only when its
            // action string is non-empty.
            btnReg.setOnClickListener(new ExitIfMessageListener(exitRoomDialog, context, forceButtonLeftUrl));
        }

        // The layout is attached before show, and the same dialog is returned to the caller.
        exitRoomDialog.setContentView(view);
        exitRoomDialog.show();
        return exitRoomDialog;
    }

    /**
     * 是否弹对话框
     *
     * @param type 值为0时返回false，其余返回true
     */
    public static boolean isExitAllowed(int type) {
        boolean allow = true;
        switch (type) {
            case 0:
                allow = false;
                break;
            default:
                allow = true;
        }
        return allow;
    }

    /**
     * 进房受限提示
     *
     * @param type                  进房受限类型
     * @param userId                房间号
     */
    public static Dialog createRoomLimitDialog(Activity context, int type, long userId) {
        // Types other than 0 and 2 leave this null, so callers get null for them.
        Dialog dialog = null;

        switch (type) {
            case 0:
                // Type 0 gives a single notice whose button finishes the activity.
                dialog = PluginUtil.showDialog(context,
                        context.getString(R.string.kk_room_in_limit), new FinishOnClickListener(context), false);
                break;
            case 2:
                boolean isLogin = AccountManager.getInstance().isLoggedIn();
                // Logged-out users get text for code 4 and a login/register button. Logged-in
                // users get text for code 5 and a buy-VIP button.
                String msg = !isLogin ? context.getString(R.string.kk_room_force_exit_4) : context.getString(R.string.kk_room_force_exit_5);
                String buttonPositive = !isLogin ? context.getString(R.string.kk_login_register) : context.getString(R.string.kk_room_force_exit_dialog_buy_vip);
                String seeStar = context.getString(R.string.kk_cancel);
                // Logged out, the positive button opens login and then finishes; logged in, it
                // only finishes. Cancel finishes in both cases.
                DialogInterface.OnClickListener clickListener = !isLogin ? new LoginRedirectFinishListener(context, userId) : new FinishActivityClickListener(context);
                FinishActivityIfPresentListener dismissListener = new FinishActivityIfPresentListener(context);
                dialog = PluginUtil.showDialog(context, null, msg,
                        buttonPositive, clickListener, seeStar, dismissListener, false);
                break;
        }

        return dialog;
    }

}
