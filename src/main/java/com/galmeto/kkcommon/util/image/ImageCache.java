/*
 * Gives ImageLoader its file-naming rule for downloaded pictures, plus convenience constructors;
 * getCacheFile is also what ImageWorker.Cache reads from.
 */
package com.galmeto.kkcommon.util.image;

import android.content.Context;

import com.galmeto.kkcommon.AppStorage;

import java.io.File;

/**
 * An image loader with the app's file cache: each address is kept as a file named by its hash
 * under the picture cache folder.
 */
public class ImageCache extends ImageLoader {

    public ImageCache(Context context, int size) {
        this(context, size, size);
    }

    public ImageCache(Context context, int width, int height) {
        super(context, width, height);
    }

    /** The third size is the memory budget, which the shared cache already sets. */
    public ImageCache(Context context, int width, int height, int memory) {
        this(context, width, height);
    }

    /**
     * The cache file of an address (it may not exist yet); null without any cache folder.
     */
    public static File getCacheFile(Context context, String url) {
        if (url == null) {
            return null;
        }
        // The picture folder is used once AppStorage.rootDir is set; otherwise the app's internal
        // cache directory is used.
        File dir = AppStorage.rootDir != null ? new File(AppStorage.pictureDir) : context.getCacheDir();
        if (dir == null) {
            return null;
        }
        dir.mkdirs();
        // The name is the decimal hashCode, which may carry a leading minus sign; mkdirs runs on
        // every call so the folder exists before a download writes into it.
        return new File(dir, String.valueOf(url.hashCode()));
    }
}
