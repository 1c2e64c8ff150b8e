/*
 * Holds one emoticon's name and two image values, each set and read through plain accessors.
 * Nothing is checked or derived, and unset values stay null.
 */
package com.galmeto.meshow.room.struct;

/**
 * 聊天表情：名称、静态图和动图。
 */
public class EmoItem {

    private String name;
    private String png;
    private String gif;

    public void setName(String name) {
        this.name = name;
    }

    public void setPng(String png) {
        this.png = png;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    public String getName() {
        return name;
    }

    public String getPng() {
        return png;
    }

    public String getGif() {
        return gif;
    }
}
