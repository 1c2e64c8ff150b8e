/*
 * Decides whether the current user may pick a restricted gift and, when not, builds the dialog
 * that explains why. A caller first passes the gift's type to isGiftLimited, which reads the rich
 * level and pretty number from GamePreferences. If that returns true, the caller passes the same
 * value to createBelongsDialog. That method picks a message, a button label and an optional
 * web-page intent for the type and hands them to showGiftBelongsDialog, which inflates the layout,
 * wires GiftBelongsOkListener and GiftBelongsCancelListener to the two buttons and shows the
 * dialog at once.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.game.GamePreferences;
import com.galmeto.game.main.ActionWebview;
import com.galmeto.kkcommon.net.LegacyServerUrl;
import com.galmeto.kkcommon.util.LogUtils2;

public class GiftBelongsHelper {

    static final String logTag = GiftBelongsHelper.class.getSimpleName();

    // belong 4: rich level 11 or above, 5: pretty number of at most 5 digits, 6: pretty number of at most 4 digits
    public static boolean isGiftLimited(int belong) {
        // A type of zero means no restriction and returns false. Any other type besides 4, 5 or 6,
        // negatives included, falls to the default and counts as limited.
        boolean isLimited = false;
        if (belong != 0) {
            switch (belong) {
                case 4:
                    isLimited = GamePreferences.getInstance().getRichLevel() < 11;
                    break;
                case 5:
                    int curPrettyId = GamePreferences.getInstance().getPrettyId();
                    // The digit count of the id sets the limit: 12345 has 5 digits and passes,
                    // while 123456 has 6 and is limited. Zero or a negative id means the user has
                    // no pretty number and is always limited.
                    if (curPrettyId <= 0 || String.valueOf(curPrettyId).length() > 5) {
                        isLimited = true;
                    } else {
                        isLimited = false;
                    }
                    break;
                case 6:
                    curPrettyId = GamePreferences.getInstance().getPrettyId();
                    // Same test with a 4-digit ceiling, so 1234 passes while 12345 is limited
                    // here, though it would pass for type 5.
                    if (curPrettyId <= 0 || String.valueOf(curPrettyId).length() > 4) {
                        isLimited = true;
                    } else {
                        isLimited = false;
                    }
                    break;
                default:
                    isLimited = true;
                    break;
            }
        }
        return isLimited;
    }


    /**
     * Returns a dialog that is already showing. The switch mirrors the types of isGiftLimited but
     * does not check the limit itself. Types 5 and 6 differ only in their message and both open
     * the pretty-number shop page; any other type gets a plain message whose OK button only closes
     * the dialog, because its intent is null.
     */
    public static Dialog createBelongsDialog(Context ctx, int belong, long roomId) {
        Dialog dialog = null;
        LogUtils2.verbose(logTag, "isGiftLimited:" + belong);
        switch (belong) {
            case 4:
                String msg = ctx.getString(R.string.kk_room_gift_belong_lv11);
                String btnText = ctx.getString(R.string.kk_room_gift_belong_btn_lv_instructions);
                Intent okIntent = new Intent(ctx, ActionWebview.class);
                okIntent.putExtra("ActionWebview.title", ctx
                        .getString(R.string.kk_room_gift_belong_btn_lv_instructions));
                okIntent.putExtra("ActionWebview.url", "http://www.livehelp.example/m/help/rich_level.html");
                dialog = showGiftBelongsDialog(ctx, msg, btnText, okIntent, 0);
                break;
            case 6:
                msg = ctx.getString(R.string.kk_room_gift_belong_pretty4);
                btnText = ctx.getString(R.string.kk_room_gift_belong_btn_upgrade);
                okIntent = new Intent(ctx, ActionWebview.class);
                okIntent.putExtra("ActionWebview.title", ctx
                        .getString(R.string.kk_room_gift_belong_pretty_title));
                // The room id goes into the shop URL as the fromRoom query parameter.
                okIntent.putExtra("ActionWebview.url", LegacyServerUrl.KK_SHOP_PRETTY_URL.getUrl()
                        + "?fromRoom=" + roomId);
                dialog = showGiftBelongsDialog(ctx, msg, btnText, okIntent, 0);
                break;
            case 5:
                msg = ctx.getString( R.string.kk_room_gift_belong_pretty5);
                btnText = ctx.getString(R.string.kk_room_gift_belong_btn_upgrade);
                okIntent = new Intent(ctx, ActionWebview.class);
                okIntent.putExtra("ActionWebview.title", ctx
                        .getString(R.string.kk_room_gift_belong_pretty_title));
                okIntent.putExtra("ActionWebview.url", LegacyServerUrl.KK_SHOP_PRETTY_URL.getUrl()
                        + "?fromRoom=" + roomId);
                dialog = showGiftBelongsDialog(ctx, msg, btnText, okIntent, 0);
                break;
            default:
                dialog = showGiftBelongsDialog(ctx, ctx
                        .getString(R.string.kk_room_gift_belong_else), ctx
                        .getString(R.string.kk_ok), null, 0);
        }
        return dialog;

    }

    /**
     * Every caller passes request code 0, which GiftBelongsOkListener forwards to
     * startActivityForResult.
     */
    private static Dialog showGiftBelongsDialog(Context ctx, String msg, String btnText,
                                         final Intent okIntent, final int requestCode) {
        LogUtils2.verbose(logTag, "showGiftBelongsDialog:" + msg + "  " + btnText + "  "
                + requestCode);
        final Dialog dialog = new Dialog(ctx, R.style.Theme_KKDialog);
        // A tap outside the dialog closes it just as the cancel button does.
        dialog.setCanceledOnTouchOutside(true);
        // Inflating with a null parent skips the layout params of the file's root view;
        // setContentView then attaches the view to the dialog.
        View infoContent = LayoutInflater.from(ctx).inflate(R.layout.kk_game_room_gift_belong_dialog, null);
        ((TextView) infoContent.findViewById(R.id.msg)).setText(msg);
        Button okBtn = ((Button) infoContent.findViewById(R.id.ok_btn));
        okBtn.setText(btnText);
        okBtn.setOnClickListener(new GiftBelongsOkListener(dialog, okIntent, requestCode, ctx));
        infoContent.findViewById(R.id.cancel_btn).setOnClickListener(new GiftBelongsCancelListener(dialog));
        dialog.setContentView(infoContent);
        dialog.show();
        return dialog;
    }

}
