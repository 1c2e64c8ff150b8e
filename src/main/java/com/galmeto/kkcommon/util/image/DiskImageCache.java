/*
 * Stores bitmaps as PNG files in one folder, each named from a prefix and the hex hash of its key.
 * openCache decides whether the folder is usable at all. put writes a file and then trims the
 * folder, deleting the files with the oldest modification time first. get refreshes a file's time,
 * so recently read files survive the trim.
 */
package com.galmeto.kkcommon.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galmeto.kkcommon.util.LogUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A folder of cached images, one file a key (named by the key's hash), kept under a size limit by
 * deleting the oldest files.
 */
public class DiskImageCache {

    private static final String TAG = "DiskImageCache";
    private static final String FILE_PREFIX = "cache_";

    private final File cacheDir;
    private final long maxSize;

    private DiskImageCache(File cacheDir, long maxSize) {
        this.cacheDir = cacheDir;
        this.maxSize = maxSize;
    }

    /**
     * The cache folder for uniqueName: under the external cache when there is one, else under the
     * app's own cache.
     */
    public static String getDiskCacheDir(Context context, String uniqueName) {
        // getExternalCacheDir returns null when external storage is not available, hence the
        // fallback.
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return base.getPath() + File.separator + uniqueName;
    }

    /**
     * Opens (and makes) the cache folder; null when it can't be written or has less free space
     * than maxSize.
     */
    public static DiskImageCache openCache(Context context, String dir, long maxSize) {
        File cacheDir = new File(dir);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // The folder must be a writable directory with more usable space than the whole size
        // limit; mkdirs can fail without throwing, and the isDirectory test catches that.
        if (cacheDir.isDirectory() && cacheDir.canWrite() && cacheDir.getUsableSpace() > maxSize) {
            return new DiskImageCache(cacheDir, maxSize);
        }
        LogUtils2.error(TAG, "can't open cache " + dir);
        return null;
    }

    /** The path of the file that holds key (it may not exist yet). */
    public String createFilePath(String key) {
        // For example, a key whose hashCode is 255 maps to cache_ff in the folder.
        return cacheDir.getAbsolutePath() + File.separator + FILE_PREFIX + Integer.toHexString(key.hashCode());
    }

    public boolean containsKey(String key) {
        return new File(createFilePath(key)).exists();
    }

    /** The bitmap stored under key, or null. */
    public Bitmap get(String key) {
        File file = new File(createFilePath(key));
        if (!file.exists()) {
            return null;
        }
        // Touched so the size trim keeps recently used files longest.
        file.setLastModified(System.currentTimeMillis());
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /** Writes the bitmap as PNG under key, then trims the folder to its size limit. */
    public void put(String key, Bitmap bitmap) {
        File file = new File(createFilePath(key));
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is passed, though PNG output is lossless and ignores it; an existing
            // file for the key is overwritten.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtils2.error(TAG, "put " + key + " failed: " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Trimming runs even when the write failed, so the folder is checked against its limit
        // either way.
        trimToSize();
    }

    private void trimToSize() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        // Nothing is sorted or deleted while the total is within the limit.
        if (total <= maxSize) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // With a 10 MiB limit and 12 MiB in the folder, deleting a 3 MiB oldest file brings the
        // total to 9 MiB and stops the loop; only prefixed files are deleted, though every file
        // counts toward the total.
        for (File f : files) {
            if (total <= maxSize) {
                break;
            }
            if (f.getName().startsWith(FILE_PREFIX)) {
                total -= f.length();
                f.delete();
            }
        }
    }
}
