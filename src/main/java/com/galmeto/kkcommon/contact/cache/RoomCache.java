/*
 * Thread-safe in-memory list of GroupInfo entries, matched by getId(), whose changes and lookups
 * run under one private lock. New groups go to the front, and an update replaces an entry at its
 * existing position. getGroups hands out a copy, while getGroup returns the stored object itself.
 */
package com.galmeto.kkcommon.contact.cache;

import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public class RoomCache {

    private static final String TAG = RoomCache.class.getSimpleName();
    private List<GroupInfo> groups = new ArrayList<GroupInfo>();

    private Object lock = new Object();

    /**
     * Replaces the contents, not the list object. A null argument leaves the cache unchanged.
     */
    public void setGroups(List<GroupInfo> groups) {
        // The identity check matters: clearing the cache's own list and then copying it would
        // leave it empty.
        if (groups != null && groups != this.groups) {
            synchronized (lock) {
                if (this.groups != null)
                    this.groups.clear();
                else
                    this.groups = new ArrayList<GroupInfo>();
                this.groups.addAll(groups);
            }
        }
    }

    /**
     * A copy taken under lock, so a caller can walk it while other threads change the cache.
     */
    public List<GroupInfo> getGroups() {
        synchronized (lock) {
            return new ArrayList<GroupInfo>(groups);
        }
    }

    /**
     * Linear scan returning the first entry with this id, or null when there is none or the list
     * is empty.
     */
    public GroupInfo getGroup(long groupId) {
        synchronized (lock) {
            if (groups != null && groups.size() > 0) {
                for (int i = 0; i < groups.size(); i++) {
                    if (groups.get(i).getId() == groupId) {
                        return groups.get(i);
                    }
                }
            }
            return null;
        }
    }

    /**
     * Null input is logged and ignored; a group whose id is already present is kept as it is, so
     * changed data must go through updateGroup.
     */
    public void addGroup(GroupInfo groupInfo) {
        if (groupInfo == null) {
            LogUtils2.error(TAG, "add group failed groupinfo==null");
        } else {
            LogUtils2.info(TAG, "add group id=" + groupInfo.getId());
            synchronized (lock) {
                // containsGroup takes the same lock again; Java monitors are reentrant, so this
                // does not block.
                if (!containsGroup(groupInfo.getId())) {
                    groups.add(0, groupInfo);
                } else {
                    LogUtils2.info(TAG,
                            "add group " + groupInfo.getName() + " is exist");
                }

            }
        }
    }

    public boolean containsGroup(long groupId) {
        synchronized (lock) {
            for (int i = 0; i < groups.size(); i++) {
                if (groupId == groups.get(i).getId()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Removes only the first entry with this id; addGroup keeps ids unique, but setGroups copies
     * whatever it is given, so duplicates from there remain.
     */
    public void removeGroup(long groupId) {
        LogUtils2.info(TAG, "remove groupId=" + groupId);
        synchronized (lock) {
            if (groups != null && groups.size() > 0) {
                for (int i = 0; i < groups.size(); i++) {
                    if (groups.get(i).getId() == groupId) {
                        groups.remove(i);
                        LogUtils2.info(TAG, "remove group success groupId=" + groupId);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Swaps in the new object at the index of the first matching id; when no id matches, nothing
     * is added.
     */
    public void updateGroup(GroupInfo groupInfo) {
        if (groupInfo == null) {
            LogUtils2.error(TAG, "updateGroup failed groupinfo==null");
        } else {
            synchronized (lock) {
                if (groups != null && groups.size() > 0) {
                    for (int i = 0; i < groups.size(); i++) {
                        if (groups.get(i).getId() == groupInfo.getId()) {
                            groups.remove(i);
                            groups.add(i, groupInfo);
                            LogUtils2.info(TAG, "updateGroup success groupId=" + groupInfo.getId());
                            break;
                        }
                    }
                }
            }
        }
    }

    public void clearGroups() {
        synchronized (lock) {
            if (groups != null)
                groups.clear();
        }
    }
}
