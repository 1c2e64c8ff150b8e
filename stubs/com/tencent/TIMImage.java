// Stand-in for the Tencent IM SDK 2.x: one image (original, thumb or large) of a received image element.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

public class TIMImage {
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    private TIMImageType type = TIMImageType.Original;
    private String url = "";
    private long width;
    private long height;

    public TIMImageType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }
}
