/*
 * Keeps the keyboard height in a static field, 260 by default, mirrored in default
 * SharedPreferences under "DEF_KEYBOARDHEIGHT". Reads take a saved positive value into memory, and
 * writes go through setKeyboardHeight. Also provides rounded dp/px conversions and hides the soft
 * keyboard of an Activity context.
 */
package com.galmeto.game.main.keyboard;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘工具类
 *
 */
public class KeyboardUtils {

    /**
     * Shared by every caller in the process, and treated as dp by CustomKeyBoardLayout.
     */
    private static int keyboardHeight = 260;//键盘高度
    public static int columnCount = 7;
    public static int rowCount = 3;
    private static int pendingHeight = 0;
    private static int cachedHeight = 0;

    /**
     * 获取上次键盘的高度
     *
     * @param context
     * @return
     */
    public static int getKeyboardHeight(Context context) {
        int localKeyboardHeight = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("DEF_KEYBOARDHEIGHT", 0);
        // A stored 0 means nothing was saved, so only a positive stored value replaces the
        // in-memory height.
        if (localKeyboardHeight > 0 && keyboardHeight != localKeyboardHeight) {
            setKeyboardHeight(context, localKeyboardHeight);
        }

        return keyboardHeight;
    }

    public static void setKeyboardHeight(Context context, int height) {
        // An unchanged height skips the preference write. commit() writes synchronously otherwise.
        if (keyboardHeight == height) {
            return;
        }
        PreferenceManager
                .getDefaultSharedPreferences(context).edit()
                .putInt("DEF_KEYBOARDHEIGHT", height).commit();
        keyboardHeight = height;
    }

    /**
     * 根据密度单位转换像素单位
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
        // 5dp at density 1.5 gives 7.5 + 0.5 = 8.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据像素单位转换密度单位
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, 100px at density 3.0 gives 33.33 + 0.5, which truncates to 33dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 关闭系统键盘
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The context must be an Activity. Hiding needs a focused view's window token, so nothing
        // happens when no view has focus.
        if (imm != null && ((Activity) context).getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
