/*
 * Describes a chat group: metadata, creator, a member list, and current and maximum counts. It
 * extends the discovery item so it can go wherever such items are used. The constructors differ
 * only in the item id they pass up. The copy constructor rebuilds an instance field by field from
 * another one. Counts are plain fields kept by setters and are never derived from the member list.
 */
package com.galmeto.kkcommon.event.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.packet.DiscoverItems;

/**
 * Group record that also serves as a discovery item; its name is the item's name, its own id field
 * is separate from that of the superclass.
 */
public class GroupInfo extends DiscoverItems.Item implements Serializable {
    private static final long serialVersionUID = 1L;

    public GroupInfo() {
        super("");
    }

    public GroupInfo(String id) {
        super(id);
    }

    /**
     * A null source leaves every field at its default. Otherwise, the member list is copied into a
     * new ArrayList, so adding members to the copy does not change the source's list, though the
     * UserInfo objects themselves are shared. The item id passed up is empty whatever the source's
     * id is.
     */
    public GroupInfo(GroupInfo groupInfo) {
        super("");
        if (groupInfo != null) {
            setName(groupInfo.getGroupName());
            this.id = groupInfo.getId();
            this.iconUrl = groupInfo.getIconUrl();
            this.desc = groupInfo.getDesc();
            this.createUserId = groupInfo.getCreateUserId();
            this.createTime = groupInfo.getCreateTime();
            this.members = new ArrayList<UserInfo>(groupInfo.getMembers());
            this.nowCount = groupInfo.getNowCount();
            this.maxCount = groupInfo.getMaxCount();
            this.remark = groupInfo.getRemark();
            this.joinLimit = groupInfo.getJoinLimit();
            this.role = groupInfo.getRole();
        }
    }

    private long id;
    private String iconUrl;
    private String desc;
    private long createUserId;
    private long createTime;
    /**
     * Starts as an empty list, so addMember works on a new instance without any setter.
     */
    private List<UserInfo> members = new ArrayList<UserInfo>();
    /**
     * Set only through setNowCount or the copy constructor; nothing ties it to members.size().
     */
    private int nowCount;
    private int maxCount;
    private String remark;
    private boolean enabled;
    private int joinLimit;
    private int role;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getJoinLimit() {
        return joinLimit;
    }

    public void setJoinLimit(int limit) {
        this.joinLimit = limit;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getNowCount() {
        return nowCount;
    }

    public void setNowCount(int nowCount) {
        this.nowCount = nowCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public String getGroupName() {
        return getName();
    }

    public long getId() {
        return id;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it show up in this group.
     */
    public List<UserInfo> getMembers() {
        return members;
    }

    /**
     * Appends without checking for duplicates or against maxCount. It returns the List.add result,
     * which for an ArrayList is true.
     */
    public boolean addMember(UserInfo member) {
        return members.add(member);
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(long createUserid) {
        this.createUserId = createUserid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long mCreateTime) {
        this.createTime = mCreateTime;
    }

    public void setGroupName(String name) {
        setName(name);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {
        // Only name, id, icon, description, creator and the two counts are printed; members and
        // the other fields are left out.
        return "GroupInfo:[groupName=" + getName() + ",id=" + id
                + ",iconUrl=" + iconUrl + ",desc=" + desc
                + ",createUserid=" + createUserId
                + ",maxCount=" + maxCount
                + " , nowCount = " + nowCount + "]";
    }
}
