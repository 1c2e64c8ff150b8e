/*
 * IQ that sorts incoming GroupInfo entries into two lists by a type string, group or mygroup, and
 * hands them out as a map keyed by the same strings. An entry with any other type is dropped.
 */
package com.galmeto.kkcommon.muc.iq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.packet.IQ;

public class SearchGroupPacket extends IQ {
    private final String TAG = SearchGroupPacket.class.getSimpleName();

    private List<GroupInfo> groups = new ArrayList<GroupInfo>();
    private List<GroupInfo> myGroups = new ArrayList<GroupInfo>();

    /**
     * type must not be null, since equals is called on it.
     */
    public void addGroup(GroupInfo groupInfo, String type) {
        if (type.equals("group")) {
            groups.add(groupInfo);

        } else if (type.equals("mygroup")) {
            myGroups.add(groupInfo);
        }
    }

    /**
     * Logs every entry, then builds a new raw map on each call; a key is present only when its
     * list is non-empty, so get("group") returns null if no such entry was added. The lists go in
     * by reference.
     */
    public HashMap getGroupMap() {

        for (GroupInfo groupInfo : groups) {
            LogUtils2.verbose(TAG,"GroupInfo:" + groupInfo.getId() + ","
                    + groupInfo.getGroupName() + "," + groupInfo.getIconUrl() + ", group");
        }

        for (GroupInfo groupInfo : myGroups) {
            LogUtils2.verbose(TAG,"GroupInfo:" + groupInfo.getId() + ","
                    + groupInfo.getGroupName() + "," + groupInfo.getIconUrl()+ ", mygroup");
        }

        HashMap hashMap = new HashMap();
        if (groups.size() > 0) {
            hashMap.put("group", groups);

        }

        if (myGroups.size() > 0) {
            hashMap.put("mygroup", myGroups);

        }

        return hashMap;
    }

    @Override
    public String getChildElementXML() {

        // Counts only group-type entries, e.g. three group and two mygroup entries give
        // <GroupSearchRc>3.
        return "<GroupSearchRc>" + groups.size();
    }
}
