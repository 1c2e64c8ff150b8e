/*
 * Holds one image whose url, thumb and size are fixed by the constructor, while type, name and the
 * selected flag are set afterwards. It is Serializable with a fixed serialVersionUID, so
 * serialized instances stay readable as long as the fields stay compatible.
 */
package com.galmeto.meshow.struct;

import java.io.Serializable;

/**
 * One image of a post: its URL, the second (thumbnail) URL and size. A shared video is one
 * selected image whose type and name say which video to play.
 */
public class ImageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    private String thumb;
    private int width;
    private int height;
    private int type;
    private String name;
    /**
     * false until setSelected(true) is called.
     */
    private boolean selected;

    public ImageInfo(String url, String thumb, int width, int height) {
        this.url = url;
        this.thumb = thumb;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public String getThumb() {
        return thumb;
    }

    public int getIndex() {
        // Returns the value given to setType.
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTag() {
        // Returns the value given to setName.
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
