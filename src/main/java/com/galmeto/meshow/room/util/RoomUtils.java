/*
 * Static helpers for room and page code; they hold no state except reloginDialog and
 * reloginShowing, which showReloginDialog sets and isRoomOpenBlocked reads. Many public methods
 * are aliases that forward to one implementation: resolveUrl, wrapHashtag, formatText,
 * formatDynamicDate, formatPropList and getLevelIconRes each sit behind several names, so a change
 * to one of these changes every alias. Activities from other modules are looked up by class name
 * at run time, so a missing class only prints a stack trace and nothing opens. User, channel and
 * guest data come from the AppSettings singleton on every call and are never cached here.
 */
package com.galmeto.meshow.room.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Toast;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.net.ServerUrl;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.popup.SharePopupWindow;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.UI.listeners.AbstractRoomFragment;
import com.tencent.tmgp.meshow.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 房间和各页面共用的小工具：登录失效对话框、绑定手机、分享、打开商城和开播插件、地址拼接、
 * 时间和文字格式化、等级图标、设备与渠道判断。
 */
public class RoomUtils {

    public static String logTag = RoomUtils.class.getSimpleName();

    /**
     * 当前显示的“重新登录”对话框；对话框的按钮关掉它时把这里和 reloginShowing 复位。
     */
    public static Dialog reloginDialog;

    /**
     * Becomes true only after a dialog has actually been shown, so a dialog built for a finishing
     * activity leaves it false.
     */
    public static boolean reloginShowing = false;

    // 不提供应用内升级的渠道
    private static final String[] SPECIAL_CHANNELS = {"215", "268", "282", "70026", "70138"};

    // ------------------------------------------------------------------ 对话框

    /**
     * 登录失效时提示重新登录：确定按保存的方式重新登录，取消则登出（finish 为 true 时同时关闭页面）。
     * 同一时间只显示一个。
     */
    public static Dialog showReloginDialog(Activity activity, CharSequence title,
            CharSequence message, boolean finish) {
        // Reuses the current dialog only when the flag is set and the dialog is still on screen;
        // in every other case a new dialog is built and replaces the stored reference.
        if (reloginShowing && reloginDialog != null && reloginDialog.isShowing()) {
            return reloginDialog;
        }
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        // Not cancelable, so the user has to close it with one of the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.kk_relogin, new LoginClickListener());
        builder.setNegativeButton(R.string.kk_cancel, new FinishLogoutClickListener(finish, activity));
        reloginDialog = builder.create();
        // A finishing activity can't show a dialog; the dialog is still built and returned but
        // never shown, and the flag stays false, so the next call builds a fresh one.
        if (!activity.isFinishing()) {
            reloginDialog.show();
            reloginShowing = true;
        }
        return reloginDialog;
    }

    public static Dialog showLogoutDialog(Activity activity, CharSequence title,
            CharSequence message, boolean finish) {
        // Same dialog and the same single-instance check as showReloginDialog; there is no
        // separate logout dialog.
        return showReloginDialog(activity, title, message, finish);
    }

