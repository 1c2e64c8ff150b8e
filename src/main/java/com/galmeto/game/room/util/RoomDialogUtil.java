/*
 * Static helpers for a live room screen: they map user levels and event types to drawables, draw a
 * numbered level badge bitmap, format counts, and build and show the room's dialogs. A forced-exit
 * event arrives as a Bundle whose integer tag chooses both the localized message and the kind of
 * dialog and button handlers; the relogin and common-exit dialogs are two of those outcomes.
 * Callers that hold an activity and the request thread share the relogin path, and the static
 * pending flag keeps the request thread to one prompt at a time. The build*Message methods
 * assemble chat and gift lines as SpannableStringBuilders. Image spans cover text placeholders for
 * the level badge and admin icon, and clickable name spans are attached at character offsets that
 * must match the appended text.
 */
package com.galmeto.game.room.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.game.FragmentFactory;
import com.galmeto.game.GamePreferences;
import com.galmeto.game.main.ActionWebview;
import com.galmeto.game.room.BaseRoomFragment;
import com.galmeto.game.room.BaseRoomFragment.ClickCallback;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.api.HttpManager;
import com.galmeto.game.room.widget.CenteredImageSpan;
import com.galmeto.game.room.widget.LevelImageView;
import com.galmeto.game.room.widget.RoomMemberInfoDialog;
import com.galmeto.game.room.widget.RoomMemberInfoDialog.OnMemberActionListener;
import com.galmeto.kkcommon.net.LegacyServerUrl;
import com.galmeto.kkcommon.room.BaseKKRoom;
import com.galmeto.kkcommon.room.chat.EmoManager;
import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.CustomDialog;

@SuppressLint("ResourceAsColor")
public class RoomDialogUtil extends CommonUtils {

	static boolean sFlag;
	static final String TAG = RoomDialogUtil.class.getSimpleName();
	/** Cleared by the relogin dialog's buttons. */
	static boolean pending;

	/**
	 * Sets both the band icon from getLevelIconRes and the exact level on the view, then uses
	 * postInvalidate so the redraw request can come from any thread.
	 */
	public static void setLevelImage(Context context, int lv, LevelImageView imageView) {
		imageView.setImageResource(getLevelIconRes(lv));
		imageView.setLevel(lv);
		imageView.postInvalidate();
	}
	/**
	 * Picks one icon for each band of ten levels. Negative levels are clamped to 0 and share the
	 * 1–10 icon, 35 falls in the 31–40 band, and anything above 160 gets the last icon.
	 */
	public static int getLevelIconRes(int level) {
		int res;
		if (level < 0) {
			level = 0;
		}
		if (level <= 10) {
			res = R.drawable.icon_level_1_10;
		} else if (level <= 20) {
			res = R.drawable.icon_level_11_20;
		} else if (level <= 30) {
			res = R.drawable.icon_level_21_30;
		} else if (level <= 40) {
			res = R.drawable.icon_level_31_40;
		} else if (level <= 50) {
			res = R.drawable.icon_level_41_50;
		} else if (level <= 60) {
			res = R.drawable.icon_level_51_60;
		} else if (level <= 70) {
			res = R.drawable.icon_level_61_70;
		} else if (level <= 80) {
			res = R.drawable.icon_level_71_80;
		} else if (level <= 90) {
			res = R.drawable.icon_level_81_90;
		} else if (level <= 100) {
			res = R.drawable.icon_level_91_100;
		} else if (level <= 110) {
			res = R.drawable.icon_level_101_110;
		} else if (level <= 120) {
			res = R.drawable.icon_level_111_120;
		} else if (level <= 130) {
			res = R.drawable.icon_level_121_130;
		} else if (level <= 140) {
			res = R.drawable.icon_level_131_140;
		} else if (level <= 150) {
			res = R.drawable.icon_level_141_150;
		} else if (level <= 160) {
			res = R.drawable.icon_level_151_160;
		} else {
			res = R.drawable.icon_level_161_170;
		}
		return res;
	}

	/**
	 * Chooses a banner background by type range: below 20, 20 to 29, and 30 upward, where type 101
	 * alone replaces the last choice. For example, 25 gives the userin4 background and 101 gives
	 * the userin3 one.
	 */
	public static int getBangBackgroundRes(int type) {
		int resId;
		if(type < 20) {
			resId = R.drawable.kk_bang_userin2_bg;
		}else if(type < 30) {
			resId = R.drawable.kk_bang_userin4bg;
		}else {
			resId = R.drawable.kk_bang_userin1_bg;
			if(type == 101) {
				resId = R.drawable.kk_bang_userin3_bg;
			}
		}
		
		return resId;
	}
	
