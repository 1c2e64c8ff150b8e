/*
 * Static helpers that the rest of the app calls directly. They show toasts and dialogs, convert
 * display units, read network, SIM, device and process facts, format numbers, times and masked
 * text, and read and write files, bitmaps and zip archives. They also build the intents that open
 * rooms, name cards, login and payment screens, and direct navigation ends in startIntent, which
 * adds FLAG_ACTIVITY_NEW_TASK when the context is not an activity. Two static fields hold shared
 * state: lastClickTime throttles every caller of isClickAllowed, and apkSource caches the channel
 * asset that getApkSource loads once. Many public methods are aliases of a single implementation,
 * so changing that implementation changes all of them. Dialog buttons, timers, location updates,
 * downloads and QQ shares hand their work to listener, task and thread objects these methods
 * construct.
 */
package com.galmeto.kkcommon.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.galmeto.engine.utils.EncodeString;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.struct.ShareInfo;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.tencent.tauth.Tencent;
import com.tencent.tmgp.meshow.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Shared helpers of the app: toasts and dialogs, units, keyboard, network and device facts,
 * formatting, files and bitmaps, and the intents that open rooms, name cards and login.
 */
public class CommonUtils {

    /**
     * Log tag passed to LogUtils2 by each logging call in this class.
     */
    private static final String TAG = "Util";

    /** Class of the viewer room activity. */
    static final String ROOM_ACTIVITY = "com.galmeto.kkcommon.activity.KKRoomActivity";
    /**
     * These screens are named by class-name strings and opened with Intent.setClassName, so the
     * classes are resolved only at run time; REGISTER_ACTIVITY and BIND_PHONE_ACTIVITY name the
     * same class.
     */
    static final String LOGIN_ACTIVITY = "com.galmeto.meshow.account.UserLogin";
    static final String REGISTER_ACTIVITY = "com.galmeto.meshow.account.PhoneRegisterActivity";
    static final String FORGOT_PASSWORD_ACTIVITY = "com.galmeto.meshow.retrievepw.ForgotPassWordActivity";
    static final String PAYMENT_ACTIVITY = "com.galmeto.meshow.fillmoney.PaymentMethods";
    static final String NAME_CARD_ACTIVITY = "com.galmeto.meshow.main.NameUserCard";
    static final String WEBVIEW_ACTIVITY = "com.galmeto.meshow.ActionWebview";
    static final String BIND_PHONE_ACTIVITY = "com.galmeto.meshow.account.PhoneRegisterActivity";

    /**
     * Time in milliseconds of the last click that isClickAllowed let through. It starts at 0, so
     * the first call passes, and one value serves every caller.
     */
    private static long lastClickTime;
    /**
     * Cached channel source. It is null until loadApkSource runs, then holds the asset's trimmed
     * text, or "" when the asset cannot be read; the empty value still counts as loaded, so
     * getApkSource does not read again.
     */
    private static String apkSource;

    /** Receives a location fix. */
    public interface LocationCallback {
        /**
         * Both values come straight from the Location fix, in degrees.
         */
        void onLocation(double latitude, double longitude);
    }

    /** Runs after a dialog button has done its work. */
    public interface ActionCallback {
        void onAction();
    }

    /** Receives each range [start, end) that highlightText finds. */
    public interface TextRangeCallback {
        void onRange(int start, int end);
    }

    /** The retry button of a retry dialog. */
    public interface RetryClickListener extends DialogInterface.OnClickListener {
    }

    // ---------------------------------------------------------------- toasts

    public static void showShortToast(Context context, String text) {
        // A null context returns without a toast; the three other toast methods below use the same
        // guard.
        if (context == null) {
            return;
        }
        // The application context is used, so the toast holds no reference to the calling
        // activity.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToastRes(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String text) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    public static void showLongToastRes(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_LONG).show();
    }

    /**
     * showToast, showToastRes and showToastById all forward to the short toasts, so their duration
     * is always Toast.LENGTH_SHORT.
     */
    public static void showToast(Context context, int resId) {
        showShortToastRes(context, resId);
    }

    public static void showToast(Context context, String text) {
        showShortToast(context, text);
    }

    public static void showToastRes(Context context, int resId) {
        showShortToastRes(context, resId);
    }

    public static void showToastById(Context context, int resId) {
        showShortToastRes(context, resId);
    }

    // ---------------------------------------------------------------- dialogs

    /**
     * One-button dialog; the button only closes it.
     */
    public static Dialog showDialog(Context context, CharSequence msg) {
        // String.valueOf turns a null message into the text "null" instead of throwing.
        return showOkDialog(context, String.valueOf(msg));
    }

    public static Dialog showDialog(Context context, EditText input) {
        // Copies the EditText's current text into a String; a null EditText throws
        // NullPointerException here.
        return showDialog(context, (CharSequence) input.getText().toString());
    }

    public static Dialog showDialogRes(Context context, int msgResId) {
        // The resource is resolved with the caller's context; an unknown id throws
        // Resources.NotFoundException before any dialog is built.
        return showDialog(context, (CharSequence) context.getString(msgResId));
    }

