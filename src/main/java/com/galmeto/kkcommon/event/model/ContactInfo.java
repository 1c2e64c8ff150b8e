/*
 * Mutable record of one contact or join request. The GroupJoinExtension constructor fills it and
 * starts it pending, and setters adjust it afterwards. setStatus accepts only codes 0 to 2.
 */
package com.galmeto.kkcommon.event.model;

import com.galmeto.kkcommon.muc.iq.GroupJoinExtension;

public class ContactInfo {
    private long sequence;
    private long userId;
    private long timestamp;
    private String name;
    private String remark;
    private String avatar;
    private int status; //0 未审核，1同意 ，2拒绝
    private boolean selected;

    public ContactInfo() {
    }

    /**
     * The avatar is taken from the extension's desc value. Remark and sequence keep their
     * defaults.
     */
    public ContactInfo(GroupJoinExtension joinExtension) {
        this.userId = joinExtension.getApplication();
        this.name = joinExtension.getNick();
        this.avatar = joinExtension.getDesc();
        this.status = 0;
        this.timestamp = joinExtension.getDate();
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public long getSequence() {
        return sequence;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public void setName(String nickName) {
        this.name = nickName;
    }

    public String getName() {
        return name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Values outside 0..2 are dropped silently, so setStatus(5) after setStatus(1) leaves the
     * status at 1.
     */
    public void setStatus(int status) {
        if (status <= 2 && status >= 0) {
            this.status = status;
        }
    }

    /**
     * Returns the int status widened to long.
     */
    public long getStatus() {
        return status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
