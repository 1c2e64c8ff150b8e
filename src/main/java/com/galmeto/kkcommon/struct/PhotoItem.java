/*
 * Describes one photo by its remote URLs, id, remark and local pre-upload path. Identity rests on
 * photoUrl plus photoId, and album removal depends on it.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class PhotoItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String thumbUrl;
    public String photoUrl;
    public String remark;
    public int photoId;
    /** 本地文件路径（上传前的原图） */
    public String path;

    public PhotoItem() {}

    /**
     * Copies only thumbUrl, photoUrl and photoId, so remark and path stay null; a null source
     * leaves every field at its default.
     */
    public PhotoItem(PhotoItem photoItem) {
        if (null != photoItem) {
            this.thumbUrl = photoItem.thumbUrl;
            this.photoUrl = photoItem.photoUrl;
            this.photoId = photoItem.photoId;
        }
    }

    @Override
    public String toString() {
        return "[thumbUrl=" + thumbUrl + ",photoUrl=" + photoUrl + ",photoId=" + photoId + "]";
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof PhotoItem) {
            PhotoItem p = (PhotoItem) o;
            // An item whose photoUrl is null equals nothing, not even itself.
            if (p.photoUrl != null && p.photoUrl.equals(photoUrl) && p.photoId == photoId) {
                return true;
            }
        }
        return false;
    }

}
