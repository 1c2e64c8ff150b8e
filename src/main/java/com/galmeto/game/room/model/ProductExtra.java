/*
 * User info carrying a priority and a caption, whose getType always reports 20.
 */
package com.galmeto.game.room.model;

import com.galmeto.kkcommon.struct.BaseUserInfo;

public class ProductExtra extends BaseUserInfo {
    private static final long serialVersionUID = 1L;
    private int priority;
    private String caption;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    @Override
    public int getType() {
        return 20;
    }
}
