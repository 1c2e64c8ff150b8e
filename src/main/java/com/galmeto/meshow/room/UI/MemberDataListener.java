/*
 * Carries mic list events into the member layout. It keeps the layout's on-live list and member
 * states in step, then asks the layout's handler to redraw with message 2. Positions are indexes
 * into the on-live list, resolved through getOnLiveMemberAt. Most methods hold layout.lock while
 * they read or change the lists.
 */
package com.galmeto.meshow.room.UI;

import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.room.mic.MicController2;

import java.util.List;

/**proxy functions to handle data across a common data interface*/
class MemberDataListener implements MicController2.MicListListener {
    final com.galmeto.meshow.room.UI.MeShowRoomMemLayout layout;

    MemberDataListener(com.galmeto.meshow.room.UI.MeShowRoomMemLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onMicEnd(int position) {
        // A position with no member resolves to null and leaves the list unchanged.
        synchronized (layout.lock) {
            RoomMember member = layout.getOnLiveMemberAt(position);
            if (member != null)
                layout.removeOnLiveMember(member);
        }
    }

    @Override
    public void removeMic(int position) {
        if (layout.lock != null) {
            RoomMember member = layout.getOnLiveMemberAt(position);
            // State 1 is written to the on-live entry and also to whatever getMemberById returns
            // for the same user id, so both lookups report the same state.
            if (member != null) {
                member.state = 1;
                RoomMember member2 = layout.getMemberById(member.getUserId());
                if (member2 != null) {
                    member2.state = 1;
                }

            }
            // The redraw is requested even when no member was found at the position.
            layout.handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onMicLive(int position) {
        if (layout.lock != null) {
            RoomMember person = layout.getOnLiveMemberAt(position);
            if (person != null) {
                // Same double update as removeMic, but with state 2.
                person.state = 2;
                RoomMember profile = layout.getMemberById(person.getUserId());
                if (profile != null)
                    profile.state = 2;
            }
            layout.handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onMicWait(int position) {
        synchronized (layout.lock) {
            RoomMember person = layout.getOnLiveMemberAt(position);
            if (person != null) {
                person.state = 1;
                RoomMember profile = layout.getMemberById(person.getUserId());
                if (profile != null)
                    profile.state = 1;
                // Unlike removeMic and onMicLive, this redraw is requested only when a member was
                // found.
                layout.handler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public RoomMember getMember(int position) {
        return layout.getOnLiveMemberAt(position);
    }

    @Override
    public void setMicList(List<RoomMember> list) {
        synchronized (layout.lock) {
            // A null or empty list is ignored, so the previous on-live list stays as it was; this
            // method never empties it.
            if (list != null && list.size() != 0) {
                layout.onLiveMembers.clear();
                layout.onLiveMembers.addAll(list);
                layout.handler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void addMic(RoomMember person) {
        synchronized (layout.lock) {
            if (person != null) {
                layout.onLiveMembers.add(person);
                layout.handler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public int getMicCount() {
        synchronized (layout.lock) {
            // A null list counts as zero members.
            return layout.onLiveMembers == null ? 0 : layout.onLiveMembers.size();
        }
    }

    @Override
    public void updateMic(int position1, int position2, int peopleId) {
        synchronized (layout.lock) {
            layout.swapMemberPosition(position1, position2, peopleId);
        }
    }
}
