/*
 * Serializable record of one published work, filled through setters and read back only through
 * toString. Equality and hashing use the id alone, so two nodes with the same id match in sets and
 * maps even when their other fields differ.
 */
package com.galmeto.game.room.namecard.personalvideo;

import java.io.Serializable;

public class WorksNode implements Serializable {

    /**
     * Set explicitly so the stream identifier does not change when members are added or the class
     * is recompiled.
     */
    private static final long serialVersionUID = 8856229277729842445L;

    private int newId;
    private String title;
    private String mediaUrl;
    private String imageUrl;
    private int viewTimes;
    private String reason;
    private String content;
    private int state;
    private long publicTime;

    public void setNewId(int newId) {
        this.newId = newId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setViewTimes(int viewTimes) {
        this.viewTimes = viewTimes;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPublicTime(long publicTime) {
        this.publicTime = publicTime;
    }

    @Override
    public String toString() {
        // Lists every field for logging. Strings are wrapped in quotes, so a null title prints as
        // 'null'.
        return "WorksNode{" +
                "newId=" + newId +
                ", title='" + title + '\'' +
                ", mediaUrl='" + mediaUrl + '\'' +
                ", imageUrl_272='" + imageUrl + '\'' +
                ", viewTimes=" + viewTimes +
                ", reason='" + reason + '\'' +
                ", content='" + content + '\'' +
                ", state=" + state +
                ", publicTime=" + publicTime +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // A null argument is never equal; the same instance was already accepted by the identity
        // check above.
        if (obj == null)
            return false;
        WorksNode other = (WorksNode) obj;
        if (newId != other.newId)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Starting from 0, the result is 31*0 + newId, so the hash equals newId itself; for
        // example, id 7 hashes to 7.
        int result = 0;
        // Only newId, as equals compares only newId.
        result = prime * result + newId;
        return result;
    }

}