    /**
     * 只有一个确定按钮的提示框。
     */
    public static Dialog showMessageDialog(Context context, int messageRes) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
        builder.setMessage(messageRes);
        builder.setPositiveButton(R.string.kk_ok, null);
        CustomDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * 提示绑定手机：确定打开绑定手机页（短信类型 10001018），取消只关闭对话框。
     */
    public static void showBindPhoneDialog(Context context) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
        builder.setMessage(R.string.kk_bindphone_dialog_msg);
        builder.setPositiveButton(R.string.kk_bindphone_dialog_positive,
                new ForgotPasswordClickListener(context, builder));
        builder.setNegativeButton(R.string.kk_cancel, new ConfirmClickListener(builder));
        // A new dialog is built on every call, with no single-instance check like the relogin
        // dialog has.
        builder.create().show();
    }

    public static void showToastRes(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 在 popupManager 里弹出分享面板；内容为空时用标题。
     */
    public static void showShareDialog(Activity activity, PopupManager popupManager, String title,
            String content, String url, String imageUrl) {
        if (activity == null || popupManager == null) {
            return;
        }
        // Example: content "" and title "Live" share the text "Live"; a non-empty content always
        // wins over the title.
        String text = TextUtils.isEmpty(content) ? title : content;
        popupManager.setContent(new SharePopupWindow(activity, text, imageUrl, url, imageUrl));
        popupManager.showAt(Gravity.BOTTOM);
    }

    // ------------------------------------------------------------------ 跳转

    /**
     * 打开开播插件：先到直播海报页，再进主播直播间。当前用户的 id、令牌和昵称随 Intent 带过去。
     */
    public static void startChatRoomPlugin(Context context) {
        try {
            // The class is found by name, so this compiles without the plugin module; if the class
            // is absent, the catch below only prints the trace and nothing opens.
            Intent intent = new Intent(context,
                    Class.forName("com.galmeto.kkplugin.room.RoomPosterActivity"));
            intent.putExtra("userId", AppSettings.getInstance().getUserId());
            intent.putExtra("token", AppSettings.getInstance().getToken());
            intent.putExtra("nickname", AppSettings.getInstance().getNickname());
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as the application context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void startLive(Context context) {
        startChatRoomPlugin(context);
    }

    /**
     * 播放动态里的视频（mediaDur 为视频时长，毫秒）。
     */
    public static void startNewsVideoPlayer(Context context, int mediaDur, String mediaUrl,
            String imageUrl) {
        // A null context or an empty media address makes this do nothing, with no message to the
        // user.
        if (context == null || TextUtils.isEmpty(mediaUrl)) {
            return;
        }
        try {
            Intent intent = new Intent(context,
                    Class.forName("com.galmeto.meshow.dynamic.NewsVideoPlayerActivity"));
            intent.putExtra("mediaDur", mediaDur);
            intent.putExtra("mediaUrl", mediaUrl);
            intent.putExtra("imageUrl", imageUrl);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void startNewsVideoPlayer(Context context, String mediaUrl, String imageUrl,
            String title) {
        // The title is ignored and the duration is sent as 0.
        startNewsVideoPlayer(context, 0, mediaUrl, imageUrl);
    }

    /**
     * shopFlag 0 打开 VIP 商城，其他打开座驾商城；roomId 作为 fromRoom 带上，结果以请求码 1 返回。
     */
    public static void openShopPage(Activity activity, long roomId, int shopFlag) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent(activity, Class.forName("com.galmeto.meshow.ActionWebview"));
            // Only shopFlag 0 picks the VIP page; every other value, negative ones included, picks
            // the car page.
            String url = shopFlag == 0 ? ServerUrl.KK_SHOP_VIP_URL.getUrl()
                    : ServerUrl.KK_SHOP_CAR_URL.getUrl();
            // The room id goes on as the first query parameter, e.g. roomId 123 appends
            // ?fromRoom=123 to the page address.
            intent.putExtra("ActionWebview.url", url + "?fromRoom=" + roomId);
            intent.putExtra("ActionWebview.title", activity.getString(R.string.kk_kktv_shop_title));
            // The caller's onActivityResult must check request code 1 to pick up the shop result.
            activity.startActivityForResult(intent, 1);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 房间聊天里的链接：在网页页里打开，并带上当前房间号。链接为空时不处理，返回 false。
     */
    public static boolean handleRoomUrl(AbstractRoomFragment owner, String link, long roomId) {
        if (owner == null || owner.getRoom() == null || TextUtils.isEmpty(link)) {
            return false;
        }
        try {
            Intent intent = new Intent(owner.getRoom(),
                    Class.forName("com.galmeto.meshow.ActionWebview"));
            // A link with no query part gets ?roomId=5 appended; one that already contains ? gets
            // &roomId=5, so existing parameters are kept.
            String url = link + (link.contains("?") ? "&" : "?") + "roomId=" + roomId;
            intent.putExtra("ActionWebview.url", url);
            owner.getRoom().startActivity(intent);
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Also reached when the web page class can't be found, so false means either no link or no
        // page.
        return false;
    }

    // ------------------------------------------------------------------ 地址与文字

    /**
     * 相对路径前接上前缀；已经是完整地址或为空时原样返回。
     */
    public static String resolveUrl(String prefix, String path) {
        // The text "null", which a JSON null can turn into when read as a string, counts as
        // missing just like an empty path, and both give null.
        if (TextUtils.isEmpty(path) || "null".equals(path)) {
            return null;
        }
        // Absolute http or https addresses are kept unchanged, and so is any path when there is no
        // prefix.
        if (path.startsWith("http://") || path.startsWith("https://") || TextUtils.isEmpty(prefix)) {
            return path;
        }
        // No separator is added: prefix "img/" with "a.png" gives "img/a.png", but prefix "img"
        // gives "imga.png", so the prefix must end with its own slash.
        return prefix + path;
    }

    public static String joinPath(String prefix, String path) {
        return resolveUrl(prefix, path);
    }

    public static String joinUrl(String prefix, String path) {
        return resolveUrl(prefix, path);
    }

    public static String resolvePath(String prefix, String path) {
        return resolveUrl(prefix, path);
    }

    /**
     * 用户名和密码合成登录串 "up"：UTF-8 的 "用户名:密码" 做 Base64。
     */
    public static String encodeUserPassword(String user, String password) {
        // A null user or password becomes an empty string, so user "ab" with a null password
        // encodes "ab:".
        String text = (user == null ? "" : user) + ":" + (password == null ? "" : password);
        try {
            // NO_WRAP keeps the Base64 text on one line with no line breaks.
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 is unsupported, which every Java platform must support, so callers
        // get null in practice never.
        return null;
    }

    public static String getDisplayName(String name) {
        return name == null ? "" : name;
    }

    public static String wrapHashtag(String topic) {
        // A null topic gives "##", and "music" gives "#music#".
        return "#" + getDisplayName(topic) + "#";
    }

    public static String wrapTopic(String topic) {
        return wrapHashtag(topic);
    }

    public static String formatTopic(String topic) {
        return wrapHashtag(topic);
    }

    /**
     * 去掉首尾空白并把换行换成空格，显示成一行。
     */
    public static String formatText(String content) {
        if (content == null) {
            return "";
        }
        // Trimming comes first, so only inner line breaks become spaces; " a\r\nb " becomes "a
        // b", with one space for each break character.
        return content.trim().replace('\n', ' ').replace('\r', ' ');
    }

    public static String formatNickname(String nickname) {
        return formatText(nickname);
    }

    /**
     * 超过 maxLength 个字时截断并加省略号。
     */
    public static String truncateWithEllipsis(String text, int maxLength) {
        // Null comes back as null, not "".
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        // Counts UTF-16 chars: "abcdef" with maxLength 4 gives "abcd...", so the result can be up
        // to three chars longer than maxLength.
        return text.substring(0, maxLength) + "...";
    }

    /**
     * 重试提示在整段文字末尾，返回它开始的位置，供点击区域使用。
     */
    public static int localizeIndex(Context context, int length) {
        // Example: total length 20 and a four-char retry text give 16; text shorter than the retry
        // text gives 0 instead of a negative index.
        int start = length - context.getString(R.string.kk_please_retry).length();
        return start < 0 ? 0 : start;
    }

    /**
     * 已看过/已下载的表情包 id 列表（逗号分隔保存在设置里）。
     */
    public static List<String> getSplitList() {
        ArrayList<String> list = new ArrayList<String>();
        String saved = AppSettings.getInstance().getEmoMd5String();
        if (!TextUtils.isEmpty(saved)) {
            // Empty pieces are skipped, so "a,,b," gives [a, b]; an empty setting gives an empty
            // list, never null.
            for (String id : saved.split(",")) {
                if (!TextUtils.isEmpty(id)) {
                    list.add(id);
                }
            }
        }
        return list;
    }

    /**
     * 用户的道具（守护）列表，取每项的 propId。
     */
    public static ArrayList<Integer> formatPropList(JSONArray props) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        if (props == null) {
            return list;
        }
        for (int i = 0; i < props.length(); i++) {
            JSONObject prop = props.optJSONObject(i);
            if (prop != null) {
                // An object element gives its propId, or 0 when that key is missing.
                list.add(prop.optInt("propId"));
            } else {
                // A plain element is read as a number, so [{"propId":3}, 7] gives [3, 7]; anything
                // that isn't a number gives 0.
                list.add(props.optInt(i));
            }
        }
        return list;
    }

    public static ArrayList<Integer> parsePropList(JSONArray props) {
        return formatPropList(props);
    }

    /**
     * 排行榜名次图标：前三名各有一张，其后用数字底图。
     */
    public static int getRoomPackageName(int position) {
        // position is zero-based, so 0 is the first place; negative values also get the number
        // background.
        switch (position) {
            case 0:
                return R.drawable.kk_rank_one_img;
            case 1:
                return R.drawable.kk_rank_two_img;
            case 2:
                return R.drawable.kk_rank_three_img;
            default:
                return R.drawable.kk_rank_number_bg;
        }
    }

    /**
     * 读取 assets 里的举报规则（HTML）。
     */
    public static String readRuleFile(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open("report_rule.html");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decoding happens only after all bytes are collected, so a multibyte character split
            // across two 1024-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Any read failure gives an empty string, never null; the finally block has already closed
        // the stream.
        return "";
    }

    /**
     * 按目标尺寸缩小读取图片，尺寸为 0 时按原图。
     */
    public static Bitmap loadThumbnail(String path, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this first decode only fills outWidth and outHeight and
        // builds no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (width > 0 && height > 0) {
            // Doubles the sample while the halved size still covers the target in both sides.
            // Example: 4000x3000 with a 1000x700 target goes 1, 2, 4 and stops before 8, since
            // 4000/8 is below 1000; the result is 1000x750.
            while (options.outWidth / (sample * 2) >= width
                    && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // BitmapFactory returns null when the file is missing or can't be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    // ------------------------------------------------------------------ 时间

    /**
     * 动态时间：一分钟内“刚刚”，一小时内“N 分钟前”，当天“N 小时前”，昨天“昨天”，再早为月日。
     */
    public static String formatDynamicDate(Context context, long time) {
        long diff = System.currentTimeMillis() - time;
        // A time in the future gives a negative diff, which also shows as just now.
        if (diff < 60 * 1000L) {
            return context.getString(R.string.kk_play_right_ago);
        }
        if (diff < 60 * 60 * 1000L) {
            // Whole minutes, rounded down: a diff of 150000 ms shows 2.
            return context.getString(R.string.kk_play_min_ago, (int) (diff / 60000L));
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            // Reached only for the same calendar day with at least one hour passed; 3.5 hours
            // shows 3.
            return context.getString(R.string.kk_play_hours_ago, (int) (diff / 3600000L));
        }
        // Moving now back one day makes the next check compare against yesterday's date; Calendar
        // rolls the year back too, so on 1 January the day before still matches 31 December.
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return context.getString(R.string.kk_yesterday);
        }
        // Older dates show month and day only, with no year; a new formatter is made on every
        // call.
        return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 动态列表里的时间（消息页用），同 formatDynamicDate。
     */
    public static String formatDynamicTime(Context context, long time) {
        return formatDynamicDate(context, time);
    }

    /**
     * 同 formatDynamicDate，但昨天以前显示完整日期和时间。
     */
    public static String formatDynamicDateFull(Context context, long time) {
        long diff = System.currentTimeMillis() - time;
        // Under 48 hours this falls back to formatDynamicDate, so a time two calendar days back
        // but only 35 hours ago still shows month and day only; from 48 hours on, the full date
        // with year and minute is shown.
        if (diff < 2 * 24 * 60 * 60 * 1000L) {
            return formatDynamicDate(context, time);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 相对现在的时间：过去为“N 分钟/小时/天前”，将来为“N 分钟/小时/天后”。
     */
    public static String formatRelativeTime(Context context, long time) {
        long diff = time - System.currentTimeMillis();
        boolean future = diff > 0;
        long abs = Math.abs(diff);
        if (abs < 60 * 60 * 1000L) {
            // At least 1, so "0 minutes" never shows; a diff of exactly 0 counts as past, and 90 s
            // ahead shows 1 minute.
            int min = (int) Math.max(1, abs / 60000L);
            return context.getString(future ? R.string.kk_play_min_after : R.string.kk_play_min_ago, min);
        }
        if (abs < 24 * 60 * 60 * 1000L) {
            // Rounded down: 5 h 59 min shows 5 hours.
            int hours = (int) (abs / 3600000L);
            return context.getString(future ? R.string.kk_play_hours_after : R.string.kk_play_hours_ago, hours);
        }
        // Also rounded down: 47 hours shows 1 day.
        int days = (int) (abs / (24 * 3600000L));
        return context.getString(future ? R.string.kk_play_days_after : R.string.kk_play_days_ago, days);
    }

    /**
     * 离开多久（时:分:秒），time 为毫秒时间点。
     */
    public static String formatTimeSince(long time) {
        return formatDuration(System.currentTimeMillis() - time);
    }

    /**
     * 已直播多久（时:分:秒），time 为开播的毫秒时间点。
     */
    public static String formatLiveTime(long time) {
        return formatDuration(System.currentTimeMillis() - time);
    }

    private static String formatDuration(long millis) {
        // Negative spans, from a time in the future, are clamped to 0.
        long seconds = Math.max(0, millis / 1000L);
        // Hours don't wrap at 24: 90061 s gives "25:01:01". Locale.US keeps the digits ASCII
        // whatever the device locale is.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60,
                seconds % 60);
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    public static String formatHourMinute(long time) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 剩余毫秒数折成天，不足一天的部分进一。
     */
    public static long millisToDays(long millis) {
        long day = 24 * 60 * 60 * 1000L;
        if (millis <= 0) {
            return 0;
        }
        // Rounds up: 1 ms gives 1, exactly 86400000 gives 1, and 86400001 gives 2; zero or less
        // gives 0.
        return (millis + day - 1) / day;
    }

    // ------------------------------------------------------------------ 等级图标

    /**
     * 每十级一张图标：1–10、11–20……，161 以上用最后一张。
     */
    public static int getLevelIconRes(int level) {
        final int[] icons = {
                R.drawable.icon_level_1_10, R.drawable.icon_level_11_20,
                R.drawable.icon_level_21_30, R.drawable.icon_level_31_40,
                R.drawable.icon_level_41_50, R.drawable.icon_level_51_60,
                R.drawable.icon_level_61_70, R.drawable.icon_level_71_80,
                R.drawable.icon_level_81_90, R.drawable.icon_level_91_100,
                R.drawable.icon_level_101_110, R.drawable.icon_level_111_120,
                R.drawable.icon_level_121_130, R.drawable.icon_level_131_140,
                R.drawable.icon_level_141_150, R.drawable.icon_level_151_160,
                R.drawable.icon_level_161_170};
        // Level 10 maps to index 0, 11 to 1 and 165 to 16; level 0 or below uses the first icon.
        int index = level <= 0 ? 0 : (level - 1) / 10;
        // Levels past the table are clamped, so 500, with index 49, uses the last icon.
        return icons[Math.min(index, icons.length - 1)];
    }

    public static int getLevelIconResId(int level) {
        return getLevelIconRes(level);
    }

    /**
     * 财富等级图标，等级小于 1 时没有图标（-1）。
     */
    public static int getRichLevelIcon(int level) {
        // Callers must check for -1 before using the result as a drawable id.
        return level < 1 ? -1 : getLevelIconRes(level);
    }

    public static int getWealthLevelIcon(int level) {
        return getRichLevelIcon(level);
    }

    /**
     * 图标为正方形，宽等于聊天里的图标高度 14（按屏幕缩放）。
     */
    public static int getLevelIconWidth(int level) {
        // The level argument is ignored; every level gets the same width, e.g. a scaleFactor of
        // 2.0 gives 28 px, with the fraction cut off by the cast.
        return (int) (14 * AppStorage.scaleFactor);
    }

    public static int getRichLevelIconWidth(int level) {
        return getLevelIconWidth(level);
    }

    public static int getRoomWebUrl(int level) {
        return getLevelIconWidth(level);
    }

    // ------------------------------------------------------------------ 设备与渠道

    public static boolean isSpecialRoom() {
        String channel = AppSettings.getInstance().getChannel();
        if (channel == null) {
            return false;
        }
        // Exact string match against the listed channel ids; a null channel gives false.
        for (String special : SPECIAL_CHANNELS) {
            if (special.equals(channel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 腾讯渠道包（应用宝，包名 com.tencent.tmgp.meshow）才有首充等腾讯支付入口。
     */
    public static boolean getTencentAppId() {
        KKCommonApplication app = KKCommonApplication.getInstance();
        // True only when the running app's package name equals this exact name; a null application
        // instance gives false.
        return app != null && "com.tencent.tmgp.meshow".equals(app.getPackageName());
    }

    public static boolean isUnicomPayEnabled() {
        // Always false, so anything gated on it stays off.
        return false;
    }

    /**
     * 第一次启动的游客（还没有游客 id）先进登录页（StartUserLogin，可跳过）。
     */
    public static boolean shouldSyncRoom() {
        // Only a guest with no guest id yet, 0 or below, counts; a logged-in user never does.
        return AppSettings.getInstance().isGuest()
                && AppSettings.getInstance().getGuestUserId() <= 0;
    }

    /**
     * 设备序列号拿不到（模拟器、部分刷机包）。
     */
    public static boolean isSerialUnknown() {
        return TextUtils.isEmpty(Build.SERIAL) || Build.UNKNOWN.equals(Build.SERIAL);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra package data; the call throws NameNotFoundException when
            // the package isn't installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isOrientationAllowed() {
        return !isExcludedDevice();
    }

    /**
     * 硬件编码有问题的机型。
     */
    public static boolean isExcludedDevice() {
        String model = Build.MODEL == null ? "" : Build.MODEL;
        // A null model is treated as "", and prefix matching also covers model names with extra
        // suffixes.
        return model.startsWith("GT-I9100") || model.startsWith("HUAWEI C8812");
    }

    public static boolean isExcludedSystem() {
        return Build.VERSION.SDK_INT < 14;
    }

    /**
     * 没有绑定手机号的用户评论、发动态前需要先绑定。
     */
    public static boolean isBindPhoneRequired() {
        // Guests are never asked to bind a phone; only a logged-in user with an empty phone number
        // gives true.
        return !AppSettings.getInstance().isGuest()
                && TextUtils.isEmpty(AppSettings.getInstance().getPhoneNumber());
    }

    public static boolean needBindPhone() {
        return isBindPhoneRequired();
    }

    /**
     * 应用已经初始化完成，可以正常退出。
     */
    public static boolean isAvailable() {
        // startTime stays at 0 or below until it is set, which is what this check relies on.
        return AppStorage.startTime > 0;
    }

    /**
     * 有别的页面正在开房间（密码框、登录框显示中）时不再打开。
     */
    public static boolean isRoomOpenBlocked() {
        // Reads the same flag showReloginDialog sets, so it is true while the relogin or logout
        // dialog is on screen.
        return reloginShowing;
    }

    public static int getCameraCount(Context context) {
        // The context is not used.
        return Camera.getNumberOfCameras();
    }

    public static boolean hasCameraFlash(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * 魅族 SmartBar 的高度，取不到时为 0。
     */
    public static int getSmartBarHeight(Context context) {
        int id = context.getResources().getIdentifier("mz_action_button_min_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimension, which gives 0; otherwise
        // the dimension is converted to pixels.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
