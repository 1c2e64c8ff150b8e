/*
 * Holds IM helpers: conversion between numeric user ids and the "bang_" prefixed IM ids, clipboard
 * and keyboard shortcuts, message time labels, and the check of the do-not-disturb settings.
 */
package com.galmeto.bangim.app.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.UserSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * IM 相关 工具类
 */
public class ImUtils {

    /**
     * For example 42 becomes "bang_42"; parseBangId reverses this.
     */
    public static String toBangId(long userId) {
        return "bang_" + userId;
    }

    public static long parseBangId(String bangUserId) {
        long userId = -1;
        try {
            // Every "bang_" occurrence is removed before parsing, so "bang_42" gives 42 and a
            // non-numeric rest leaves -1.
            userId = Long.parseLong(bangUserId.replaceAll("bang_", ""));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return userId;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData clip = ClipData.newPlainText("simple text", text);
        clipboard.setPrimaryClip(clip);
    }

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        // Does nothing when either the service or the view is missing; exceptions from the input
        // manager are only printed.
        if (inputManager != null && editText != null) {
            try {
                inputManager.hideSoftInputFromWindow(
                        editText.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Formats a timestamp given in seconds. Zero gives an empty label, and a matching day and
     * month gives HH:mm. The previous local day gives the yesterday string plus the time, the same
     * year gives MM/dd HH:mm, and older times give yyyy/MM/dd.
     */
    public static String formatTime(Context context, long time) {
        String ts = "";
        if (time == 0) {
            ts = "";
        } else {
            long now = System.currentTimeMillis();
            time *= 1000L;
            long sub = now - time;
            Date nowDate = new Date(now);
            Date msgDate = new Date(time);
            if (nowDate.getDate() == msgDate.getDate() && nowDate.getMonth() == msgDate
                    .getMonth()) {
                ts = new SimpleDateFormat("HH:mm", Locale.CHINA).format(time);
            } else if ((now + TimeZone.getDefault().getOffset(now)) / 86400000L
                    - (time + TimeZone.getDefault().getOffset(time)) / 86400000L == 1L) {
                ts = new SimpleDateFormat(context.getString(R.string.kk_yesterday) + " HH:mm",
                        Locale.CHINA).format(
                        time);
            } else {
                if (nowDate.getYear() == msgDate.getYear()) {
                    ts = new SimpleDateFormat("MM/dd HH:mm", Locale.CHINA).format(
                            time);
                } else {
                    ts = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(time);
                }
            }
        }
        return ts;
    }

    /**
     * Returns false whenever the notify state is off, and true whenever it is on without a time
     * switch. Otherwise it is true when the current time lies outside the configured start-to-end
     * range, and false when start equals end.
     */
    public static boolean isDoNotDisturbNow() {
        if (UserSettings.getInstance().isNotifyState()) {
            if (!UserSettings.getInstance().isNotifyTimeSwitch()) {
                return true;
            }
            Calendar cal = Calendar.getInstance(java.util.TimeZone.getDefault());
            int curH = cal.get(Calendar.HOUR_OF_DAY);
            int curM = cal.get(Calendar.MINUTE);

            int startH = UserSettings.getInstance().getNotifyStartH();
            int startM = UserSettings.getInstance().getNotifyStartM();
            int endH = UserSettings.getInstance().getNotifyEndH();
            int endM = UserSettings.getInstance().getNotifyEndM();

            // 1. 开始时间 < 结束时间
            if (startH < endH || (startH == endH && startM < endM)) {
                if (curH < startH) {
                    return true;
                } else if (curH == startH && curM < startM) {
                    return true;
                } else if (curH > endH) {
                    return true;
                } else if (curH == endH && curM > endM) {
                    return true;
                }
            } else if (startH == endH && startM == endM) { // 2. 开始时间 == 结束时间
                return false;
            } else { // 3. 开始时间 > 结束时间
                // Range wraps past midnight, e.g. 22:00 to 08:00: at 12:00 curH 12 lies between
                // endH 8 and startH 22, giving true.
                if (startH == endH) {
                    if (curH == startH && curM > endM && curM < startM) {
                        return true;
                    }
                } else {
                    if (curH == startH && curM < startM) {
                        return true;
                    } else if (curH == endH && curM > endM) {
                        return true;
                    } else if (curH > endH && curH < startH) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

}
