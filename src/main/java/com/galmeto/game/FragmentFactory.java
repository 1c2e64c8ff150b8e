/*
 * Maps a room's type code and option to horizontal and vertical fragment classes. The constructor
 * writes the room to a static field that every nested fragment returns from getRoom, so a room
 * must build its factory before its fragments ask for the room, a newer factory replaces the room
 * for all fragments, and release leaves them all with null. The nested classes fix each fragment's
 * type number and its state for a given fragment type, some reading the user's saved orientation.
 */
package com.galmeto.game;

import com.galmeto.game.room.AbstractRoomActivity;
import com.galmeto.game.room.BaseRoomFragment;
import com.galmeto.game.room.GameRoomFragment;
import com.galmeto.game.room.bang.controls.BangHoriRoomBase;
import com.galmeto.game.room.bang.vert.BangTurnHoriPopup;
import com.galmeto.game.room.bang.vert.BangVertRoomFragment;
import com.galmeto.game.room.vr.VRGiftPanelFragment;
import com.galmeto.game.room.vr.VRHoriFragment;
import com.galmeto.kkcommon.RoomFragmentFactory;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.room.BaseKKRoom;
import com.galmeto.kkcommon.room.RoomFragment;

/**
 * Room fragments of the game flavour (environment 10), loaded by KKRoomActivity by reflection.
 * Same shape as com.galmeto.meshow.FragmentFactory, built only from the game rooms: the
 * vertical layouts that the meshow flavour fills with its show room use the bang vertical room.
 */
public class FragmentFactory implements RoomFragmentFactory {

    /**
     * Static, so it is shared by every instance and by the nested fragments whichever factory
     * created them.
     */
    static BaseKKRoom mParent;

    public FragmentFactory(BaseKKRoom room) {
        mParent = room;
    }

    /**
     * 创建横屏Fragment对象
     *
     * @return 如果返回null,则认为房间没有此类型
     */
    @Override
    public RoomFragment newHoriFragment(int type, int option) {
        // Stays null for any type not listed below, which the caller reads as no horizontal
        // layout.
        BaseRoomFragment fragment = null;
        switch (type) {
            case 1:
                fragment = new HoriOrientedFragment();
                break;
            case 2:
                fragment = new GameHoriFragment();
                break;
            case 12:
                fragment = new VrHoriFragment();
                break;
            case 10:
                // Option 2 gives no horizontal fragment for type 10; the vertical side answers
                // that case with AvVertFragment.
                if (option != 2) {
                    fragment = new BangHoriFragment();
                }
                break;
        }
        return fragment;
    }

    /**
     * 创建竖屏Fragment对象
     */
    @Override
    public RoomFragment newVertFragment(int type, int option) {
        // Never returns null: types other than 12 and 10 fall to AvVertFragment.
        switch (type) {
            case 12:
                return new ArFragment();
            case 10:
                if (option == 2) {
                    return new AvVertFragment();
                }
                return new BangVertFragment();
            default:
                return new AvVertFragment();
        }
    }

    @Override
    public void release() {
        // Clears the static field for every fragment, whichever factory set it last.
        mParent = null;
    }

    /**
     * The room that this factory serves, null before one opens and after release.
     */
    public static BaseKKRoom getParent() {
        return mParent;
    }

    public static int getLastOrientationType(int type, int otherType) {
        // Sets the lowest bit when both codes are equal: (2, 2) gives 3 and (2, 0) gives 2; a type
        // with that bit already set, such as 1, stays 1 either way.
        return type | (otherType == type ? 1 : 0);
    }

    public static class HoriOrientedFragment extends AbstractRoomActivity {
        @Override
        public BaseKKRoom getRoom() {
            return mParent;
        }

        @Override
        public int getStateForType(int fragType) {
            // A negative value takes the first branch, where fragment type 1 gets 2.
            int lastOrientation = UserSettings.getInstance().getOrientation();
            if (lastOrientation < 0) {
                if (fragType == 1)
                    return 2;
            } else if (fragType == 1) {
                // With a saved orientation, fragment type 1 gets 3 when the saved value is 2 and 2
                // otherwise; other fragment types go to the superclass.
                return getLastOrientationType(2, lastOrientation);
            }
            return super.getStateForType(fragType);
        }
    }

    public static class GameHoriFragment extends GameRoomFragment {
        @Override
        public BaseKKRoom getRoom() {
            return mParent;
        }

        @Override
        public int getStateForType(int fragType) {
            // Same rule as HoriOrientedFragment but for fragment type 2: no saved orientation
            // gives 2, saved 2 gives 3, any other saved value gives 2.
            int lastOrientation = UserSettings.getInstance().getOrientation();
            if (lastOrientation < 0) {
                if (fragType == 2)
                    return 2;
            } else if (fragType == 2) {
                return getLastOrientationType(2, lastOrientation);
            }
            return super.getStateForType(fragType);
        }

        @Override
        public int getFragmentType() {
            return 10;
        }
    }

    public static class VrHoriFragment extends VRHoriFragment {
        @Override
        public int getStateForType(int fragType) {
            // Fixed at 3 whatever fragType is asked, as ArFragment always answers 0.
            return 3;
        }

        @Override
        public BaseKKRoom getRoom() {
            return mParent;
        }

        @Override
        public int getFragmentType() {
            return 130;
        }
    }

    public static class ArFragment extends VRGiftPanelFragment {
        @Override
        public int getStateForType(int fragType) {
            return 0;
        }

        @Override
        public BaseKKRoom getRoom() {
            return mParent;
        }

        @Override
        public int getFragmentType() {
            return 64;
        }
    }

    public static class BangHoriFragment extends BangHoriRoomBase {
        @Override
        public int getFragmentType() {
            return 34;
        }

        @Override
        public BaseKKRoom getRoom() {
            return mParent;
        }

        @Override
        public int getStateForType(int fragType) {
            // Every fragment type maps to 2 here.
            return 2;
        }
    }

    public static class BangVertFragment extends BangTurnHoriPopup {
        @Override
        public int getStateForType(int fragType) {
            return 1;
        }

        @Override
        public BaseKKRoom getRoom() {
            return mParent;
        }

        @Override
        public int getFragmentType() {
            // Same fragment type 16 as AvVertFragment, so both vertical layouts report one type.
            return 16;
        }
    }

    public static class AvVertFragment extends BangVertRoomFragment {
        @Override
        public int getStateForType(int fragType) {
            // Always 1, like BangVertFragment.
            return 1;
        }

        @Override
        public BaseKKRoom getRoom() {
            return mParent;
        }

        @Override
        public int getFragmentType() {
            return 16;
        }
    }
}
