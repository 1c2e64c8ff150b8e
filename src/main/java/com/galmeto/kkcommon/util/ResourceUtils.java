/*
 * Resolves strings, colors, drawables, view ids and the app label through the application
 * instance's context, so callers need no context of their own. Name lookups go through idOf, which
 * maps a resource name and type to an id in the app's package, and the level-icon methods hand off
 * to CommonUtils.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.galmeto.kkcommon.KKCommonApplication;

/**
 * Looks up the app's resources from anywhere: by id, or by name through getIdentifier.
 */
public class ResourceUtils {

    /**
     * Every lookup reads the context here, so the application instance must exist before any
     * method is called.
     */
    private static Context context() {
        return KKCommonApplication.getInstance();
    }

    private static int idOf(String name, String type) {
        Context c = context();
        // getIdentifier returns 0 when no resource of that name and type exists, and the by-name
        // methods test for that 0.
        return c.getResources().getIdentifier(name, type, c.getPackageName());
    }

    public static String getString2(int resId) {
        return context().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        // With no arguments the text is returned unformatted, so a literal percent sign in it
        // stays as written; getFormattedString always formats.
        return args.length == 0 ? context().getString(resId) : context().getString(resId, args);
    }

    public static String getString(String name) {
        return getStringByName(name);
    }

    public static String getFormattedString(int resId, Object... args) {
        return context().getString(resId, args);
    }

    /** The text of the string resource with that name, or "" when there is none. */
    public static String getStringByName(String name) {
        int id = getStringResId(name);
        // An id of 0 means the name was not found, so the empty string is returned instead of
        // looking up id 0.
        return id == 0 ? "" : context().getString(id);
    }

    public static int getStringResId(String name) {
        return idOf(name, "string");
    }

    public static int getDrawableResId(String name) {
        return idOf(name, "drawable");
    }

    public static int getDrawableId(String name) {
        return getDrawableResId(name);
    }

    public static int getResourceId(String name) {
        // Looks the name up among drawables only, the same as getDrawableResId.
        return getDrawableResId(name);
    }

    /** The view id with that name. */
    public static int getId(String name) {
        return idOf(name, "id");
    }

    public static String getAppName() {
        Context c = context();
        // The label is the application entry's label as the package manager loads it.
        return c.getApplicationInfo().loadLabel(c.getPackageManager()).toString();
    }

    public static String getDialogTitle() {
        return getAppName();
    }

    @SuppressWarnings("deprecation")
    public static int getColor(int resId) {
        return context().getResources().getColor(resId);
    }

    public static int getColor2(int resId) {
        return getColor(resId);
    }

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(int resId) {
        return context().getResources().getDrawable(resId);
    }

    public static Drawable getDrawable3(int resId) {
        return getDrawable(resId);
    }

    /** The drawable with that name, or null when there is none. */
    public static Drawable getDrawableByName(String name) {
        int id = getDrawableResId(name);
        // Only a non-zero id is passed to getDrawable, so a missing name yields null.
        return id == 0 ? null : getDrawable(id);
    }

    /** Icon of a wealth level; -1 when the level has none. */
    public static int getUserLevelResId(int level) {
        return CommonUtils.getRichLevelIcon(level);
    }

    public static int getRichLevelIcon(int level) {
        return CommonUtils.getRichLevelIcon(level);
    }

    /** Icon of an anchor level; -1 when the level has none. */
    public static int getActorLevelResId(int level) {
        return CommonUtils.getActorLevelIcon(level);
    }

    public static int getActorLevelIcon(int level) {
        return CommonUtils.getActorLevelIcon(level);
    }
}
