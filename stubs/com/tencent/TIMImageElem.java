// Stand-in for the Tencent IM SDK 2.x: an image element; a sent one keeps its local path, a received one lists its images.
package com.tencent;

import java.util.ArrayList;

public class TIMImageElem extends TIMElem {
    private String path = "";
    private int level = 1;
    private int uploadingProgress;
    private final ArrayList<TIMImage> imageList = new ArrayList<>();

    public TIMImageElem() {
        type = TIMElemType.Image;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ArrayList<TIMImage> getImageList() {
        return imageList;
    }

    /** 0 sends the original, 1 a compressed copy. */
    public void setLevel(int level) {
        this.level = level;
    }

    /** Upload progress in percent; nothing is uploaded without a server. */
    public int getUploadingProgress() {
        return uploadingProgress;
    }
}
