/*
 * Contract for the mic member list view: the room and callbacks are set on it, members are loaded,
 * updated and looked up by uid, and it supplies the listener MicController2 uses to push member
 * changes.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.room.RoomCallback;
import com.galmeto.kkcommon.room.flyway.NameClickListener;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.room.mic.MicController2;

import java.util.ArrayList;

public interface MicListView extends AdapterLifecycle {
    void setRoomId(long rid);
    View getView();
    void setSocketMessageManager(RoomCallback callback);
    void setOnIconClickListener(IconClickListener listener);
    void setNameClickListener(NameClickListener listener);
    void setOnLiveListChangeListener(LiveListChangeListener listener);

    void setMedalClickListener(View.OnClickListener listener);
    void clearMembers();
    /**
     * Takes the full member list together with a mode and a count.
     */
    void setMemberList(ArrayList<RoomMember> members, int mode, int count);
    void updateMember(RoomMember current, int mode, int current_duration);
    void updateMemberState(RoomMember current, int flag, int mode, int duration);
    void setPosition(int position, int duration);

    void refresh();
    void updateMicState(int i, int j);
    void updateSpeaking(int i, int j);
    MicController2.MicListListener getMicToMemberCallBack();

    RoomMember findMember(long uid);

    /**
     * Empty marker interface nested in this contract.
     */
    static interface MicMarker {

    }

    /**
     * Callback for changes to the live list, registered through setOnLiveListChangeListener.
     */
    static interface LiveListChangeListener {
        void onLiveListChanged();
    }

    /**
     * Callback for icon clicks, given the clicked index and its member; registered through
     * setOnIconClickListener.
     */
    static interface IconClickListener {
        void onIconClick(int index, RoomMember member);
    }


}
