// Stand-in for TuSDK 2.x: what a component hands back: a bitmap, a file, or one or more album entries.
package org.lasque.tusdk.core;

import android.graphics.Bitmap;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

import java.io.File;
import java.util.List;

public class TuSdkResult {
    public Bitmap image;
    public File imageFile;
    public ImageSqlInfo imageSqlInfo;
    public List<ImageSqlInfo> images;

    @Override
    public String toString() {
        return "TuSdkResult{image=" + image + ", imageFile=" + imageFile + ", imageSqlInfo=" + imageSqlInfo
                + ", images=" + images + "}";
    }
}
