/*
 * Builds file-system paths for app data. getDirectory puts a named subfolder under
 * AppStorage.rootDir when that is set, or under the context's files folder otherwise, makes sure
 * it exists and returns its absolute path. joinPath appends a name to a folder path.
 */
package com.galmeto.kkcommon.util.storage;

import android.content.Context;

import com.galmeto.kkcommon.AppStorage;

import java.io.File;

/**
 * Folders of the app's files: a named folder under the user's storage folder (or the app's own
 * files folder before storage is set up).
 */
public class StoragePathUtil {

    /** The folder with that name, created when missing. */
    public static String getDirectory(Context context, String name) {
        File base = AppStorage.rootDir != null ? new File(AppStorage.rootDir) : context.getFilesDir();
        File dir = new File(base, name);
        // The result of mkdirs is not checked, so the path is returned whether or not the folder
        // now exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String joinPath(String dir, String name) {
        return new File(dir, name).getAbsolutePath();
    }
}
