/*
 * Base class for the fragments that a room hosts, with room getters, share-popup handling and
 * forwarding of room-list and gift updates to an optional timer. A presenter is built when the
 * fragment is constructed. notifyViewCreated sets the view-created flag and then tells the
 * presenter; onActivityCreated clears the flag again. The room managers read that flag through
 * isViewCreated, and the visibility visitor turns logging on for this fragment only while it is
 * the shown one. Subclasses supply the room, a delegate, a type above zero and the onLayoutAdded
 * hook.
 */
package com.galmeto.kkcommon.room;

import com.galmeto.kkcommon.UserSettings;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.socket.MessageListener2;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.popup.ScreenshotPop;
import com.galmeto.kkcommon.popup.SharePopupWindow;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.timer.ConsumeTimer;
import com.galmeto.kkcommon.struct.ItemInfo;
import com.galmeto.kkcommon.struct.MarqueeMessage;
import com.galmeto.kkcommon.struct.RoomDetail;
import com.galmeto.kkcommon.struct.RoomState;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.util.ResourceUtils;

import java.util.List;

public abstract class RoomFragment extends Fragment implements
        RoomEventListener {
    private static final String TAG = RoomFragment.class.getSimpleName();
    /**
     * Set by calling the overridable createPresenter during construction, which runs before the
     * subclass's own fields are assigned, so an override must not rely on them.
     */
    public RoomCallback presenter = createPresenter();
    /**
     * Popup host for share windows; while it is null, onUrlGot does nothing, and
     * RoomFragmentRetryListener dismisses it.
     */
    public PopupManager player;
    /**
     * Optional target of the room-list and gift callbacks below; each of those calls is dropped
     * while it is null.
     */
    public ConsumeTimer roomCallback;
    /**
     * Turned on by FragmentVisibilityUpdater only for the shown fragment, so the hidden fragment
     * stays quiet in onRoomInfoInited.
     */
    public boolean logEnabled;


    /**
     * Stays false until notifyViewCreated runs, and read by isViewCreated, isPlayable and
     * FragmentResumeTracker.
     */
    private boolean viewCreated = false;

    public RoomCallback getPresenter(){
        return presenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clearing the flag here means that a recreated activity requires another
        // notifyViewCreated before this fragment counts as having a view.
        viewCreated = false;
    }


    public RoomCallback createPresenter(){
        return new RoomFragmentPresenter(this, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns 0 for every message type unless a subclass overrides it.
     */
    public int getStateForType(int messageType) {
        return 0;
    }

    public void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }

    public int getRoomId() {
        return getRoom().getRoomSource();
    }

    public long getRoomTime() {
        return getRoom().getRoomId();
    }

    public RoomDetail getRoomInfo() {
        return getRoom().getRoomInfo();
    }

    /**
     * Returns null here; the getters and onUrlGot below dereference the result, so they need a
     * subclass that returns the room.
     */
    public BaseKKRoom getRoom() {
        return null;
    }


    public String getResString(int id) {
        return ResourceUtils.getString2(id);
    }

    public String formatString(int pattern, Object... args) {
        return ResourceUtils.getFormattedString(pattern, args);
    }

    public void onRoomEvent(int secondaryType, int eventType) {
    }

    @Override
    public void onRoomInfoInited() {
        if (logEnabled)
            LogUtils2.info(TAG, TAG + "on room info inted get gift data");
        // The gift-version request goes out for GiftManager's selected index whether or not
        // logging is on; only the log line depends on logEnabled.
        getPresenter().sendMessage(MessageBuilder.giftVersionMessage(GiftManager.getInstance().getSelectedIndex()));
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    @Override
    public void onUrlGot(int secondary, String url) {
        // Nothing is shown without a popup host or before the room has its info.
        if (player == null) {
            return;
        }
        if (getRoom().getRoomInfo() == null) {
            return;
        }
        // a share popup that is already showing stays as it is
        if (player != null && player.isShowing()
                && player.getContent() instanceof SharePopupWindow) {
            return;
        }

        SharePopupWindow view;
        // A secondary value of 2 builds a ScreenshotPop that carries the url; any other value
        // builds a plain share window, and the url is not used.
        if (secondary == 2) {
            view = new ScreenshotPop(getRoom(), getRoom().getRoomInfo(),
                    4, url);
        } else {
            view = new SharePopupWindow(getRoom(),
                    getRoom().getRoomInfo(),
                    4);
        }

        // Cancel dismisses the popup host, and the extra listener calls onCloseAction, which does
        // nothing unless a subclass overrides it.
        view.setCancelListener(new RoomFragmentRetryListener(this));

        view.setExtraListener(new RoomFragmentCloseListener(this));

        player.setContent(view);

        // Stat info and the subclass's onLayoutAdded hook both run after the content is set and
        // before the popup appears at the bottom.
        player.setStatInfo(RemarkReporter.resolvePageId("2"), "21",
                getRoom());
        onLayoutAdded();
        player.showAtTop(Gravity.BOTTOM);
    }

    @Override
    public void onEventData(int eventType, Object eventData) {
    }

    public void notifyViewCreated() {
        LogUtils2.debug("roomlife", getClass().getSimpleName() + " tellParentViewCreated");
        // The flag is set before the presenter is told, so isViewCreated and isPlayable already
        // return true while the presenter's onViewCreated runs.
        viewCreated = true;
        this.getPresenter().onViewCreated();
    }

    /** The decode mode this fragment plays with (the user's setting unless a fragment differs). */
    public int getVideoDecodeMode() {
        return UserSettings.getInstance().getVideoDecodeMode();
    }

    /** The play mode this fragment plays with (the user's setting unless a fragment differs). */
    public int getModePlay() {
        return UserSettings.getInstance().getModePlay();
    }

    /** The room activity as a context. */
    public android.content.Context getRoomContext() {
        return getRoom();
    }

    public int getDisplayMode() {
        return getRoom().getDisplayMode();
    }

    /** The fragment can play once its view is there and the room is still open. */
    public boolean isPlayable() {
        // The null check comes before isFinishing, so a fragment without a room reports false
        // instead of failing.
        return isViewCreated() && getRoom() != null && !getRoom().isFinishing();
    }

    public boolean isViewCreated(){
        return viewCreated;
    }

    protected void onCloseAction() {
    }

    @Override
    public RelativeLayout.LayoutParams addLayoutRule(RelativeLayout.LayoutParams lp) {
        // Changes the caller's params object and returns the same object.
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return lp;
    }

    public void onLayoutChanged(boolean toLandscape) {
    }

    public void onStatusBarChanged(boolean toLandscape) {
    }

    /**
     * Like the three methods below, forwards to roomCallback and does nothing while it is null.
     */
    public void onRoomListChanged(
            List<ItemInfo> rooms, int index, final int type) {
        if (roomCallback != null) {
            roomCallback.setItems(rooms, index, type);
        }
    }

    public void onRoomItemChanged(int index) {
        if (roomCallback != null) {
            roomCallback.setState(index);
        }
    }

    public void onGiftChanged(RoomState roomState) {
        if (roomCallback != null) {
            roomCallback.setCurrentItem(roomState);
        }
    }

    public void onGiftOrderChanged(MarqueeMessage message, int redEnvelopeWidth) {
        if (roomCallback != null) {
            roomCallback.sendEvent(message, redEnvelopeWidth);
        }
    }

    /**
     * RoomFragmentManager.addFragment stores this result among its delegates under the same slot
     * key as the fragment.
     */
    public abstract MessageListener2 getFragmentDelegate();

    public abstract void onLayoutAdded();

    /**
     * Must be above zero, or addFragment throws; type & 2 is the slot key, so types 2 and 3 share
     * slot 2, and type 1 goes to slot 0.
     */
    public abstract int getFragmentType();

}