	/**
	 * Draws the level number over a copy of its band icon; a level of 0 or below is shown as 1.
	 * Any exception is printed and the method returns whatever was assigned before it. A decode
	 * failure therefore yields null, and a later failure yields a partly drawn bitmap.
	 */
	public static Bitmap createLevelBadge(Context context, int level){
        level = level > 0 ? level : 1;
        Bitmap returnBmp = null;
        try {
            String strLevel = String.valueOf(level);

            Bitmap bmpLevelBG = BitmapFactory.decodeResource(context.getResources(), getLevelIconRes(level));

            int imgWidth = bmpLevelBG.getWidth();
            int imgHeight = bmpLevelBG.getHeight();

            // Bitmaps decoded from resources are immutable by default, so the badge is drawn on a
            // new mutable bitmap of the same size.
            Bitmap dstBmp = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
            returnBmp = dstBmp;
            Canvas returnCanvas = new Canvas(dstBmp);

            Paint paint = new Paint();
            paint.setDither(true);
            paint.setFilterBitmap(true);
            // The source and destination rectangles have the same size, so this draws the icon
            // onto the new bitmap at one-to-one scale.
            returnCanvas.drawBitmap(bmpLevelBG, new Rect(0, 0,bmpLevelBG.getWidth(),bmpLevelBG.getHeight()), new Rect(0, 0, imgWidth, imgHeight), paint);

            Paint levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            levelPaint.setTextSize(CommonUtils.dip2px(context, 8.5f));
            levelPaint.setTypeface(Typeface.DEFAULT_BOLD);

            levelPaint.setColor(Color.WHITE);
            levelPaint.setTextAlign(Paint.Align.CENTER);
            Rect levelBounds = new Rect();
            levelPaint.getTextBounds(strLevel, 0, strLevel.length(), levelBounds);
            Paint.FontMetricsInt fontMetrics=levelPaint.getFontMetricsInt();
            // Centres the text box vertically. With imgHeight 40, top -20 and bottom 5, the result
            // is (40 - 5 - 20) / 2 + 20 = 27.
            int baseLine=(imgHeight - fontMetrics.bottom + fontMetrics.top)/2
                    - fontMetrics.top;

            // The number is centred in the part of the icon to the right of an 8dp left inset,
            // because the text is centre-aligned. With a width of 60px and an inset of 16px, x =
            // 16 + 22 = 38.
            int levelLeft = CommonUtils.dip2px(context, 8.0f);
            returnCanvas.drawText(strLevel, levelLeft + (imgWidth - levelLeft)/2 , baseLine, levelPaint);
            returnCanvas.save(Canvas.ALL_SAVE_FLAG);
            returnCanvas.restore();
            // The decoded icon is freed once it has been copied. The comparison makes sure the
            // bitmap being returned is never recycled.
            if (bmpLevelBG != dstBmp )
            {
                bmpLevelBG.recycle();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return returnBmp;
    }

    /**
     * Maps value from the range [min, max] onto 0–100. For example, min 10, max 50 and value 30
     * give 20 * 100 / 40 = 50. The math is done in float, so min equal to max does not throw; the
     * float result is then cast to int.
     */
    public static void setProgressRatio(ProgressBar progressbar, int min, int max, int value)  {
        progressbar.setMax(100);
        progressbar.setProgress((int)(((float) value - min) * 100f / ((float) max - min)));
    }

    /**
     * Adds 0.5 so the cast rounds to the nearest pixel rather than truncating. At density 1.5, 3dp
     * gives 4.5 + 0.5 = 5.
     */
    public static int dpToPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

	/**
	 * Clears the stored login state and then starts a new login request; the branch depends on the
	 * stored login type.
	 */
	public static void relogin() {
		GamePreferences.getInstance().resetLoginInfo();
		int loginType = GamePreferences.getInstance().getLoginType();
		LogUtils2.verbose(TAG, "loginType = " + loginType);
		// Type 20 logs in again with the stored account and password, and any other type except -1
		// uses the account alone. Type -1 falls back to renewing the session from the stored
		// token.
		if (20 == loginType ) {
			HttpManager.getInstance().requestAddItemWithText(loginType, GamePreferences.getInstance().getLoginAccount(),
					GamePreferences.getInstance().getLoginPassword());
        }else if (GamePreferences.getInstance().getLoginType() != -1) {
			HttpManager.getInstance().requestAddItem(GamePreferences.getInstance().getLoginType(), GamePreferences.getInstance().getLoginAccount());
        }else {
			HttpManager.getInstance().requestLoginInfo(GamePreferences.getInstance().getToken());
        }
	}
	
    /**
     * Builds a relogin prompt that cannot be cancelled. The positive button goes to
     * QuitClickListener, and the negative button goes to LoginRedirectClickListener, which
     * receives the finish flag and the activity.
     */
    public static Dialog showReloginDialog(Activity ctx, CharSequence title,
            CharSequence message, boolean finish) {
    	CustomDialog.AlertDialogBuilder dlg = new CustomDialog.AlertDialogBuilder(ctx);
    	dlg.setTitle(title);
    	dlg.setMessage(message);
    	dlg.setCancelable(false);
    	dlg.setPositiveButton(R.string.kk_relogin, new QuitClickListener());
		dlg.setNegativeButton(R.string.kk_cancel,new LoginRedirectClickListener(finish,ctx));
		CustomDialog normalDlg = dlg.create();
		// A dialog is not shown on a finishing activity. The caller still gets the dialog and can
		// check isShowing, which the no-argument overload relies on.
		if (!ctx.isFinishing())
			normalDlg.show();
        return normalDlg;
    }

    /**
     * A user who is already logged in when a Bang room opens renews the session with the stored
     * token, so the room and the request thread work with a live login.
     */
    public static void handleLoggedIn(BaseKKRoom room) {
        LogUtils2.verbose(TAG, "handleLoggedIn " + room);
        HttpManager.getInstance().requestLoginInfo(GamePreferences.getInstance().getToken());
    }

    /**
     * Relogin prompt for callers that hold no activity (the request thread): shown once at a time
     * over the open room, on the main thread; the dialog's buttons clear pending, and so does a
     * dialog that is not shown because the room is finishing.
     */
    public static void showReloginDialog() {
        // A prompt is already queued or on screen, so a second one is not stacked on it.
        if (pending) {
            return;
        }
        final Activity top = FragmentFactory.getParent();
        // With no parent activity nothing is shown, and pending stays false so a later call can
        // try again.
        if (top == null) {
            return;
        }
        // Set before posting, so a call that arrives before the Runnable runs already sees the
        // prompt as pending.
        pending = true;
        top.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // pending stays true only while the dialog is actually showing. When the activity
                // is finishing, isShowing is false, which re-opens the path at once.
                pending = showReloginDialog(top, ResourceUtils.getAppName(),
                        top.getString(R.string.kk_error_http_invalid_token), false).isShowing();
            }
        });
    }

    /**
     * Opens the name card for the user, with both flags passed as false.
     */
    public static void showPrompt(Context ctx, long userID) {
        final long longUserID = userID;
        RoomDialogUtil.openNameCard(ctx, longUserID, false, false);
    }

    /**
     * Delegates to CommonUtils.formatNumber.
     */
    public static String formatMoney(long amount) {
        return CommonUtils.formatNumber(amount);
    }

    /**
     * Shortens large counts to one decimal with a unit string. For 123456789, 1234567890 /
     * 100000000 = 12 in long math, which gives 1.2 with the hundred-million unit. For 56789 the
     * result is 5.6 with the ten-thousand unit. 9999 and any negative amount are printed as they
     * are.
     */
    public static String formatAmount(Context context,long amount){
        String strAmount = "";
        double dAmount = amount;
        if(amount/100000000l >= 1){
            dAmount = amount * 10l / 100000000l;
            strAmount = Math.round(dAmount) / 10.0 + context.getString(R.string.kk_rank_hundred_million);
        }else if (amount/10000l >= 1){
            dAmount = amount * 10l / 10000l;
            strAmount = Math.round(dAmount) / 10.0 + context.getString(R.string.kk_rank_ten_thousand);
        }else{
            strAmount = String.valueOf(amount);
        }
        return strAmount;
    }

    /**
     * Shows the dialog for a forced room exit that is described by the bundle. The bundle's tag,
     * title, message, button labels and button URLs select and fill the dialog. Returns the
     * dialog, which may already be showing.
     */
    public static Dialog showForceExitDialog(BaseRoomFragment self, long roomId, Bundle bundle) {
        Context room = self.getRoom();
        LogUtils2.verbose("TAG","showForceExitDialog");
        // Bundle.getInt returns 0 for a missing key, so a bundle with no tag goes to the default
        // branch of the second switch.
        int tag = bundle.getInt("forceTag");
        CharSequence titleStr = bundle.getCharSequence("forceTitle");
        CharSequence msgStr = bundle.getCharSequence("forceMsg");
        CharSequence FpositiveStr = bundle.getCharSequence("forcePositiveStr");
        CharSequence FpositiveUrl = bundle.getCharSequence("forcePositiveUrl");
        CharSequence FnegativeStr = bundle.getCharSequence("forceCancelStr");
        CharSequence FnegativeUrl = bundle.getCharSequence("forceCancelUrl");
        Dialog dialog = null;
        LogUtils2.info(TAG, "tag = " + tag);
        LogUtils2.info(TAG, "title = " + titleStr);
        LogUtils2.info(TAG, "msg = " + msgStr);
        LogUtils2.info(TAG, "forcePositiveStr = " + FpositiveStr);
        LogUtils2.info(TAG, "forcePositiveUrl = " + FpositiveUrl);
        LogUtils2.info(TAG, "forceCancelStr = " + FnegativeStr);
        LogUtils2.info(TAG, "forceCancelUrl = " + FnegativeUrl);

        // Replaces the server message with a localized string for the known tags. Tag 2, tag 13
        // and unlisted tags keep the message from the bundle.
        switch(tag){
            case 1:
                msgStr = room.getString(R.string.kk_room_force_exit_1);
                break;
            case 3:
                msgStr = room.getString(R.string.kk_room_force_exit_3);
                break;
            case 4:
                msgStr = room.getString(R.string.kk_room_force_exit_4);
                break;
            case 5:
                msgStr = room.getString(R.string.kk_room_force_exit_5);
                break;
            case 6:
                msgStr = room.getString(R.string.kk_room_force_exit_6);
                break;
            case 7:
                msgStr = room.getString(R.string.kk_room_force_exit_7);
                break;
            case 8:
                msgStr = room.getString(R.string.kk_room_force_exit_8);
                break;
            case 9:
                msgStr = room.getString(R.string.kk_room_force_exit_9);
                break;
            case 10:
                // Tags 10 and 12 give their own message only to a user of role 1 whose user id
                // equals this room id; every other user gets the tag 8 message.
                if(GamePreferences.getInstance().getUserRole() == 1
                        && GamePreferences.getInstance().getUserId() == roomId){
                    msgStr = room.getString(R.string.kk_room_force_exit_10);
                }else
                    msgStr = room.getString(R.string.kk_room_force_exit_8);
                break;
            case 11:
                msgStr = room.getString(R.string.kk_room_force_exit_11);
                break;
            case 12:
                if(GamePreferences.getInstance().getUserRole() == 1
                        && GamePreferences.getInstance().getUserId() == roomId){
                    msgStr = room.getString(R.string.kk_room_force_exit_12);
                }else
                    msgStr = room.getString(R.string.kk_room_force_exit_8);
                break;
            case 14:
                msgStr = room.getString(R.string.kk_room_force_exit_14);
                break;
            case 15:
                msgStr = room.getString(R.string.kk_room_force_exit_15);
                break;
            case 16:
                msgStr = room.getString(R.string.kk_room_force_exit_16);
                break;
            case 17:
                msgStr = room.getString(R.string.kk_room_force_exit_17);
                break;
            case 100:
                msgStr = room.getString(R.string.kk_error_timeout);
                break;
        }

        LogUtils2.verbose(TAG, "msgStr = " + msgStr);

        // Chooses the dialog kind from the same tag. The listed tags get a retry dialog, 2 gets an
        // acknowledgement, 4 and 6 offer a login action, 5 and 7 offer the VIP purchase, and 8
        // asks for a relogin.
        switch(tag){
            case 12:
            case 9:
            case 10:
            case 3:
            case 11:
            case 14:
            case 15:
            case 1:
            case 16:
            case 17:
            case 100:
                // The dialog is shown here, after the helper has returned it.
                dialog = showRetryDialogMessage(room, msgStr);
                dialog.show();
                break;
            case 2:
                dialog = showKnowDialog(self, roomId, msgStr);
                break;
            case 4:
            case 6:
                // The bundle's title is kept when present, and the app name is used only as a
                // fallback.
                if(titleStr == null)
                    titleStr = ResourceUtils.getAppName();
                RoomActionClickListener roomActionClickListener = new RoomActionClickListener(room, roomId);
                DialogFinishClickListener finishListener = new DialogFinishClickListener(room);
                dialog = CommonUtils.showCustomDialog(room, titleStr, msgStr, room.getString(R.string.kk_room_force_exit_dialog_login),
                        roomActionClickListener, room.getString(R.string.kk_cancel), finishListener, false);
                break;
            case 7:
            case 5:
                // For tags 5 and 7 the title is always the app name, whatever the bundle held.
                titleStr = ResourceUtils.getAppName();
                ExitRoomClickListener exitListener = new ExitRoomClickListener(room);
                DialogCloseClickListener closeListener = new DialogCloseClickListener(room);
                dialog = CommonUtils.showCustomDialog(room, titleStr, msgStr, room.getString(R.string.kk_room_force_exit_dialog_buy_vip),
                        exitListener, room.getString(R.string.kk_cancel), closeListener, false);
                break;
            case 8:
                // The login state is cleared before the prompt appears. The room Context is cast
                // to Activity, and the finish flag is passed as true.
                GamePreferences.getInstance().resetLoginInfo();
                titleStr = ResourceUtils.getAppName();
                dialog = showReloginDialog((Activity)room, titleStr, String.valueOf(msgStr), true);
                break;
            default:
                // Tags without a fixed layout, including 0 and 13, build the dialog from the
                // button labels and URLs that the server put in the bundle.
                dialog = showCommonExitDialog(room, tag, roomId, titleStr, msgStr, FpositiveStr, FpositiveUrl, FnegativeStr, FnegativeUrl);
                break;
        }
        return dialog;
    }

    /**
     * Inflates the tips layout into a themed Dialog and shows it. The next button is always
     * visible, and the cancel button appears only when a label for it was provided. Each button
     * gets its own URL, roomId and tag through its listener.
     */
    private static Dialog showCommonExitDialog(Context room, int tag, long roomId, CharSequence titleStr,
                                               CharSequence msgStr, CharSequence FpositiveStr, CharSequence FpositiveUrl,
                                               CharSequence FnegativeStr, CharSequence FnegativeUrl){
        LogUtils2.verbose(TAG, "showCommonExitDialog");


        Dialog roomTipsDialog = new Dialog(room, R.style.Theme_KKDialog);
        roomTipsDialog.setCanceledOnTouchOutside(false);
        // Touches outside the dialog do not cancel it, but the back key still does, and that
        // cancel goes to CancelFinishListener.
        roomTipsDialog.setOnCancelListener(new CancelFinishListener(room));

        LayoutInflater inflater = LayoutInflater.from(room);
        View v = inflater.inflate(R.layout.kk_room_tips_dialog,null);
        TextView title = (TextView) v.findViewById(R.id.title);
        TextView msg = (TextView) v.findViewById(R.id.msg);
        Button nextBtn = (Button) v.findViewById(R.id.next_btn);
        Button cancelBtn = (Button) v.findViewById(R.id.cancel_btn);
        View middleLine = v.findViewById(R.id.middle_line);

        // The divider is hidden first and made visible again only together with the cancel button,
        // so a single button never has a stray line beside it.
        middleLine.setVisibility(View.GONE);

        if(titleStr != null)
            title.setText(titleStr);
        else
            title.setText(ResourceUtils.getAppName());

        // String messages, including the localized ones from getString, are parsed as HTML so
        // markup from the server renders. Other CharSequences, which may already carry spans, are
        // set unchanged.
        if(msgStr instanceof String){
            msg.setText(Html.fromHtml((String) msgStr));
        }else
            msg.setText(msgStr);

        if(FpositiveStr != null)
            nextBtn.setText(FpositiveStr);
        else
            nextBtn.setText(room.getString(R.string.kk_s_exit_room));
        nextBtn.setVisibility(View.VISIBLE);
        // When no positive label is given, the label falls back to the exit-room string.
        nextBtn.setOnClickListener(new RoomEnterOrActionClickListener(roomTipsDialog, room, FpositiveUrl,
                roomId, tag));

        // TextUtils.isEmpty treats both null and "" as having no cancel button.
        if(TextUtils.isEmpty(FnegativeStr)){
            cancelBtn.setVisibility(View.GONE);
            middleLine.setVisibility(View.GONE);
        }else{
            cancelBtn.setVisibility(View.VISIBLE);
            middleLine.setVisibility(View.VISIBLE);
            cancelBtn.setText(FnegativeStr);
            cancelBtn.setOnClickListener(new RoomEnterClickListener(roomTipsDialog, room, FnegativeUrl, roomId));
        }

        roomTipsDialog.setContentView(v);
        roomTipsDialog.show();

        return roomTipsDialog;
    }

    /**
     * Shows an untitled acknowledgement dialog that cannot be cancelled and has a single button.
     * That button goes to DismissAndCloseListener, which receives both the fragment and its room.
     */
    private static Dialog showKnowDialog(BaseRoomFragment self, long roomId, CharSequence msgStr){
        BaseKKRoom room = self.getRoom();
        CustomDialog.AlertDialogBuilder dlg = new CustomDialog.AlertDialogBuilder(room);
        dlg.setTitle((CharSequence) null)
                .setMessage(msgStr);
        dlg.setNegativeButton(R.string.kk_s_i_know, new DismissAndCloseListener(self, room));
        dlg.setCancelable(false);
        Dialog alertDialog = dlg.create();
        alertDialog.show();
        return alertDialog;

    }

    /**
     * Opens the shop in ActionWebview. A shopFlag of 0 selects the VIP page and any other value
     * selects the car page, and the room id is appended as the fromRoom query parameter. A null
     * activity does nothing.
     */
    public static void openShopWebview(Activity activity, long roomId, int shopFlag) {
        if (activity != null && activity instanceof Activity) {
            Intent i = new Intent(activity, ActionWebview.class);
            if(shopFlag == 0){
                i.putExtra("ActionWebview.url",
                        LegacyServerUrl.KK_SHOP_VIP_URL.getUrl() + "?fromRoom=" + roomId);
            }else{
                i.putExtra("ActionWebview.url",
                        LegacyServerUrl.KK_SHOP_CAR_URL.getUrl() + "?fromRoom=" + roomId);
            }
            i.putExtra("ActionWebview.title", activity.getString(R.string.kk_kktv_shop_title));
            // Request code 1 is what the activity's onActivityResult receives when the webview
            // returns.
            activity.startActivityForResult(i,
                    1);
        }
    }
    /**
     * True only when the stored channel exactly equals one of the five listed codes; a null
     * channel returns false.
     */
    public static boolean isSpecialChannel(){
        String channel = GamePreferences.getInstance().getChannel();
        if(channel != null && channel.equals("215"))
            return true;
        if(channel != null && channel.equals("268"))
            return true;
        if(channel != null && channel.equals("282"))
            return true;
        if(channel != null && channel.equals("70026"))
            return true;
        if(channel != null && channel.equals("70138"))
            return true;
        return false;
    }

    /**
     * Shows an alert whose buttons are optional: each one is added only when its label is
     * non-null, so two nulls give a dialog with no buttons.
     */
    public static Dialog showTwoButtonDialog(Context ctx,
                                             CharSequence title, CharSequence message, CharSequence pos,
                                             android.content.DialogInterface.OnClickListener posListener,
                                             CharSequence neg,
                                             android.content.DialogInterface.OnClickListener negListener,
                                             boolean cancelable){
        CustomDialog.AlertDialogBuilder dlg = new CustomDialog.AlertDialogBuilder(ctx);
        dlg.setTitle(title);
        dlg.setMessage(message);
        if (pos != null)
            dlg.setPositiveButton(String.valueOf(pos), posListener);
        if (neg != null)
            dlg.setNegativeButton(String.valueOf(neg), negListener);
        // When exactly one button is present, it is coloured standard orange.
        if (pos == null && neg != null)
            dlg.setNegativeButtonColor(R.color.kk_standard_orange);
        if (neg == null && pos != null)
            dlg.setPositiveButtonColor(R.color.kk_standard_orange);
        dlg.setCancelable(cancelable);
        Dialog normalDlg = dlg.create();
        normalDlg.show();
        return normalDlg;
    }

    /**
     * Maps a version code to its label string. 0 and any value outside 1–35, including negatives,
     * fall through to the kk_v0 label.
     */
    public static String getVersionName(Context context, int v){
        String versionInfo = "";
        switch (v){
            case 0:
            default:
                versionInfo = context.getString(R.string.kk_v0); break;
            case 1:
                versionInfo = context.getString(R.string.kk_v1); break;
            case 2:
                versionInfo = context.getString(R.string.kk_v2); break;
            case 3:
                versionInfo = context.getString(R.string.kk_v3); break;
            case 4:
                versionInfo = context.getString(R.string.kk_v4); break;
            case 5:
                versionInfo = context.getString(R.string.kk_v5); break;
            case 6:
                versionInfo = context.getString(R.string.kk_v6); break;
            case 7:
                versionInfo = context.getString(R.string.kk_v7); break;
            case 8:
                versionInfo = context.getString(R.string.kk_v8); break;
            case 9:
                versionInfo = context.getString(R.string.kk_v9); break;
            case 10:
                versionInfo = context.getString(R.string.kk_v10); break;
            case 11:
                versionInfo = context.getString(R.string.kk_v11); break;
            case 12:
                versionInfo = context.getString(R.string.kk_v12); break;
            case 13:
                versionInfo = context.getString(R.string.kk_v13); break;
            case 14:
                versionInfo = context.getString(R.string.kk_v14); break;
            case 15:
                versionInfo = context.getString(R.string.kk_v15); break;
            case 16:
                versionInfo = context.getString(R.string.kk_v16); break;
            case 17:
                versionInfo = context.getString(R.string.kk_v17); break;
            case 18:
                versionInfo = context.getString(R.string.kk_v18); break;
            case 19:
                versionInfo = context.getString(R.string.kk_v19); break;
            case 20:
                versionInfo = context.getString(R.string.kk_v20); break;
            case 21:
                versionInfo = context.getString(R.string.kk_v21); break;
            case 22:
                versionInfo = context.getString(R.string.kk_v22); break;
            case 23:
                versionInfo = context.getString(R.string.kk_v23); break;
            case 24:
                versionInfo = context.getString(R.string.kk_v24); break;
            case 25:
                versionInfo = context.getString(R.string.kk_v25); break;
            case 26:
                versionInfo = context.getString(R.string.kk_v26); break;
            case 27:
                versionInfo = context.getString(R.string.kk_v27); break;
            case 28:
                versionInfo = context.getString(R.string.kk_v28); break;
            case 29:
                versionInfo = context.getString(R.string.kk_v29); break;
            case 30:
                versionInfo = context.getString(R.string.kk_v30); break;
            case 31:
                versionInfo = context.getString(R.string.kk_v31); break;
            case 32:
                versionInfo = context.getString(R.string.kk_v32); break;
            case 33:
                versionInfo = context.getString(R.string.kk_v33); break;
            case 34:
                versionInfo = context.getString(R.string.kk_v34); break;
            case 35:
                versionInfo = context.getString(R.string.kk_v35); break;
        }
        return versionInfo;
    }


    /**
     * Creates the member card and sets the action listener, the room callback and the manage flag
     * before show. Returns the showing dialog so the caller can keep a reference to it.
     */
    public static RoomMemberInfoDialog showMemberInfoDialog(Context context, long roomId, long uId, boolean isAdmin,
                                                           RoomMember userProfile,
                                                           OnMemberActionListener actionListener, ClickCallback clickCallback, final boolean mIsFamilyRoom) {
        RoomMemberInfoDialog userInfoDialog = new RoomMemberInfoDialog(context, roomId, uId, userProfile, mIsFamilyRoom);
        userInfoDialog.setOnMemberActionListener(actionListener);
        userInfoDialog.setRoomCallback(clickCallback);
        userInfoDialog.setCanManage(isAdmin);
        userInfoDialog.show();
        return userInfoDialog;
    }

    /**
     * Copies the displayed fields of a UserProfile into a new RoomMember so that one dialog type
     * serves both models. A null profile is passed on as a null member.
     */
    public static RoomMemberInfoDialog showMemberInfoDialog(Context context, long roomId, long uId, boolean isAdmin,
                                                           UserProfile userProfile,
                                                           OnMemberActionListener actionListener, ClickCallback clickCallback,
                                                           final boolean mIsFamilyRoom) {
        RoomMember roomMember = null;
        if (userProfile != null) {
            roomMember = new RoomMember();
            roomMember.setBalance(userProfile.getBalance());
            roomMember.setThumbnail(userProfile.getThumbnail());
            roomMember.setStatus(userProfile.getStatus());
            roomMember.setAvatar(userProfile.getAvatar());
            roomMember.setGender(userProfile.gender);
            roomMember.setAuthLevel(userProfile.getAuthLevel());
            roomMember.setVipLevel(userProfile.vipLevel);
            roomMember.setExpLevel(userProfile.expLevel);
            roomMember.setCharmLevel(userProfile.charmLevel);
            roomMember.setFollowCount(userProfile.followCount);
            roomMember.setVipType(userProfile.getVipType());
            roomMember.setMedals(userProfile.getMedals());
            roomMember.setLevelInfo(userProfile.getLevelInfo());
            roomMember.setFansCount(userProfile.getFansCount());
        }
        return showMemberInfoDialog(context, roomId,  uId, isAdmin, roomMember, actionListener, clickCallback, mIsFamilyRoom);
    }


    /**
     * Same as the full overload, with the family-room flag set to true.
     */
    public static RoomMemberInfoDialog showMemberInfoDialog(Context context, long roomId, long uId, boolean isAdmin,
                                                           RoomMember userProfile,
                                                           OnMemberActionListener actionListener,
                                                           ClickCallback clickCallback) {
        return showMemberInfoDialog(context, roomId,  uId, isAdmin, userProfile, actionListener, clickCallback, true);
    }

    /**
     * Same as the UserProfile overload, with the family-room flag set to true.
     */
    public static RoomMemberInfoDialog showMemberInfoDialog(Context context,long roomId, long uId, boolean isAdmin,
                                                           UserProfile userProfile,
                                                           OnMemberActionListener actionListener,
                                                           ClickCallback clickCallback) {
        return showMemberInfoDialog(context, roomId,  uId, isAdmin, userProfile, actionListener, clickCallback, true);
    }
    /**
     * Receives the member whose name span was tapped in a built message.
     */
    public static interface OnUserClickListener {
        void onUserClick(RoomMember userProfile);
    }

    /**
     * Looks up the default avatar drawable by its resource name at run time instead of through R.
     */
    public static int getDefaultHeadRes() {
                return ResourceUtils.getDrawableResId("kk_me_default_head_sculpture");
    }

    /**
     * Clickable nickname span. The logged-in user's own name is coloured differently, and a tap
     * passes the member to the listener when one was given.
     */
    private static class UserClickableSpan  extends ClickableNameSpan {
        /**
         * Field initializers run before the constructor body, so both colours are already read
         * from the app context when setColor is called.
         */
        Context mContext = GamePreferences.getInstance().getContext();
        private RoomMember mUser;
        private OnUserClickListener mClickListener;
        private int normalColor = mContext.getResources().getColor(R.color.kk_vert_full_msg_color_nickname_other);
        private int ownColor = mContext.getResources().getColor(R.color.kk_vert_full_msg_color_nickname_own);
        UserClickableSpan(RoomMember user, OnUserClickListener clickListener) {
            // The span compares the member's id with the stored user id to choose between the own
            // colour and the other colour.
            if (user.getUserId() == GamePreferences.getInstance().getUserId()) {
                setColor(ownColor);
            } else {
                setColor(normalColor);
            }
            mUser = user;
            mClickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            if (mClickListener != null) {
                mClickListener.onUserClick(mUser);
            }
        }
    }

    /**
     * Builds "speaker[ to owner say]: " followed by a space and the message, with its emoticon
     * aliases replaced. Returns null when the speaker or the speaker's nickname is null.
     */
    public static SpannableStringBuilder buildDanmaMessage(Context room, RoomMember speaker,
                                                            RoomMember owner, String msgStr, OnUserClickListener clickListener) {
        SpannableStringBuilder buffer = null;
        if (speaker != null && speaker.getNickname() != null) {
            buffer = new SpannableStringBuilder();
            int from = 0;
            buffer.append(speaker.getNickname());
            buffer.setSpan(new UserClickableSpan( speaker, clickListener), from, from + speaker.getNickname().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            from += speaker.getNickname().length();

            if (owner != null && owner.getNickname() != null) {
               buffer.append(room.getString(R.string.kk_bang_danma_to)).append(owner.getNickname());
               // The owner span starts one character past the speaker name. It lines up with the
               // owner name when the connecting string is one character long. For example, for
               // speaker "Amy" the span runs from 4 to 4 plus the owner's name length.
               buffer.setSpan(new UserClickableSpan(owner, clickListener), ++from, from + owner.getNickname().length(),
                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
               buffer.append(room.getString(R.string.kk_bang_danma_say));
            }
            buffer.append(": ");

            buffer.append(" " + EmoManager.getStaticInstance(room).replaceEmoAliases((CharSequence) msgStr));
        }
        return buffer;
    }

    /**
     * Builds a chat line that starts with a level badge, then an admin icon when the speaker's
     * position is 1, then the name, the optional owner and the message. The badge comes from the
     * speaker's level value, and null is returned when the speaker or the nickname is null.
     */
    public static SpannableStringBuilder buildAdminMessage(Context room, RoomMember speaker, RoomMember owner, String msgStr, OnUserClickListener listener) {
        SpannableStringBuilder result = null;
        if (speaker != null && speaker.getNickname() != null) {
            result = new SpannableStringBuilder();

            // "[level] " and "admin " are placeholders covered by image spans
            result.append("[level] ");
            // The image covers the 7 characters of "[level]" (0 to 7), and the trailing space
            // stays as a gap before the next part.
            result.setSpan(new CenteredImageSpan(room, RoomDialogUtil.createLevelBadge(room, speaker.getLevelValue())), 0, 7,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 8 is the length of "[level] ", so the next text starts right after the badge
            // placeholder.
            int current = 8;
            if (speaker.position == 1) {
                result.append("admin ");

                Bitmap bitmap = ((BitmapDrawable) room.getResources().getDrawable(R.drawable.bang_room_admin_msg_icon)).getBitmap();
                // The icon covers the 5 characters of "admin" (8 to 13), and the name then starts
                // at 14. For example, a nickname "Bo" gets the span from 14 to 16.
                result.setSpan(new CenteredImageSpan(room, bitmap), 8, 13,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                current = 14;
            }

            result.append(speaker.getNickname());
            result.setSpan(new UserClickableSpan(speaker, listener), current, current + speaker.getNickname().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            current += speaker.getNickname().length();
            if (owner != null && owner.getNickname() != null) {
                result.append(room.getString(R.string.kk_bang_danma_to)).append(owner.getNickname());
                // As in buildDanmaMessage, the owner span starts one character past the speaker
                // name.
                result.setSpan(new UserClickableSpan(owner, listener), ++current, current + owner.getNickname().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Unlike buildDanmaMessage, the say string is appended even when there is no owner.
            result.append(room.getString(R.string.kk_bang_danma_say));
            result.append(" " + EmoManager.getStaticInstance(room).replaceEmoAliases((CharSequence) msgStr));
        }
        return result;
    }


    /**
     * Builds a notice made of an optional badge, an optional admin icon, and the nickname joined
     * directly to msgStr with no separator. The badge is drawn only for levels above 0, and null
     * is returned when the speaker or the nickname is null.
     */
    public static SpannableStringBuilder buildLevelMessage(Context room, int color, RoomMember speaker, int level, String msgStr, OnUserClickListener listener) {
        SpannableStringBuilder result = null;
        if (speaker != null && speaker.getNickname() != null) {
            result = new SpannableStringBuilder();
            int from = 0;
            if (level > 0) {
                result.append("[level] ");
                result.setSpan(new CenteredImageSpan(room, RoomDialogUtil.createLevelBadge(room, level)), from, from + 7,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                from += 8;
            }

            if (speaker.position == 1) {
                result.append("admin ");

                Bitmap bitmap = ((BitmapDrawable) room.getResources().getDrawable(R.drawable.bang_room_admin_msg_icon)).getBitmap();
                result.setSpan(new CenteredImageSpan(room, bitmap), from, from + 5,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                from += 6;
            }

            int color1 = speaker.getUserId() == GamePreferences.getInstance().getUserId()
                    ? room.getResources().getColor(R.color.kk_vert_full_msg_color_nickname_own)
                    : room.getResources().getColor(R.color.kk_vert_full_msg_color_nickname_other);
            // msgStr is appended right after the name, so it should carry its own leading space.
            // For level 5, "Amy" and " joined", the spans are clickable 8–11, own or other colour
            // 8–18, and the given colour 11–18.
            result.append(speaker.getNickname() + msgStr);
            result.setSpan(new UserClickableSpan( speaker, listener), from, from + speaker.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(new ForegroundColorSpan(color1), from, from + speaker.getNickname().length() + msgStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Added after the name-coloured span and covering only msgStr, so the message part
            // takes the caller's colour while the name keeps color1.
            result.setSpan(new ForegroundColorSpan(color), from + speaker.getNickname().length(), from + speaker.getNickname().length() + msgStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }


    /**
     * Builds a gift line for two members. When verb equals the "by" string the order is "actor
     * verb target gift", and otherwise it is "target verb actor gift". Both names are clickable,
     * and a colour span covers the rest of the line. Returns null when either member or either
     * nickname is null.
     */
    public static SpannableStringBuilder buildPairMessage(Context room, int color, RoomMember actor,
                                                           RoomMember target, int level, String giftName, String verb,
                                                           OnUserClickListener clickListener) {
        SpannableStringBuilder buffer = null;
        if (actor != null && actor.getNickname() != null && target != null && target.getNickname() != null) {
            buffer = new SpannableStringBuilder();
            int from = 0;
            if (level > 0) {
                buffer.append("[level] ");
                buffer.setSpan(new CenteredImageSpan(room, RoomDialogUtil.createLevelBadge(room, level)), from, from + 7,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                from += 8;
            }

            String send = room.getString(R.string.kk_by);
            // Requires a non-null verb; the comparison decides which member is named first.
            if (verb.equals(send)) {
                buffer.append(actor.getNickname() +" " + verb + " " + target.getNickname() + " " + giftName);
                buffer.setSpan(new UserClickableSpan(actor, clickListener), from, from + actor.getNickname().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Moves past "actor verb " (the name, the verb and two spaces) to the start of the
                // target name. For "Amy by Bo Rose", from becomes 3 + 2 + 2 = 7, so the target
                // span covers 7–9.
                from = from + actor.getNickname().length() + verb.length() + 2;
                buffer.setSpan(new UserClickableSpan(target, clickListener), from, from + target.getNickname().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                from += target.getNickname().length() + 1;
                // The start works back to the space after the actor name. In the example, from is
                // 10 at the gift, and 10 - 7 = 3, so " by Bo Rose" (3–14) takes the colour.
                buffer.setSpan(new ForegroundColorSpan(color), from - (target.getNickname().length() + 1 + verb.length() + 2),
                        from + giftName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else  {
                // Reversed order for every other verb. For "Bo gets Amy Rose" the target span
                // covers 0–2 and the actor span covers 8–11.
                buffer.append(target.getNickname() + " " + verb + " " + actor.getNickname() + " " + giftName);
                buffer.setSpan(new UserClickableSpan(target, clickListener), from, from + target.getNickname().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                from = from + target.getNickname().length() + verb.length() + 2;
                buffer.setSpan(new UserClickableSpan(actor, clickListener), from, from + actor.getNickname().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                from = from + actor.getNickname().length() + 1;
                // Here the subtraction also removes the target name, so the colour starts at the
                // beginning of the text after the badge. In the example the colour covers 0–16.
                buffer.setSpan(new ForegroundColorSpan(color), from - (actor.getNickname().length() + 1 + verb.length() + 2 + target.getNickname().length()),
                        from + giftName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return buffer;
    }

    /**
     * Builds "target verb gift" with an optional badge, and the admin icon depends on the target's
     * position. The actor is only null-checked and does not appear in the text.
     */
    public static SpannableStringBuilder buildPairAdminMessage(Context room, int color, RoomMember actor, RoomMember target,
                                                               int level, String giftName, String verb, OnUserClickListener listener) {
        SpannableStringBuilder result = null;
        if (actor != null && actor.getNickname() != null && target != null && target.getNickname() != null) {
            result = new SpannableStringBuilder();

            int current = 0;
            if (level > 0) {
                result.append("[level] ");
                result.setSpan(new CenteredImageSpan(room, RoomDialogUtil.createLevelBadge(room, level)), 0, 7,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                current = 8;
            }
            // current advances by 6 for "admin ", just as it advanced by 8 for the badge, so the
            // name offsets hold in every combination of badge and icon.
            if (target.position == 1) {
                result.append("admin ");

                Bitmap bitmap = ((BitmapDrawable) room.getResources().getDrawable(R.drawable.bang_room_admin_msg_icon)).getBitmap();
                result.setSpan(new CenteredImageSpan(room, bitmap), current, current + 5,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                current += 6;
            }

            // The name is coloured with the "other" colour whatever its id, unlike
            // UserClickableSpan's own choice.
            result.append(target.getNickname() + " " + verb + " " + giftName);
            result.setSpan(new UserClickableSpan(target, listener), current, current + target.getNickname().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(new ForegroundColorSpan(room.getResources().getColor(R.color.kk_vert_full_msg_color_nickname_other)),
                    current, current + target.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            current += target.getNickname().length();
            // Covers the space, the verb, the second space and the gift. For "Bo won Car", the
            // name spans 0–2 and the colour spans 2–10.
            result.setSpan(new ForegroundColorSpan(color), current, current + verb.length() + 2 + giftName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return result;
    }
}
