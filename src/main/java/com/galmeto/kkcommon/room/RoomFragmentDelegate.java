/*
 * Room-level dispatcher that sends navigation, toggle, url and layout calls to the fragment in the
 * RoomFragmentManager slot for room.currentFragmentId. The play-type queries are decided by
 * room.roomSource: source 1 returns fixed values, source 2 reads the user settings, and any other
 * source asks the current fragment. The calls without a null check need a fragment registered in
 * the current slot.
 */
package com.galmeto.kkcommon.room;

import android.widget.RelativeLayout;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.room.dispatch.RoomEventDispatcher;

class RoomFragmentDelegate extends RoomEventDispatcher {
    private final BaseKKRoom room;

    RoomFragmentDelegate(BaseKKRoom room) {
        this.room = room;
    }

    @Override
    public void onSocketUrlReady() {
        // Connected is cleared before the parent handles a new address; RoomLoadCompleteListener
        // sets it to true once the socket connects.
        room.socketConnected = false;
        super.onSocketUrlReady();
    }

    @Override
    public boolean onToggle(boolean status) {
        return RoomFragmentManager.getInstance().getFragment(room.currentFragmentId).onToggle(status);
    }

    @Override
    public int getPrimaryType(){
        // For example, source 1 gives primary 7 and secondary 1, and source 2 gives the user's
        // play mode and decode mode.
        if (room.roomSource == 1) {
            return 7;
        } else if (room.roomSource == 2) {
            return UserSettings.getInstance().getModePlay();
        } else {
            return RoomFragmentManager.getInstance().getFragment(room.currentFragmentId).getPrimaryType();
        }
    }

    @Override
    public int getSecondaryType(){
        if (room.roomSource == 1) {
            return 1;
        } else if (room.roomSource == 2) {
            return UserSettings.getInstance().getVideoDecodeMode();
        } else {
            return RoomFragmentManager.getInstance().getFragment(room.currentFragmentId).getSecondaryType();
        }
    }

    @Override
    public RelativeLayout.LayoutParams addLayoutRule(RelativeLayout.LayoutParams layoutParams) {
        RelativeLayout.LayoutParams params = null;
        // Returns null instead of params when the current slot holds no fragment.
        if (RoomFragmentManager.getInstance().getFragment(room.currentFragmentId) != null) {
            params = RoomFragmentManager.getInstance().getFragment(room.currentFragmentId).addLayoutRule(layoutParams);
        }
        return params;
    }

    @Override
    public void onUrlGot(int secondary, String url) {
        RoomFragmentManager.getInstance().getFragment(room.currentFragmentId).onUrlGot(secondary, url);
    }

    @Override
    public void onBackAction() {
        // Back and forward catch any exception and print it, including one from an empty slot;
        // resume, pause, toggle and onUrlGot have no catch.
        try {
            RoomFragmentManager.getInstance().getFragment(room.currentFragmentId).onBackAction();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onForwardAction() {
        try {
            RoomFragmentManager.getInstance().getFragment(room.currentFragmentId)
                    .onForwardAction();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResumeAction() {
        RoomFragmentManager.getInstance().getFragment(room.currentFragmentId).onResumeAction();
    }

    @Override
    public void onPauseAction() {
        RoomFragmentManager.getInstance().getFragment(room.currentFragmentId).onPauseAction();
    }


}
