/*
 * Collects five lists of config entries that callers fill through the add methods and then query.
 * Plans, notices and channels are handed out as fresh copies, while schedules come back as the
 * live list, so changes to it reach this object. Sources are read only by the two first-match
 * searches, and notices also back the end-time maximum and the code 4 and code 9 lookups.
 */
package com.galmeto.kkcommon.config;

import com.galmeto.kkcommon.data.ChatInfo;
import com.galmeto.kkcommon.data.RoomTicket;
import com.galmeto.kkcommon.data.ResultList;
import com.galmeto.kkcommon.data.StatusInfo;
import com.galmeto.kkcommon.struct.BannerInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfigData implements Serializable {

    private static final long serialVersionUID = 4793381179548731167L;
    private ArrayList<BannerInfo> sources = new ArrayList<BannerInfo>();
    private ArrayList<RoomTicket> plans = new ArrayList<RoomTicket>();
    private ArrayList<ChatInfo> schedules = new ArrayList<ChatInfo>();
    private ArrayList<ResultList> channels = new ArrayList<ResultList>();
    private ArrayList<StatusInfo> notices = new ArrayList<StatusInfo>();

    /**
     * Returns a shallow copy, so adding to or removing from the result leaves this object's list
     * unchanged.
     */
    public ArrayList<RoomTicket> getPlans() {
        ArrayList<RoomTicket> list = new ArrayList<RoomTicket>();
        list.addAll(plans);
        return list;
    }

    public ArrayList<ChatInfo> getSchedules() {
        return schedules;
    }

    public ArrayList<StatusInfo> getNotices() {
        ArrayList<StatusInfo> list = new ArrayList<StatusInfo>();
        list.addAll(notices);
        return list;
    }

    public ArrayList<ResultList> getChannels() {
        ArrayList<ResultList> list = new ArrayList<ResultList>();
        list.addAll(channels);
        return list;
    }

    /**
     * A null list is ignored. Entries are appended after existing ones with no duplicate check, so
     * passing the same list twice stores each entry twice.
     */
    public void addSources(ArrayList<BannerInfo> _sources) {
        if (_sources != null) {
            sources.addAll(_sources);
        }
    }

    public void addPlans(ArrayList<RoomTicket> _plans) {
        if (_plans != null) {
            plans.addAll(_plans);
        }
    }

    public void addSchedules(ArrayList<ChatInfo> _schedules) {
        if (_schedules != null) {
            schedules.addAll(_schedules);
        }
    }

    public void addChannels(ArrayList<ResultList> _channels) {
        if (_channels != null) {
            channels.addAll(_channels);
        }
    }

    public void addNotices(ArrayList<StatusInfo> _notices) {
        if (_notices != null) {
            notices.addAll(_notices);
        }
    }

    /**
     * Returns the first source in insertion order whose isActive is true, or null when there is
     * none or the list is empty.
     */
    public BannerInfo findActiveSource() {
        BannerInfo activeSource = null;
        for (BannerInfo source : sources) {
            if (source.isActive()) {
                activeSource = source;
                break;
            }
        }
        return activeSource;
    }

    public BannerInfo findInactiveSource() {
        BannerInfo inactiveSource = null;
        for (BannerInfo source : sources) {
            if (!source.isActive()) {
                inactiveSource = source;
                break;
            }
        }
        return inactiveSource;
    }

    /**
     * Takes the largest endTime over all notices, starting from 0, so no notices or only negative
     * end times give 0; end times 5, 12, 7 give 12.
     */
    public int getMaxPriority() {
        int maxPriority = 0;
        for (StatusInfo notice : notices) {
            maxPriority = (notice.endTime >= maxPriority)
                    ? notice.endTime
                    : maxPriority;
        }

        return maxPriority;
    }

    /**
     * Returns the first notice with code 4, or null; later notices with that code are never
     * reached.
     */
    public StatusInfo findNoticeType4() {
        StatusInfo type4Status = null;
        for (StatusInfo notice : notices) {
            if (notice.code == 4) {
                type4Status = notice;
                break;
            }
        }
        return type4Status;
    }

    public StatusInfo findNoticeType9() {
        StatusInfo type9Status = null;
        for (StatusInfo notice : notices) {
            if (notice.code == 9) {
                type9Status = notice;
                break;
            }
        }
        return type9Status;
    }

}
