/*
 * Mutable record for one configured entry: its level, title, subtitle, icon, link and target, each
 * a private field behind a setter. The getters return the stored value unchanged, and every setter
 * overwrites the previous value without any check.
 */
package com.galmeto.kkcommon.struct;

public class ConfigInfo {
    /**
     * 位置
     */
    private int level;
    /**
     * 名称
     */
    private String title;
    /**
     * 二级标题
     */
    private String subtitle;
    /**
     * 图标链接
     */
    private String icon;
    /**
     * 跳转链接
     */
    private String link;
    /**
     * 跳转目标
     */
    private String target;

    /**
     * Returns 0 until setLevel has been called, because an int field starts at 0.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

}
