// Stand-in for TuSDK 2.x: decodes image files.
package org.lasque.tusdk.core.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapHelper {
    public static Bitmap getBitmap(File file) {
        return getBitmap(file, false);
    }

    /** Decodes the file, or null when it is missing or not an image. */
    public static Bitmap getBitmap(File file, boolean useSampleSize) {
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