    public static Dialog showOkDialog(Context context, String msg) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
        builder.setMessage(msg);
        // The only button is the negative one, labelled kk_s_i_know, with a fresh DismissListener
        // for each dialog.
        builder.setNegativeButton(R.string.kk_s_i_know, new DismissListener());
        builder.setCancelable(false);
        Dialog dialog = builder.create();
        // The dialog is shown before it is returned, so callers receive a dialog that is already
        // visible and can dismiss it themselves.
        dialog.show();
        return dialog;
    }

    public static Dialog showOkDialogRes(Context context, int msgResId) {
        return showOkDialog(context, context.getString(msgResId));
    }

    /**
     * Same result as showOkDialogRes.
     */
    public static Dialog showMessageDialog(Context context, int msgResId) {
        return showOkDialog(context, context.getString(msgResId));
    }

    /**
     * Shows the message; its button leaves the room, or closes the screen unless it is the main one.
     */
    public static Dialog showRetryDialogRes(Context context, int msgResId) {
        // Resolves the text and reuses showRetryDialogMessage, so both entry points build the same
        // one-button dialog.
        return showRetryDialogMessage(context, context.getString(msgResId));
    }

    public static Dialog showRetryDialogMessage(Context context, CharSequence msg) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
        builder.setMessage(msg);
        builder.setNegativeButton(R.string.kk_s_i_know, new CloseDialogListener(context));
        // As in showOkDialog, the builder gets cancelable false; the difference is the button's
        // listener, a CloseDialogListener bound to this context.
        builder.setCancelable(false);
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Retry or cancel; cancel leaves the room or closes the screen.
     */
    public static Dialog showRetryDialog(Context context, String msg, RetryClickListener retry) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
        builder.setMessage(msg);
        // The positive button runs the caller's retry listener. The negative button gets a
        // CloseRoomListener bound to the same context, and cancelable is false, so the user must
        // press one of the two buttons.
        builder.setPositiveButton(R.string.kk_retry, retry);
        builder.setNegativeButton(R.string.kk_cancel, new CloseRoomListener(context));
        builder.setCancelable(false);
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * The server's error text with a button that opens the help address, when one is set.
     */
    public static Dialog showUnknownErrorDialog(Context context, String msg) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
        builder.setMessage(msg);
        // Both buttons get listeners built here: OpenUrlListener bound to the context, and
        // DismissListener2 for cancel. setCancelable is not called, so the builder's default
        // applies.
        builder.setPositiveButton(R.string.kk_know, new OpenUrlListener(context));
        builder.setNegativeButton(R.string.kk_cancel, new DismissListener2());
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * The server asks for a newer app: tells so and offers the update page.
     */
    public static Dialog showUpdateDialog(Context context) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
        // The message is the fixed kk_need_update_msg resource; no text from the server is shown.
        builder.setMessage(R.string.kk_need_update_msg);
        builder.setPositiveButton(R.string.kk_app_update_now, new OpenUrlListener(context));
        builder.setNegativeButton(R.string.kk_cancel, new DismissListener3());
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * The caller decides cancelability, and okListener is passed to the builder unchanged; the
     * cancel button always gets a fresh DismissListener4.
     */
    public static Dialog showConfirmDialog(Context context, String msg, DialogInterface.OnClickListener okListener,
                                           boolean cancelable) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.kk_ok, okListener);
        builder.setNegativeButton(R.string.kk_cancel, new DismissListener4());
        builder.setCancelable(cancelable);
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Title, message and up to two buttons; a null text leaves its button out.
     */
    public static Dialog showCustomDialog(Context context, CharSequence title, CharSequence msg,
                                          String okText, DialogInterface.OnClickListener okListener,
                                          String cancelText, DialogInterface.OnClickListener cancelListener,
                                          boolean cancelable) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
        builder.setTitle(title).setMessage(msg);
        // A null listener with a text still gets a button: okText "OK" with a null okListener uses
        // DismissListener5. A null okText adds no positive button even when okListener is set.
        if (okText != null) {
            builder.setPositiveButton(okText, okListener != null ? okListener : new DismissListener5());
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, cancelListener != null ? cancelListener : new DismissListener6());
        }
        builder.setCancelable(cancelable);
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Warns that mobile data will be used; the two listeners handle cancel and go on.
     */
    public static Dialog showGpsDataDialog(Context context, DialogInterface.OnClickListener cancelListener,
                                           DialogInterface.OnClickListener okListener) {
        // Unlike the other dialogs here, no listener is created inside; both buttons use the
        // caller's listeners as given, and setCancelable is not called.
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
        builder.setMessage(R.string.kk_room_hd_gpsdata_content);
        builder.setPositiveButton(R.string.kk_room_hd_gpsdata_submit, okListener);
        builder.setNegativeButton(R.string.kk_room_hd_gpsdata_cancel, cancelListener);
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static LoadingDialog showProgressDialog(Context context, CharSequence title, String msg,
                                                   boolean indeterminate, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context);
        // A null title is not passed to setTitle; the message is passed as given, null included.
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.setMessage(msg);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Asks to bind a phone number and opens the binding screen.
     */
    public static Dialog showBindPhoneDialog(Context context) {
        // The intent is built before the dialog and handed to OpenIntentListener for the positive
        // button; the null third argument fills its ActionCallback slot.
        Intent intent = new Intent();
        intent.setClassName(context, BIND_PHONE_ACTIVITY);
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
        builder.setMessage(R.string.kk_redpacket_grab_min_level_unbind_phone);
        builder.setPositiveButton(R.string.kk_bind_phone, new OpenIntentListener(context, intent, null));
        builder.setNegativeButton(R.string.kk_cancel, new DismissListener());
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Tells a guest to log in first and offers the login screen.
     */
    public static Dialog showLoginDialog(Context context) {
        // Targets LOGIN_ACTIVITY with no extras, unlike gotoLoginWithRoom, which adds roomId.
        Intent intent = new Intent();
        intent.setClassName(context, LOGIN_ACTIVITY);
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
        builder.setMessage(R.string.kk_login_not_yet);
        builder.setPositiveButton(R.string.login_now, new OpenIntentListener(context, intent, null));
        builder.setNegativeButton(R.string.kk_cancel, new DismissListener2());
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    // ---------------------------------------------------------------- units

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
        // 0.5 = 28 px. The cast truncates toward zero, so -10 dp gives -27.5 + 0.5 = -27.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * dp2px and dip2px are plain aliases of dpToPx.
     */
    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * Rounded the same way: 28 px at density 2.75 is 10.18 + 0.5, cast to 10 dp.
     */
    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * scaledDensity includes the user's font size setting, so the same sp gives more pixels when
     * the system font is larger.
     */
    public static int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Returns a float with no rounding, unlike the three conversions above.
     */
    public static float pxToSp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    // ---------------------------------------------------------------- level icons

    private static final int[] RICH_LEVEL_ICONS = {R.drawable.kk_v0, R.drawable.kk_v1, R.drawable.kk_v2,
            R.drawable.kk_v3, R.drawable.kk_v4, R.drawable.kk_v5, R.drawable.kk_v6, R.drawable.kk_v7,
            R.drawable.kk_v8, R.drawable.kk_v9, R.drawable.kk_v10, R.drawable.kk_v11, R.drawable.kk_v12,
            R.drawable.kk_v13, R.drawable.kk_v14, R.drawable.kk_v15, R.drawable.kk_v16, R.drawable.kk_v17,
            R.drawable.kk_v18, R.drawable.kk_v19, R.drawable.kk_v20, R.drawable.kk_v21, R.drawable.kk_v22,
            R.drawable.kk_v23, R.drawable.kk_v24, R.drawable.kk_v25, R.drawable.kk_v26, R.drawable.kk_v27,
            R.drawable.kk_v28, R.drawable.kk_v29, R.drawable.kk_v30, R.drawable.kk_v31, R.drawable.kk_v32,
            R.drawable.kk_v33, R.drawable.kk_v34, R.drawable.kk_v35};

    /**
     * Index i holds the icon for anchor level i + 1, so spToPxInt subtracts 1 before indexing;
     * with twenty entries, level 20 is the highest that has an icon.
     */
    private static final int[] ACTOR_LEVEL_ICONS = {R.drawable.kk_rank1, R.drawable.kk_rank2,
            R.drawable.kk_rank3, R.drawable.kk_rank4, R.drawable.kk_rank5, R.drawable.kk_rank6,
            R.drawable.kk_rank7, R.drawable.kk_rank8, R.drawable.kk_rank9, R.drawable.kk_rank10,
            R.drawable.kk_rank11, R.drawable.kk_rank12, R.drawable.kk_rank13, R.drawable.kk_rank14,
            R.drawable.kk_rank15, R.drawable.kk_rank16, R.drawable.kk_rank17, R.drawable.kk_rank18,
            R.drawable.kk_rank19, R.drawable.kk_rank20};

    /**
     * Wealth (rich) level 0..35 to its kk_vN icon; -1 for any other value.
     */
    public static int dpToPxInt(int richLevel) {
        // RICH_LEVEL_ICONS has 36 entries indexed by the level itself: level 5 reads index 5
        // (kk_v5), while 36 or -1 gives -1. -1 is not a resource id, so callers have to check for
        // it before using the result.
        if (richLevel < 0 || richLevel >= RICH_LEVEL_ICONS.length) {
            return -1;
        }
        return RICH_LEVEL_ICONS[richLevel];
    }

    /**
     * Anchor level 1..20 to its kk_rankN icon; -1 for any other value.
     */
    public static int spToPxInt(int actorLevel) {
        // Levels start at 1: level 1 reads index 0 (kk_rank1) and level 20 reads index 19, while 0
        // and 21 both return -1.
        if (actorLevel < 1 || actorLevel > ACTOR_LEVEL_ICONS.length) {
            return -1;
        }
        return ACTOR_LEVEL_ICONS[actorLevel - 1];
    }

    /**
     * getRichLevelIcon and getLevelIconRes forward to dpToPxInt; getActorLevelIcon and
     * getRankIconRes forward to spToPxInt.
     */
    public static int getRichLevelIcon(int richLevel) {
        return dpToPxInt(richLevel);
    }

    public static int getActorLevelIcon(int actorLevel) {
        return spToPxInt(actorLevel);
    }

    public static int getLevelIconRes(int richLevel) {
        return dpToPxInt(richLevel);
    }

    public static int getRankIconRes(int actorLevel) {
        return spToPxInt(actorLevel);
    }

    /**
     * Width in pixels of an anchor level icon, or 0 when the level has none.
     */
    public static int getActorLevelIconWidth(int actorLevel) {
        // A level without an icon yields width 0, so a caller can add the result to a layout width
        // without a separate check.
        int res = spToPxInt(actorLevel);
        if (res == -1) {
            return 0;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeResource fills only outWidth and outHeight and returns
        // null, so no pixel memory is allocated.
        opts.inJustDecodeBounds = true;
        // Resources come from the application instance, not from a caller's context, so no
        // activity is needed.
        BitmapFactory.decodeResource(KKCommonApplication.getInstance().getResources(), res, opts);
        return opts.outWidth;
    }

    // ---------------------------------------------------------------- keyboard

    public static boolean hideKeyboard(Context context, EditText et) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns false without hiding when the input manager is missing or inactive, or the
        // EditText is null. HIDE_NOT_ALWAYS does not hide a keyboard that was shown with
        // SHOW_FORCED.
        if (imm != null && imm.isActive() && null != et) {
            return imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    public static boolean hideSoftInput(Context context, EditText et) {
        return hideKeyboard(context, et);
    }

    /**
     * Toggles rather than shows, so a keyboard that is already up gets hidden.
     */
    public static void showSoftInput(Context context) {
        toggleKeyboard(context);
    }

    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput hides the input window when it is displayed and shows it otherwise;
            // showFlags 0 means an opening toggle does not force it, and HIDE_NOT_ALWAYS applies
            // to a closing one.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /** Toggles the keyboard a moment later, on a timer thread. */
    public static void scheduleTask(Context context) {
        // Each call creates a new Timer with its own thread; KeyboardToggleTask runs on that
        // thread after 200 ms, not on the main thread.
        new Timer().schedule(new KeyboardToggleTask(context), 200);
    }

    public static void scheduleDelayedTask(Context context, long delay) {
        // Like scheduleTask, but with the caller's delay in milliseconds and KeyboardToggleTaskB
        // as the task; a negative delay makes Timer.schedule throw IllegalArgumentException.
        new Timer().schedule(new KeyboardToggleTaskB(context), delay);
    }

    // ---------------------------------------------------------------- screen

    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // frame.top is the top of the window's visible display frame; when it reads 0, the value
        // from getStatusBarHeightOrDefault is used instead.
        int statusBarHeight = frame.top;
        if (statusBarHeight == 0) {
            statusBarHeight = getStatusBarHeightOrDefault(activity);
        }
        return statusBarHeight;
    }

    public static int getStatusBarHeightOrDefault(Context c) {
        // Fallback of 25 px times AppStorage.scaleFactor, rounded up, where a scale of 0 or less
        // counts as 1. Scale 2.75 gives ceil(68.75) = 69; no scale gives 25.
        int defaultHeight = (int) Math.ceil(25 * (AppStorage.scaleFactor > 0 ? AppStorage.scaleFactor : 1));
        if (c == null) {
            return defaultHeight;
        }
        Resources resources = c.getResources();
        // getIdentifier looks the dimen up by name in the framework's own resources and returns 0
        // when the name is absent; a missing or zero size also falls back to the default.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
        return statusHeight > 0 ? statusHeight : defaultHeight;
    }

    public static int getNavigationBarHeight(Context c) {
        Resources resources = c.getResources();
        // Same lookup as for the status bar, returning 0 when the platform has no such dimen. This
        // is the resource size, so it can be non-zero on a device where no navigation bar is
        // showing.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static int getNavigationBarWidth(Context c) {
        Resources resources = c.getResources();
        // navigation_bar_width is the size used for a bar on the side of the screen; the 0 rule is
        // the same.
        int resourceId = resources.getIdentifier("navigation_bar_width", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static int getNavigationBarHeightIfSmartBar(Context c) {
        // Only devices that report a smart bar get the navigation bar height; every other device
        // gets 0.
        return hasSmartBar() ? getNavigationBarHeight(c) : 0;
    }

    public static boolean hasSmartBar() {
        try {
            // Build.hasSmartBar is not part of the standard platform API, so it is called by
            // reflection. Any failure, including a missing method or a null result that fails to
            // unbox, drops to the device-name check.
            return ((Boolean) Class.forName("android.os.Build").getMethod("hasSmartBar").invoke(null))
                    .booleanValue();
        } catch (Exception e) {
            // not such a device
        }
        // Reached only when reflection fails: true only when the device codename is mx2.
        return Build.DEVICE.equals("mx2");
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    @SuppressLint("InlinedApi")
    public static void hideNavigationBar(Activity activity) {
        // Hides the navigation bar and lays content out behind it. IMMERSIVE_STICKY (API 19) lets
        // a swipe show the bars briefly without clearing these flags, and the InlinedApi
        // suppression covers that constant.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void enterFullscreen(Activity activity) {
        // FLAG_FULLSCREEN hides the status bar for this window; exitFullscreen clears the same
        // flag.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void exitFullscreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // ---------------------------------------------------------------- network and device

    /**
     * 0 no connection, 1 Wi-Fi, 2 mobile.
     */
    public static int getNetworkType(Context context) {
        // A null context, a missing service, no active network and an active network that is not
        // connected all give 0.
        if (context == null) {
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return 0;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Every connected type other than Wi-Fi, such as Ethernet or Bluetooth tethering, is
        // reported as 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static int getNetType(Context context) {
        return getNetworkType(context);
    }

    /**
     * True for both Wi-Fi and mobile; only code 0 counts as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != 0;
    }

    /**
     * May return null; the callers below either wrap its use in try/catch or check for null.
     */
    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceId2() {
        try {
            // Uses the application instance, not a caller's context. A missing permission
            // (SecurityException) or a null manager throws inside the try and yields null.
            return telephony(KKCommonApplication.getInstance()).getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressLint("MissingPermission")
    public static String getSimSerialNumber2(Context context) {
        try {
            // Never returns null: a null serial or any exception becomes the empty string.
            String serial = telephony(context).getSimSerialNumber();
            return serial == null ? "" : serial;
        } catch (Exception e) {
            return "";
        }
    }

    private static String simOperator(Context context) {
        TelephonyManager tm = telephony(context);
        // A null manager or a null operator gives "", so the equals checks in the two SIM tests
        // never see null.
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }

    /** China Mobile SIM: operator 46000, 46002, 46007. */
    public static boolean isChinaMobileSim(Context context) {
        String op = simOperator(context);
        return op.equals("46000") || op.equals("46002") || op.equals("46007");
    }

    /** China Unicom SIM: operator 46001, 46006. */
    public static boolean isUnicomSim(Context context) {
        String op = simOperator(context);
        return op.equals("46001") || op.equals("46006");
    }

    /**
     * Hex MD5 of the device id (or of the Android id when there is none).
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceIdHash(Context context) {
        String id = null;
        try {
            // A missing permission throws and leaves id null; a null or empty id then falls back
            // to ANDROID_ID.
            id = telephony(context).getDeviceId();
        } catch (Exception e) {
            // no permission
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Returns null only when neither id is available. Otherwise it returns the MD5 of
        // whichever id was used, so the hash changes if the source switches from device id to
        // ANDROID_ID.
        return id == null ? null : md5(id);
    }

    /** Whether this device already has an account in this app. */
    public static boolean isKnownDevice(Context context) {
        // Checks only that UserSettings holds a non-empty account; no device property is read.
        return !TextUtils.isEmpty(UserSettings.getInstance().getAccount());
    }

    public static String getCpuHardware() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Stops at the first line starting with "Hardware" and returns the trimmed text
                // after the first ':': "Hardware\t: X" gives "X". Without a colon, indexOf is -1,
                // so the whole line comes back trimmed. Returning inside the try still runs the
                // finally block, which closes the reader.
                if (line.startsWith("Hardware")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (IOException e) {
            LogUtils2.error(TAG, "read cpuinfo failed");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when the file has no Hardware line or cannot be read.
        return Build.HARDWARE;
    }

    public static boolean isWiredHeadsetOn2() {
        AudioManager am = (AudioManager) KKCommonApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        // False when the audio service is missing.
        return am != null && am.isWiredHeadsetOn();
    }

    public static boolean checkMicPermission(Context context) {
        // checkCallingOrSelfPermission also passes when this app itself holds RECORD_AUDIO; on
        // runtime-permission versions it reflects the current grant.
        return context.checkCallingOrSelfPermission(android.Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Animations play when the device has a version that can run them and storage to cache them. */
    public static boolean canPlayAnimation() {
        // Needs API 14 or newer and mounted external storage; either one missing gives false.
        return Build.VERSION.SDK_INT >= 14 && isSdCardMounted();
    }

    public static boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts, so read-only storage (MEDIA_MOUNTED_READ_ONLY) gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdcardAvailable() {
        return isSdCardMounted();
    }

    public static boolean isGpsEnabled() {
        // False before the application instance exists or when the location service is missing.
        KKCommonApplication app = KKCommonApplication.getInstance();
        if (app == null) {
            return false;
        }
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Hands the last known GPS fix to the callback and keeps listening for the next one.
     */
    @SuppressLint("MissingPermission")
    public static void getLastLocation(LocationCallback callback) {
        Context context = KKCommonApplication.getInstance();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        try {
            // The last known fix, when there is one, is delivered synchronously before this method
            // returns, and later fixes come through GpsLocationListener.
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                callback.onLocation(location.getLatitude(), location.getLongitude());
            }
            // Each call registers another GpsLocationListener with a minimum of 60 s and 100 m
            // between updates. Without a Looper argument, requestLocationUpdates uses the calling
            // thread's Looper, so the calling thread must have one (the main thread does); only
            // SecurityException is caught.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60 * 1000, 100,
                    new GpsLocationListener(callback));
        } catch (SecurityException e) {
            LogUtils2.error(TAG, "no location permission");
        }
    }

    public static void openLocationSettings(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context as well.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The host of a socket/stream address replaced by its IP, so that the connection skips DNS.
     * Only done with debug logging on; otherwise the address is returned as it is.
     */
    public static String resolveHostIp(String address, Context context) {
        // When debug is false, or the address is empty, the address is returned untouched and no
        // DNS lookup happens.
        if (TextUtils.isEmpty(address) || !KKCommonApplication.debug) {
            return address;
        }
        try {
            Uri uri = Uri.parse(address);
            String host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                return address;
            }
            // getByName does a blocking lookup. Android throws NetworkOnMainThreadException for
            // this on the main thread, and the catch below then returns the address unchanged, so
            // this has to run on a worker thread to take effect.
            String ip = InetAddress.getByName(host).getHostAddress();
            return address.replaceFirst(Pattern.quote(host), ip);
        } catch (Exception e) {
            LogUtils2.error(TAG, "resolve host failed " + address);
            return address;
        }
    }

    /** Whether the address's host is one of the given sites or lies under one of them. */
    public static boolean isUrlOnHosts(String url, String[] hosts) {
        // A null url, or one with no host, returns false without reading hosts.
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host != null) {
            for (String site : hosts) {
                // The leading dot keeps look-alike hosts out: with site b.com, host a.b.com
                // matches but ab.com does not. The comparison is case-sensitive.
                if (host.equals(site) || host.endsWith("." + site)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- app and process

    public static String getCurrentProcessName(Context context) {
        // Finds this process by pid among the running app processes. When the list is unavailable
        // or has no match, it falls back to the process name in ApplicationInfo.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return context.getApplicationInfo().processName;
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // 0 when the lookup throws NameNotFoundException; isForcedUpdateNeeded would then
            // compare the stored code against 0.
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // "" on failure; versionName itself can also be null when the package declares none.
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Reads the channel source the package was built for (assets kktv/apksource.dat).
     */
    public static String loadApkSource(Context context) {
        try {
            // readAll closes the asset stream. The bytes are decoded with the platform default
            // charset and trimmed, so a trailing newline in the asset is dropped.
            InputStream in = context.getAssets().open("kktv/apksource.dat");
            apkSource = new String(readAll(in)).trim();
        } catch (IOException e) {
            LogUtils2.error(TAG, "no apksource " + e.getMessage());
            // An unreadable asset caches "" rather than null, so getApkSource does not try again.
            apkSource = "";
        }
        LogUtils2.info(TAG, "apkSource ->" + apkSource);
        return apkSource;
    }

    public static String getApkSource(Context context) {
        // Loads on first use. There is no synchronization, so two first callers on different
        // threads may both read the asset; each stores the same value.
        if (apkSource == null) {
            loadApkSource(context);
        }
        return apkSource;
    }

    public static String getChannelName(Context context) {
        return getApkSource(context);
    }

    /** Whether the given channel code is the one this package was built for. */
    public static boolean isSameAccount(String channelCode) {
        KKCommonApplication app = KKCommonApplication.getInstance();
        // False for a null code or before the application exists; otherwise it needs an exact,
        // case-sensitive match with the cached channel source.
        return channelCode != null && app != null && channelCode.equals(getApkSource(app));
    }

    /** 1 when a user is logged in, else 0. */
    public static int getLoginStateCode() {
        return UserSettings.getInstance().isLoggedIn() ? 1 : 0;
    }

    public static String currentTimeString() {
        // Fourteen digits, from year down to second, in the device's time zone; Locale.US keeps
        // the digits ASCII whatever the user's language.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    public static boolean isAppForeground(Context context) {
        if (context == null) {
            return false;
        }
        // Returns false when the activity service or the process list is unavailable.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process named exactly after the package is checked, so processes named with
            // a ":suffix" are skipped. Its importance must equal IMPORTANCE_FOREGROUND; any other
            // level, visible included, gives false.
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * isAppOnForeground and isAppOnTop are aliases of isAppForeground.
     */
    public static boolean isAppOnForeground(Context context) {
        return isAppForeground(context);
    }

    public static boolean isAppOnTop(Context context) {
        return isAppForeground(context);
    }

    /**
     * Whether the given activity is the top one of this app's task.
     */
    @SuppressWarnings("deprecation")
    public static boolean isActivityOnTop(Context context) {
        // A non-activity context or an activity that is finishing is never on top.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks is deprecated and, on newer versions, may return only the caller's own
        // tasks. When it gives nothing usable, this method answers true and treats the activity as
        // on top.
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return true;
        }
        // Compares the top activity's class name with the runtime class of the given context.
        return tasks.get(0).topActivity.getClassName().equals(context.getClass().getName());
    }

    public static boolean isActivityForeground(Context context) {
        return isActivityOnTop(context);
    }

    public static boolean isActivityAlive(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }

    // ---------------------------------------------------------------- the user

    public static boolean isCurrentUser(long userId) {
        // True only when the id equals the id that UserSettings holds at the moment.
        return UserSettings.getInstance().getUserId() == userId;
    }

    /** A visitor (guest) account that must bind a phone before acting. */
    public static boolean isSpecialUser() {
        return UserSettings.getInstance().isGuest();
    }

    public static boolean needBindPhone() {
        // A guest always needs a phone; other accounts need one while no phone number is stored.
        return UserSettings.getInstance().isGuest()
                || TextUtils.isEmpty(UserSettings.getInstance().getPhoneNumber());
    }

    /** The server asked for a newer version than this one. */
    public static boolean isForcedUpdateNeeded() {
        KKCommonApplication app = KKCommonApplication.getInstance();
        // The stored server version code must be strictly greater than the installed one; equal
        // codes need no update, and the answer is false before the application exists.
        return app != null && UserSettings.getInstance().getVersionCode() > getVersionCode(app);
    }

    // ---------------------------------------------------------------- intents

    /**
     * The intent that opens the live room; throws when the room class is not there.
     */
    public static Intent createRoomIntent(Context context, long roomId, int roomSource, int screenType,
                                          String enterFrom) throws ClassNotFoundException {
        // The room activity is loaded by name at run time, and ClassNotFoundException reaches the
        // caller when it is absent.
        Intent intent = new Intent(context, Class.forName(ROOM_ACTIVITY));
        // Extra keys are roomId, roomSource, screenType and enterFrom; enterFrom may be null, as
        // enterRoom's shorter overload passes.
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomSource", roomSource);
        intent.putExtra("screenType", screenType);
        intent.putExtra("enterFrom", enterFrom);
        return intent;
    }

    public static Intent buildRoomIntent(Context context, long roomId, int roomSource, int screenType,
                                         String enterFrom) {
        // Turns the missing class into a null return; startIntent ignores a null intent, so
        // enterRoom then does nothing.
        try {
            return createRoomIntent(context, roomId, roomSource, screenType, enterFrom);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void startIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // Starting an activity from a non-activity context, such as the application or a service,
        // requires FLAG_ACTIVITY_NEW_TASK. The flag is added to the caller's intent object itself.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startRoom(Context context, Intent intent) {
        startIntent(context, intent);
    }

    public static void enterRoom(Context context, long roomId, int roomSource, int screenType) {
        // Passes null as enterFrom.
        enterRoom(context, roomId, roomSource, screenType, null);
    }

    public static void enterRoom(Context context, long roomId, int roomSource, int screenType, String enterFrom) {
        startIntent(context, buildRoomIntent(context, roomId, roomSource, screenType, enterFrom));
    }

    public static void enterRoomFromInfo(Context context, RoomNode node) {
        // The node's userId is used as the room id and its streamType as the screen type; a null
        // node throws here.
        enterRoomWithNetCheck(context, node.userId, node.roomSource, node.streamType, node.enterFrom);
    }

    /**
     * Opens the room; without a network it says so, on mobile data it asks first.
     */
    public static void enterRoomWithNetCheck(Context context, long roomId, int roomSource, int screenType,
                                             String enterFrom) {
        int type = getNetworkType(context);
        // Code 0: only a toast, and nothing opens.
        if (type == 0) {
            showShortToastRes(context, R.string.kk_error_no_network);
        } else if (type == 2) {
            CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
            builder.setMessage(R.string.kk_network_tips);
            builder.setPositiveButton(R.string.kk_network_tips_ok,
                    new LaunchIntentListener(context, roomId, roomSource, screenType, enterFrom));
            builder.setNegativeButton(R.string.kk_network_tips_cancel, new DismissListener());
            builder.create().show();
        } else {
            // Wi-Fi, or any code other than 0 and 2, opens the room at once without asking.
            enterRoom(context, roomId, roomSource, screenType, enterFrom);
        }
    }

    /**
     * Starts the intent; on mobile data it asks first. The callback runs once the user decided.
     */
    public static void startIntentWithNetCheck(Context context, Intent intent, ActionCallback callback) {
        // Only mobile data asks first. With no network at all, the intent is still started at
        // once, as on Wi-Fi.
        if (getNetworkType(context) == 2) {
            CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
            builder.setMessage(R.string.kk_network_tips);
            // The callback is handed to both button listeners, so when it runs on this path
            // depends on them.
            builder.setPositiveButton(R.string.kk_network_tips_ok, new OpenIntentListener(context, intent, callback));
            builder.setNegativeButton(R.string.kk_network_tips_cancel, new CallbackDismissListener(callback));
            builder.create().show();
        } else {
            startIntent(context, intent);
            // On the direct path, the callback runs right after startActivity returns, which is
            // before the new activity has been created.
            if (callback != null) {
                callback.onAction();
            }
        }
    }

    private static Intent intentFor(Context context, String className) {
        // setClassName with a Context uses that context's package name, so the target class has to
        // be declared in this app's package.
        Intent intent = new Intent();
        intent.setClassName(context, className);
        return intent;
    }

    /** Opens a user's name card. */
    public static void openNameCard(Context context, long userId, boolean isTask, boolean isRoomIn) {
        // Extra keys are userId, isTask and isRoomIn; any code reading them has to use these exact
        // keys.
        Intent intent = intentFor(context, NAME_CARD_ACTIVITY);
        intent.putExtra("userId", userId);
        intent.putExtra("isTask", isTask);
        intent.putExtra("isRoomIn", isRoomIn);
        startIntent(context, intent);
    }

    /**
     * showUserInfo and startNewsVideoPlayerOrName both only open the name card with the same
     * arguments.
     */
    public static void showUserInfo(Context context, long userId, boolean isTask, boolean isRoomIn) {
        openNameCard(context, userId, isTask, isRoomIn);
    }

    public static void startNewsVideoPlayerOrName(Context context, long userId, boolean isTask, boolean isRoomIn) {
        openNameCard(context, userId, isTask, isRoomIn);
    }

    public static void gotoLogin(Context context) {
        startIntent(context, intentFor(context, LOGIN_ACTIVITY));
    }

    public static void gotoLoginWithRoom(Context context, long roomId) {
        // Same screen as gotoLogin, with the room id added as the roomId extra.
        Intent intent = intentFor(context, LOGIN_ACTIVITY);
        intent.putExtra("roomId", roomId);
        startIntent(context, intent);
    }

    public static void gotoRegister(Context context, long roomId) {
        Intent intent = intentFor(context, REGISTER_ACTIVITY);
        intent.putExtra("roomId", roomId);
        startIntent(context, intent);
    }

    public static void gotoForgotPassword(Context context, long roomId) {
        Intent intent = intentFor(context, FORGOT_PASSWORD_ACTIVITY);
        intent.putExtra("roomId", roomId);
        startIntent(context, intent);
    }

    /** Opens the payment screen; false when there is no context to open it from. */
    public static boolean gotoPayment(Context context, long roomId) {
        // False only for a null context. True does not mean the screen started, because
        // startIntent returns nothing.
        if (context == null) {
            return false;
        }
        Intent intent = intentFor(context, PAYMENT_ACTIVITY);
        intent.putExtra("roomId", roomId);
        startIntent(context, intent);
        return true;
    }

    /** The in-app web page screen; the caller adds the address. */
    public static Intent buildWebviewIntent(Context context) {
        // Returned without extras and without being started.
        return intentFor(context, WEBVIEW_ACTIVITY);
    }

    // ---------------------------------------------------------------- sharing

    /**
     * Tells listeners (message 10086) that a share did not go through.
     */
    public static void postShareFailed(int what) {
        // Posts an AppMessage through the MessageCenter singleton, with the given type, -1 as its
        // second argument, 0 as its third and null for the rest.
        MessageCenter.getInstance().postMessage(new AppMessage(what, -1, 0, null, null, null));
    }

    /** The QQ Connect entry for the app's shares. */
    private static Tencent qq(Context context) {
        // Each share calls Tencent.createInstance again, with the application context.
        return Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
    }

    /** The QQ share parameters (QQShare's keys): a link with title, summary and picture. */
    private static Bundle qqShareParams(String title, String summary, String url, String imageUrl) {
        Bundle params = new Bundle();
        // req_type 1 is the QQ default share type, a link card built from title, summary,
        // targetUrl and imageUrl.
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        params.putString("imageUrl", imageUrl);
        return params;
    }

    /**
     * Shares a link to QQ; QqShareListener reports a done share (CheckShareTask) or posts the
     * failure (10086).
     */
    public static void shareToQQ(Context context, String title, String summary, String url, String imageUrl,
                                 int shareType, ShareInfo shareInfo) {
        LogUtils2.info(TAG, "shareToQQ " + url + " type " + shareType);
        // context must be an Activity: it is cast for the SDK call, and a non-activity context
        // throws ClassCastException. shareType is only logged, and shareInfo goes to the listener.
        qq(context).shareToQQ((Activity) context, qqShareParams(title, summary, url, imageUrl),
                new QqShareListener(shareInfo, context));
    }

    /** Shares a screenshot to QQ; the result is only logged (QqFallbackListener) or its failure posted. */
    public static void shareImageToQQ(Context context, String title, String summary, String url, String imageUrl,
                                      int shareType, ShareInfo shareInfo) {
        LogUtils2.info(TAG, "shareImageToQQ " + imageUrl);
        // Builds the same parameter set as shareToQQ, including req_type 1; only the listener
        // differs.
        qq(context).shareToQQ((Activity) context, qqShareParams(title, summary, url, imageUrl),
                new QqFallbackListener(context));
    }

    /** Shares a link to QZone; QZoneShareListener reports a done share or posts the failure. */
    public static void shareToQzone(Context context, String title, String summary, String url, String imageUrl,
                                    int shareType, ShareInfo shareInfo) {
        LogUtils2.info(TAG, "shareToQzone " + url);
        // QZone gets the same keys from qqShareParams as a QQ share, and the same Activity cast
        // applies.
        qq(context).shareToQzone((Activity) context, qqShareParams(title, summary, url, imageUrl),
                new QZoneShareListener(shareInfo, context));
    }

    /**
     * Downloads the share picture at url to path in the background, unless it is already there.
     */
    public static void startDownloadThread(String path, String url) {
        // Returns silently when either argument is empty; otherwise each call starts its own
        // thread.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(url)) {
            return;
        }
        new CreateFileThread(path, url).start();
    }

    public static void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) KKCommonApplication.getInstance()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clip label is null, and the text replaces whatever was on the clipboard.
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    // ---------------------------------------------------------------- cursors

    public static String getStringColumn(Cursor cursor, String column) {
        // The cursor must already be on a row. A missing column gives null here and 0 in the two
        // numeric readers below, instead of reading index -1.
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    public static long getLongColumn(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }

    public static int getIntColumn(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getInt(index);
    }

    // ---------------------------------------------------------------- text and numbers

    /** Groups of thousands: 1234567 gives "1,234,567". */
    public static String formatNumber(long n) {
        // DecimalFormat follows the default locale, so the grouping mark can be a dot or a space
        // instead of a comma.
        return new DecimalFormat("#,###").format(n);
    }

    public static String formatThousands(long n) {
        return formatNumber(n);
    }

    /** A coin amount as the red packet texts show it. */
    public static String mapSubtypeToNetType(int amount) {
        // Only formats the amount with grouping: 10000 gives "10,000" in an English locale.
        return formatNumber(amount);
    }

    public static String twoDigitString(int n) {
        // Pads only 0 to 9: 7 gives "07", 12 gives "12", and -5 stays "-5".
        return n < 10 && n >= 0 ? "0" + n : String.valueOf(n);
    }

    /**
     * Seconds as "mm:ss", or "hh:mm:ss" from one hour on; 0 or less gives "0".
     */
    public static String formatDuration(long duration) {
        if (duration <= 0) {
            return "0";
        }
        // For 3725 s: 3725 / 3600 = 1 h, (3725 % 3600) / 60 = 2 min and 3725 % 60 = 5 s, giving
        // "01:02:05"; 125 s gives "02:05". Hours are not capped at 24, so 90000 s is "25:00:00".
        long hour = duration / 3600;
        long minute = (duration % 3600) / 60;
        long second = duration % 60;
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm". */
    public static String formatTimestamp(long time) {
        // Uses the device's time zone; Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(time));
    }

    /**
     * Message time: "HH:mm" today, else "MM-dd HH:mm" this year, else the full date.
     */
    public static String formatMessageTime(Context context, long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        // The year is compared first, so the same day number in another year never reaches the
        // "HH:mm" case; times in the future follow the same rules.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    /** Whole days from now until the given time (milliseconds); 0 once it has passed. */
    public static long getDayCount(long time) {
        long left = time - System.currentTimeMillis();
        // Rounds up to whole days: 1 ms left gives 1, exactly 86,400,000 ms gives 1, and one
        // millisecond more gives 2.
        return left <= 0 ? 0 : (left + 24L * 3600 * 1000 - 1) / (24L * 3600 * 1000);
    }

    /** Whether now lies between the two times (milliseconds). */
    public static boolean isInPeriod(long start, long end) {
        long now = System.currentTimeMillis();
        // Both ends are inclusive; a start later than end never matches.
        return now >= start && now <= end;
    }

    public static boolean inTimeRange(long start, long end) {
        return isInPeriod(start, end);
    }

    /** The size in bytes as text with a unit, e.g. "1.50M". */
    public static String formatFileSize(double size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Thresholds are binary: 1,572,864 bytes is at least 1024 × 1024, so the "M" branch
        // divides to 1.5 and gives "1.50M". The int product 1024 × 1024 × 1024 still fits in an
        // int, and the decimal mark follows the default locale.
        if (size < 1024) {
            return df.format(size) + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024 * 1024)) + "M";
        }
        return df.format(size / (1024 * 1024 * 1024)) + "G";
    }

    /** The number of the link's first character: the retry words are the last characters. */
    public static int adjustForLanguage(int length) {
        // English text reserves 5 characters for the link and other languages 2: with length 10
        // the link starts at 5 in English and at 8 otherwise, and a shorter text gives 0.
        int linkLength = "en".equals(Locale.getDefault().getLanguage()) ? 5 : 2;
        return Math.max(0, length - linkLength);
    }

    /** Keeps the last two characters and masks the rest with '*'. */
    public static String maskAllButLastTwo(String s) {
        // null and strings of two characters or fewer come back unchanged; "abcdef" becomes
        // "****ef".
        if (s == null || s.length() <= 2) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length() - 2; i++) {
            sb.append('*');
        }
        return sb.append(s.substring(s.length() - 2)).toString();
    }

    /** A phone number with its middle four digits masked: 138****8000. */
    public static String maskMiddleDigits(String phone) {
        // Needs at least 11 characters. It keeps indexes 0 to 2, replaces indexes 3 to 6 with four
        // stars and keeps everything from index 7, so a longer input keeps all of its tail.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static boolean isNumeric(String s) {
        // Accepts only ASCII digits; signs, spaces, decimal points, null and "" all fail.
        return !TextUtils.isEmpty(s) && s.matches("[0-9]+");
    }

    public static boolean isAllDigits(String s) {
        return isNumeric(s);
    }

    /** Six or more digits in a row. */
    public static boolean hasEnoughDigits(String s) {
        // find() searches anywhere in the string: "ab123456cd" passes, but "12 345 6" does not,
        // because the six digits must be adjacent.
        return s != null && Pattern.compile("[0-9]{6,}").matcher(s).find();
    }

    public static boolean isNumberSeries(String s) {
        return hasEnoughDigits(s);
    }

    /**
     * Password rules: 6 to 16 characters, not all digits, not all one character; the reason is
     * shown as a toast when it fails.
     */
    public static boolean checkPasswordStrength(String password, Context context) {
        // The checks run in order and stop at the first failure, each showing its own toast; with
        // a null context the toast is skipped but false is still returned.
        if (password == null || password.length() < 6 || password.length() > 16) {
            showShortToastRes(context, R.string.kk_password_check_allow);
            return false;
        }
        // Only printable ASCII from 0x21 to 0x7E is allowed, so a space or any non-ASCII character
        // fails.
        if (!password.matches("[\\x21-\\x7e]+")) {
            showShortToastRes(context, R.string.kk_password_check_EN);
            return false;
        }
        // Runs before the repeat rule, so "111111" fails as all digits, while "aaaaaa" reaches the
        // next test.
        if (password.matches("[0-9]+")) {
            showShortToastRes(context, R.string.kk_password_check_number);
            return false;
        }
        // (.)\1* matches a string made of one character repeated, such as "aaaaaa".
        if (password.matches("(.)\\1*")) {
            showShortToastRes(context, R.string.kk_password_check_a111111);
            return false;
        }
        return true;
    }

    /** "1,2,3" as a list of ids; parts that are not numbers are skipped. */
    public static List<Long> parseIdList(String ids) {
        List<Long> list = new ArrayList<Long>();
        if (ids == null) {
            return list;
        }
        // Each part is trimmed before parsing: "1, x ,3" gives [1, 3]. An empty string splits into
        // one empty part, which fails to parse, so the list stays empty.
        for (String part : ids.split(",")) {
            try {
                list.add(Long.parseLong(part.trim()));
            } catch (NumberFormatException e) {
                // skip
            }
        }
        return list;
    }

    /** Reports every range of text where word occurs. */
    public static void highlightText(String text, String word, TextRangeCallback callback) {
        // An empty word is refused; indexOf would find it at every position.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(word)) {
            return;
        }
        int from = 0;
        int index;
        // The search resumes after each match, so matches never overlap: "aaaa" with "aa" reports
        // [0,2) and [2,4).
        while ((index = text.indexOf(word, from)) >= 0) {
            callback.onRange(index, index + word.length());
            from = index + word.length();
        }
    }

    /** The text with each occurrence of word replaced by replacement. */
    public static String highlightText(String text, String word, String replacement) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(word) || replacement == null) {
            return text;
        }
        // String.replace treats the word literally and replaces every occurrence; a null
        // replacement returns the text unchanged.
        return text.replace(word, replacement);
    }

    /** The text with the first occurrence of word replaced by the string resource. */
    public static String replaceNthMatch(String text, String word, int resId) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(word)) {
            return text;
        }
        String replacement = KKCommonApplication.getInstance().getString(resId);
        // Pattern.quote and Matcher.quoteReplacement make the word and the resource text literal,
        // so '.', '$' or '\' in either is not read as regex syntax.
        return text.replaceFirst(Pattern.quote(word), Matcher.quoteReplacement(replacement));
    }

    /** Sets the same entry source on every room of a list. */
    public static void setListSource(ArrayList<RoomNode> rooms, String source) {
        if (rooms == null) {
            return;
        }
        for (RoomNode node : rooms) {
            // Changes each node in place; the list itself keeps its size and order.
            node.enterFrom = source;
        }
    }

    /** The first "code" in a JSON array of objects that has one; 0 when there is none. */
    public static int getFirstMatchingCode(JSONArray array) {
        // Entries that are not objects, or that lack "code", are skipped. optInt gives 0 for a
        // "code" that is not a number, so 0 can also come from a match.
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null && obj.has("code")) {
                return obj.optInt("code");
            }
        }
        return 0;
    }

    /** Loads the city name for an id from the bundled city list; null when unknown. */
    public static String loadCityName(Context context, int cityId) {
        // Ids of 0 or less return null before the asset is opened.
        if (cityId <= 0) {
            return null;
        }
        try {
            InputStream in = context.getAssets().open("kktv/city.dat");
            // The asset is read in full and decoded as GBK on every call. Each entry needs an
            // integer "id" and a string "name"; a malformed entry before the match throws, and the
            // catch then returns null.
            JSONArray array = new JSONArray(new String(readAll(in), "gbk"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                if (obj.getInt("id") == cityId) {
                    return obj.getString("name");
                }
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "city list " + e.getMessage());
        }
        return null;
    }

    /** The city name, or with emptyIfUnknown an empty text instead of null. */
    public static String getCityNameById(Context context, int cityId, boolean emptyIfUnknown) {
        String name = loadCityName(context, cityId);
        // emptyIfUnknown changes only the not-found case; a found name is returned either way.
        return name == null && emptyIfUnknown ? "" : name;
    }

    /**
     * A value for a JSON string inside a single-quoted JS string of a javascript: URL: escaped first
     * for the JSON string, then for the JS string, and a '%' as \x25, as the WebView decodes %XX in
     * a javascript: URL.
     */
    public static String escapeForJs(String value) {
        if (value == null) {
            return null;
        }
        // JSON step: backslashes are doubled before quotes and line breaks are escaped, so the
        // backslashes added for those are not doubled again.
        String json = value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
        // JS step: the whole JSON text is escaped again for a single-quoted string. a"b'c%d
        // becomes a\"b'c%d after the first step and a\\"b\'c\x25d after this one; the JS string
        // then yields a\"b'c%d, which JSON parses back to a"b'c%d.
        return json.replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\x25");
    }

    // ---------------------------------------------------------------- credentials

    /** Lower-case hex MD5 of the text. */
    public static String md5(String s) {
        // Delegates to EncodeString.EncodeMD5 with null as the second argument.
        return EncodeString.EncodeMD5(s, null);
    }

    /** The stored credential: user id and password as Base64 JSON. */
    public static String encryptCredentials(String userId, String password) {
        try {
            // Builds a JSON object with userId and password, encodes it as UTF-8 and then as
            // Base64 without line breaks (NO_WRAP). decodeCredentials can read the result back
            // directly, and any exception gives null.
            JSONObject obj = new JSONObject();
            obj.put("userId", userId);
            obj.put("password", password);
            return Base64.encodeToString(obj.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** The JSON object the server sent Base64 encoded; null when it does not decode. */
    public static JSONObject decodeCredentials(String encoded) {
        try {
            // Base64.DEFAULT accepts line breaks in the input. A null input, bad Base64, or text
            // that is not a JSON object all give null.
            return new JSONObject(new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    /** The saved login of the account (name, id or phone) and password, as encryptCredentials makes it. */
    public static String encodePassword(String account, String password) {
        // Same output format as encryptCredentials, with the account stored under the userId key.
        return encryptCredentials(account, password);
    }

    // ---------------------------------------------------------------- gifts

    /** All gifts of the gift categories, in order. */
    public static ArrayList<Gift> getAllRoomItems() {
        ArrayList<Gift> gifts = new ArrayList<Gift>();
        // Categories come in GiftManager's order and each category's gifts in their own order; a
        // gift listed in two categories appears twice.
        for (GiftCategory category : GiftManager.getInstance().getGiftCategories()) {
            gifts.addAll(category.getGifts());
        }
        return gifts;
    }

    /** The gifts in the user's own stock (package). */
    public static ArrayList<Gift> getRecentRoomItems() {
        GiftCategory stock = GiftManager.getInstance().getStockCategory();
        // A new list each time, so changing it leaves the stock category's list untouched; the
        // Gift objects themselves are shared.
        return stock == null ? new ArrayList<Gift>() : new ArrayList<Gift>(stock.getGifts());
    }

    // ---------------------------------------------------------------- click rate

    /** At most one click a second. */
    public static boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        // Needs strictly more than 1000 ms: clicks at t, t+500 and t+1001 give true, false, true,
        // because a refused click does not move lastClickTime. There is no synchronization, and
        // one field serves every caller.
        if (now - lastClickTime > 1000) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- files

    private static byte[] readAll(InputStream in) throws IOException {
        // Reads to the end of the stream in 4 KB chunks, ending when read returns -1. The finally
        // block closes the stream even when read throws, so callers must not reuse it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    public static String readStreamToString(InputStream in) {
        try {
            // Decoded as UTF-8; null on an IO error.
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] readFileBytes(String path) {
        try {
            // A missing file throws FileNotFoundException, which is an IOException, so it also
            // yields null; readAll closes the stream.
            return readAll(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    public static long getFileSize(String path) {
        File f = path == null ? null : new File(path);
        // 0 for a null path or a missing file.
        return f != null && f.exists() ? f.length() : 0;
    }

    /**
     * Downloads url to filename unless the file is there already.
     * @return 0 done (or already there), 93 bad url, 91 time out, 3 not found, -1 other errors
     */
    public synchronized static int downloadFile(String urlString, String filename) {
        // The method is synchronized on the class, so calls to it run one at a time whatever
        // thread they come from.
        int result = 0;
        File file = new File(filename);
        // Any existing file counts as done, whatever its size or content.
        if (file.exists()) {
            return 0;
        }
        InputStream is = null;
        FileOutputStream fs = null;
        try {
            URLConnection con = new URL(urlString).openConnection();
            // Allows 20 s to connect and 60 s between reads; either one expiring throws
            // SocketTimeoutException, which gives code 91.
            con.setConnectTimeout(20000);
            con.setReadTimeout(60000);
            con.connect();
            is = con.getInputStream();
            // Parent folders are created only after the connection has delivered its stream, so a
            // failed connect creates no folders.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            fs = new FileOutputStream(filename);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) > 0) {
                fs.write(buffer, 0, n);
            }
        } catch (MalformedURLException e) {
            result = 93;
        } catch (SocketTimeoutException e) {
            result = 91;
        } catch (FileNotFoundException e) {
            // An HTTP 404 on getInputStream and an output file that cannot be created both throw
            // FileNotFoundException, so both give 3.
            result = 3;
        } catch (Exception e) {
            result = -1;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fs != null) {
                    fs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A failure deletes the partly written file, so the exists() check above will download it
        // again on the next call.
        if (result != 0 && file.exists()) {
            file.delete();
        }
        LogUtils2.verbose(TAG, "download " + urlString + " -> " + result);
        return result;
    }

    /**
     * Unpacks dir/name (a zip file) into dir/name_temp, then moves it to dir/name.
     */
    public static boolean unzipFile(String dir, String name) {
        File zip = new File(dir, name);
        // Unpacks into the sibling folder name + "_unzip".
        File target = new File(dir, name + "_unzip");
        ZipInputStream zin = null;
        try {
            zin = new ZipInputStream(new FileInputStream(zip));
            ZipEntry entry;
            byte[] buffer = new byte[4096];
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                // Entries whose canonical path does not begin with the target folder's canonical
                // path are skipped; an entry named "../a" resolves next to the folder and is
                // passed over.
                if (!out.getCanonicalPath().startsWith(target.getCanonicalPath())) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parents are created for file entries too, since an archive may list a file
                // before, or without, its directory entry.
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                int n;
                // zin.read returns -1 at the end of the current entry, not of the whole archive.
                while ((n = zin.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
                os.close();
            }
        } catch (IOException e) {
            LogUtils2.error(TAG, "unzip failed " + zip);
            // An IO error returns false before the delete and rename, so the zip file stays in
            // place.
            return false;
        } finally {
            if (zin != null) {
                try {
                    zin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // On success the zip is deleted and the folder renamed to the zip's old name, so dir/name
        // becomes a folder. The result is that of renameTo, which also fails if the delete did not
        // succeed.
        zip.delete();
        return target.renameTo(zip);
    }

    /** Copies an asset to dir/name when it is not there yet. */
    public static void copyAssetFile(String dir, String name, Context context) {
        // The asset is looked up at the asset root under the same name as the output file; an
        // existing file is left as it is.
        File out = new File(dir, name);
        if (out.exists()) {
            return;
        }
        try {
            byte[] data = readAll(context.getAssets().open(name));
            // Parent folders are created only after the asset has been read, so a missing asset
            // creates no folder.
            out.getParentFile().mkdirs();
            FileOutputStream fs = new FileOutputStream(out);
            fs.write(data);
            fs.close();
        } catch (IOException e) {
            LogUtils2.error(TAG, "copy asset " + name + " failed");
        }
    }

    /**
     * Recursive total of file lengths; a missing path counts as 0, as does a folder whose
     * listFiles returns null.
     */
    private static long dirSize(File f) {
        if (f == null || !f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long size = 0;
        File[] files = f.listFiles();
        if (files != null) {
            for (File c : files) {
                size += dirSize(c);
            }
        }
        return size;
    }

    private static void deleteChildren(File f) {
        // Removes the contents but keeps f itself. Sub-folders are emptied first because
        // File.delete refuses a non-empty folder, and failed deletes are ignored.
        File[] files = f == null ? null : f.listFiles();
        if (files == null) {
            return;
        }
        for (File c : files) {
            if (c.isDirectory()) {
                deleteChildren(c);
            }
            c.delete();
        }
    }

    /** The size of the app's caches as text. */
    public static String getCacheSizeText(Context context) {
        // Adds the internal cache folder and, when it is set, AppStorage.cacheDir, then formats
        // the total with formatFileSize.
        long size = dirSize(context.getCacheDir());
        if (AppStorage.cacheDir != null) {
            size += dirSize(new File(AppStorage.cacheDir));
        }
        return formatFileSize(size);
    }

    public static void clearCache(Context context) {
        // Empties the same two folders that getCacheSizeText measures, keeping the folders
        // themselves.
        deleteChildren(context.getCacheDir());
        if (AppStorage.cacheDir != null) {
            deleteChildren(new File(AppStorage.cacheDir));
        }
    }

    /** The file path of a content uri (or the uri's path). */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file: uri is answered from its path directly, with no query.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            // Queries the MediaStore DATA column. A failed query, no row or a missing column falls
            // back to uri.getPath(), and the cursor is closed in every case.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "path of " + uri + " " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path != null ? path : uri.getPath();
    }

    public static String getRealPathFromUri(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    // ---------------------------------------------------------------- bitmaps

    public static int getExifRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored EXIF orientations and unknown values give 0, as do files that cannot be
            // read.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static int readPictureDegree(String path) {
        return getExifRotation(path);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // null or 0 degrees returns the same object. Otherwise a new bitmap is made, and the
        // original is neither recycled nor changed.
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degree);
        // filter true smooths the rotated pixels; for 90 and 270 the result has its width and
        // height swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /** Scaled so its longer side is at most maxSide. */
    private static Bitmap scaleTo(Bitmap bitmap, int maxSide) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int longer = Math.max(w, h);
        // Never scales up. For 1440×1080 with maxSide 720 the scale is 0.5, giving 720×540;
        // Math.max(1, …) keeps a very thin side from becoming 0, which createScaledBitmap would
        // reject.
        if (longer <= maxSide) {
            return bitmap;
        }
        float scale = maxSide / (float) longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)),
                true);
    }

    /** Scaled down to at most the screen's shorter side. */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        // Uses AppStorage.baseWidth when it is set, else 720.
        int side = AppStorage.baseWidth > 0 ? AppStorage.baseWidth : 720;
        return scaleTo(bitmap, side);
    }

    public static Bitmap scaleBitmapTo300(Bitmap bitmap) {
        return scaleTo(bitmap, 300);
    }

    public static Bitmap scaleAndRotateBitmap(Bitmap bitmap, int degree) {
        // Scales first, so the rotation works on the smaller bitmap.
        return rotateBitmap(scaleBitmap(bitmap), degree);
    }

    public static Bitmap getVideoThumbnail(String path) {
        // MINI_KIND thumbnail; the result can be null when no frame can be read.
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        try {
            File f = new File(path);
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(f);
            // The result of compress is returned after the stream is closed. A folder that cannot
            // be created makes FileOutputStream throw, which returns false.
            boolean ok = bitmap.compress(format, quality, out);
            out.close();
            return ok;
        } catch (IOException e) {
            LogUtils2.error(TAG, "save bitmap failed " + path);
            return false;
        }
    }

    /** Downloads the picture at url to path. */
    public static int saveImage(String url, String path) {
        // Same return codes as downloadFile, and an existing file at path counts as saved.
        return downloadFile(url, path);
    }

    /** Turns the drawable grey. */
    public static void applyGrayFilter(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 maps every colour to grey. mutate() gives this drawable its own state, so
        // other drawables from the same resource keep their colour.
        cm.setSaturation(0);
        drawable.mutate().setColorFilter(new ColorMatrixColorFilter(cm));
    }

    /** NV21 (YUV 4:2:0) frame data to a bitmap. */
    public static Bitmap yuv420ToBitmap(byte[] data, int width, int height) {
        if (data == null) {
            return null;
        }
        // The array must hold width × height × 3/2 bytes of NV21 data: 640×480 needs 460,800. The
        // frame goes through JPEG at quality 90 and is decoded again, so the bitmap carries JPEG
        // loss.
        YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, width, height), 90, out);
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /**
     * The text drawn in the colour and size (sp) given, as a bitmap for an image span.
     */
    public static Bitmap createTextBitmap(Context context, String text, String color, int sizeSp,
                                          boolean withCursorSpace) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a colour name and throws
        // IllegalArgumentException for anything else.
        paint.setColor(Color.parseColor(color));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                context.getResources().getDisplayMetrics()));
        Paint.FontMetrics fm = paint.getFontMetrics();
        int pad = withCursorSpace ? dpToPx(context, 2) : 0;
        int width = (int) Math.ceil(paint.measureText(text)) + pad;
        // The height spans ascent to descent, and drawing at y = -ascent (ascent is negative) puts
        // the tallest glyph at the top edge. withCursorSpace adds 2 dp on the left and shifts the
        // text by that pad. Math.max(1, …) keeps empty text from requesting a zero-sized bitmap,
        // which createBitmap rejects.
        int height = (int) Math.ceil(fm.descent - fm.ascent);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, pad, -fm.ascent, paint);
        return bitmap;
    }
}
