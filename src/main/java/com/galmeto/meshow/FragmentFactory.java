/*
 * Maps a room type code and an option to the fragment a BaseKKRoom shows in its horizontal and
 * vertical layouts. Every nested fragment class returns the static mParent from getRoom, so a
 * factory must be constructed before any of its fragments asks for its room. release clears that
 * shared reference only while it still points to this factory's own room, so releasing an older
 * factory after a newer one was built leaves the newer room in place. The orientation-aware
 * subclasses derive their state from the orientation saved in UserSettings through
 * getLastOrientationType.
 */
package com.galmeto.meshow;

import com.galmeto.game.room.BaseRoomFragment;
import com.galmeto.game.room.AbstractRoomActivity;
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
import com.galmeto.meshow.room.UI.MeshowRoomFragment;
import com.galmeto.meshow.room.UI.RoomGameFragment;

public class FragmentFactory implements RoomFragmentFactory {

    /**
     * Shared by every fragment created here and overwritten by each new factory, so the most
     * recently constructed room wins.
     */
    static BaseKKRoom mParent;

    /**
     * Kept per instance so that release can tell whether mParent still belongs to this factory.
     */
    private final BaseKKRoom mRoom;

    public FragmentFactory(BaseKKRoom room) {
        mRoom = room;
        mParent = room;
    }
    /**
     * 创建横屏Fragment对象
     *
     * @return 如果返回null,则认为房间没有此类型
     */
    @Override
    public RoomFragment newHoriFragment(int type, int option) {
        // Stays null for unknown types and for type 10 with option 2, and the caller reads null as
        // the room having no horizontal fragment of that type.
        BaseRoomFragment fragment = null;
        switch (type) {
            case 1: {
                fragment = new HoriOrientedFragment();
                break;
            }
            case 2: {
                fragment = new GameHoriFragment();
                break;
            }
            case 12: {
                fragment = new VrHoriFragment();
                break;
            }
            // This is the last case, so leaving it without a break simply ends the switch; option
            // 2 leaves fragment null.
            case 10: {
                switch (option) {
                    case 2:
                        break;
                    default:
                        fragment = new BangHoriFragment();
                }
            }
        }
        return fragment;
    }

    /**
     * 创建竖屏Fragment对象
     */
    @Override
    public RoomFragment newVertFragment(int type, int option) {
        // Unlike the horizontal factory, this never returns null. Unknown types fall back to
        // LandscapeOrientationFragment, and type 11 shares AvVertFragment with type 10 option 2.
        switch (type) {
            case 2:
                return new PortraitOrientationFragment();
            case 1:
                return new LandscapeOrientationFragment();
            case 12:
                return new ArFragment();
            case 10: {
                switch (option) {
                    case 2:
                        return new AvVertFragment();
                    default:
                        return new BangVertFragment();
                }
            }
            case 11: {
                return new AvVertFragment();
            }
            default:
                return new LandscapeOrientationFragment();
        }
    }

    @Override
    public void release() {
        // The identity check keeps a stale factory from clearing the room of a newer one that has
        // since replaced mParent.
        if (mParent != null && mParent == mRoom) {
            mParent = null;
        }
    }

    /**
     * Returns type with its lowest bit set when the saved orientation equals type. For example,
     * (2, 2) gives 3, (2, 0) gives 2, (0, 0) gives 1 and (0, 2) gives 0.
     */
    public static int getLastOrientationType(int type, int otherType) {
        return type | (otherType == type ? 1 : 0);
    }

    /**
     * Horizontal fragment for type 1. It decides the state only for fragType 1 and leaves every
     * other fragType to the parent class.
     */
    public static class HoriOrientedFragment extends AbstractRoomActivity {
        @Override
        public BaseKKRoom getRoom() {
            return mParent;
        }

        @Override
        public int getStateForType(int fragType) {
            // A negative saved orientation means none is stored, and then fragType 1 maps to 2.
            // With a stored value, it maps to 3 when that value is 2 and to 2 for any other value.
            int lastOrientation = UserSettings.getInstance().getOrientation();
            if (lastOrientation < 0) {
                if (fragType == 1)
                    return 2;
            } else if (fragType == 1) {
                return getLastOrientationType(2, lastOrientation);
            }
            return super.getStateForType(fragType);
        }
    }

    /**
     * Horizontal fragment for type 12, with fixed answers: state 3 for every fragType and fragment
     * type 130, whatever orientation is saved.
     */
    public static class VrHoriFragment extends VRHoriFragment {
        @Override
        public int getStateForType(int fragType) {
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

    /**
     * Vertical fragment for type 12, always reporting state 0 and fragment type 64.
     */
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

    /**
     * Horizontal fragment for type 10 with any option except 2; its state is always 2 and its
     * fragment type 34.
     */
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
            return 2;
        }
    }

    /**
     * Horizontal fragment for type 2. It follows the HoriOrientedFragment rule but applies it to
     * fragType 2, so with nothing saved it yields 2, and with 2 saved it yields 3.
     */
    public static class GameHoriFragment extends GameRoomFragment {
        @Override
        public BaseKKRoom getRoom() {
            return mParent;
        }

        @Override
        public int getStateForType(int fragType) {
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
            // Shares nothing with the other classes here: 10 is reported only by this fragment.
            return 10;
        }
    }

    /**
     * Vertical fragment for type 10 with any option except 2. It reports the same state, 1, and
     * fragment type, 16, as AvVertFragment.
     */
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
            return 16;
        }
    }

    /**
     * Vertical fragment for type 11 and for type 10 with option 2.
     */
    public static class AvVertFragment extends BangVertRoomFragment {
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
            return 16;
        }
    }

    /**
     * Vertical fragment for type 1 and for every type the vertical factory does not list.
     */
    public static class LandscapeOrientationFragment extends MeshowRoomFragment {
        @Override
        public int getStateForType(int fragType) {
            // With nothing saved, fragType 1 maps to 1. With a saved value, it maps to 1 when that
            // value is 0 and to 0 otherwise, since getLastOrientationType(0, saved) can only set
            // the low bit.
            int lastOrientation = UserSettings.getInstance().getOrientation();
            if (lastOrientation < 0) {
                if (fragType == 1)
                    return 1;
            } else if (fragType == 1) {
                return getLastOrientationType(0, lastOrientation);
            }
            return super.getStateForType(fragType);
        }

        @Override
        public BaseKKRoom getRoom() {
            return mParent;
        }

        @Override
        public int getFragmentType() {
            return 4;
        }
    }

    /**
     * Vertical fragment for type 2. It applies the LandscapeOrientationFragment rule to fragType 2
     * and reports the same fragment type, 4.
     */
    public static class PortraitOrientationFragment extends RoomGameFragment {
        @Override
        public int getStateForType(int fragType) {
            int lastOrientation = UserSettings.getInstance().getOrientation();
            if (lastOrientation < 0) {
                if (fragType == 2)
                    return 1;
            } else if (fragType == 2) {
                return getLastOrientationType(0, lastOrientation);
            }
            return super.getStateForType(fragType);
        }

        @Override
        public BaseKKRoom getRoom() {
            return mParent;
        }

        @Override
        public int getFragmentType() {
            return 4;
        }
    }

}
