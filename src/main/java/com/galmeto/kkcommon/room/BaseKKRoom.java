/*
 * Runs a live room screen. It reads the room id, source and screen type from intent extras, builds
 * the room fragments, starts video through PlayManager and keeps a SocketManager for the room.
 * onCreate reads the extras, registers for call-state callbacks, builds the fragments and then
 * sets up the player; onNewIntent reads the extras again and uses the returned change bits to
 * decide whether to rebuild. Task results and call-state events arrive in onResult, which acts on
 * each result's extra code. The shared FragmentTransaction field is opened by beginTransaction2
 * and committed by commitTransaction, one transaction at a time.
 */
package com.galmeto.kkcommon.room;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.RoomTypes;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.activity.BaseFragmentActivity;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.config.ConfigManager2;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.ResultHolder;
import com.galmeto.kkcommon.socket.MessageListener2;
import com.galmeto.kkcommon.socket.MessageListenerAdapter;
import com.galmeto.kkcommon.socket.SocketEventDispatcher;
import com.galmeto.kkcommon.socket.SocketManager;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.http.task.request.ShareLinkTask;
import com.galmeto.kkcommon.play.PlayManager;
import com.galmeto.kkcommon.play.PlaySurface;
import com.galmeto.kkcommon.play.ScreenType;
import com.galmeto.kkcommon.room.audio.AudioFocusManager;
import com.galmeto.kkcommon.room.gift.GiftPlayerManager;
import com.galmeto.kkcommon.struct.RoomDetail;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.ConfigReader;
import com.galmeto.kkcommon.util.EnterFromManager;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;

import java.io.File;

/**
 * Acts as the TaskCallback both for its own tasks and for call-state events, all of which are
 * handled in onResult.
 */
public abstract class BaseKKRoom extends BaseFragmentActivity implements TaskCallback<BaseParser>
{
    private static final String TAG;
    /**
     * elapsedTime and sessionId are reset to zero on each entry (onCreate, onNewIntent), and
     * reportRoomStat reports only when both are set.
     */
    protected long elapsedTime;
    protected long sessionId;
    protected SocketManager socketManager;
    FragmentTransaction fragmentTransaction;
    long roomId;
    RoomEventListener roomDelegate;
    /**
     * These are set, if at all, during ConfigReader.filterStreams in readIntentExtras; a non-null
     * value replaces the room source or screen type from the bundle.
     */
    Integer roomSourceOverride;
    Integer screenTypeOverride;
    /**
     * Type of the fragment on screen; it stays -1 until a fragment with the show bit is added or
     * selectFragment runs.
     */
    int currentFragmentId;
    boolean isLoading;
    long lastEnterTime;
    /**
     * Kept until releaseCallback finds the room loaded; it is then released once and cleared.
     */
    Releasable pendingReleasable;
    private View rootView;
    int roomSource;
    protected int screenType;
    boolean socketConnected;
    boolean initialized;
    /**
     * Set by the -65503 result and consumed by the next onResume, which forces a reload.
     */
    private boolean pendingVideoResume;
    boolean switchingRoom;
    boolean fromNotification;
    boolean fromRoomList;
    /**
     * True from goFinish or closeRoom until the next onResume; while it is set, onPause skips the
     * chat-room hangup.
     */
    private boolean finishing;
    private PlaySurface playSurface;
    boolean statusBarVisible;
    boolean statusBarHidden;
    private RoomDetail roomInfo;
    private String enterFrom;
    private int fromType;
    /**
     * Handle returned by the call-state registration in onCreate; onDestroy unregisters with it.
     */
    private String callStateKey;

    /**
     * Reacts to a socket error by pausing PlayManager playback and clearing its video source.
     */
    public static class SocketErrorListener extends MessageListenerAdapter
    {
        public SocketErrorListener(MessageListener2 messageListener2)
        {
            super(messageListener2);
        }

        @Override
        public void onSocketError(Exception e)
        {
            PlayManager.getInstance().pausePlayback();
            PlayManager.getInstance().setVideoSource((String)null);
        }
    }

    /**
     * Downloads one image into the picture directory in the background, skipping the download when
     * a file with the computed name already exists.
     */
    private static class ImageDownloadTask extends AsyncTask
    {
        @Override
        protected Object doInBackground(Object[] params) {
            return downloadImage((String[])params);
        }

        protected Void downloadImage(String... urlArray)
        {
            String url = urlArray[0];
            // The file name is the URL's hashCode. Example: a URL whose hashCode is 12345 maps to
            // pictureDir + "12345", and a negative hash keeps its minus sign in the name.
            String imgPath = AppStorage.pictureDir + url.hashCode();
            File file = new File(imgPath);
            LogUtils2.info(TAG, "DownLoadurl =" + url);
            LogUtils2.info(TAG, "imgPath =" + imgPath);
            if (!file.exists())
            {
                int s = CommonUtils.downloadFile(url, imgPath);
                // A nonzero status from downloadFile is only logged; the task returns null either
                // way.
                if (s != 0)
                {
                    LogUtils2.error(TAG, "download failed:" + s);
                }
            }
            return null;
        }
    }

    /**
     * Work deferred until the room has loaded; releaseCallback runs it.
     */
    interface Releasable
    {
        void release();
    }

    /**
     * Builds the main fragment for the given room source and screen type; when this returns null,
     * initFragments removes any fragment registered as type 2.
     */
    public abstract RoomFragment createFragment(int i, int j);

    /**
     * Second fragment for the same source and screen type; null adds nothing.
     */
    public abstract RoomFragment createAltFragment(int i, int j);

    /**
     * Its value is used as the container view id that showFragment adds fragments into.
     */
    public abstract int getOrientationMode();

    /**
     * View id of the PlaySurface that setupPlayer looks up.
     */
    public abstract int getPlaySurfaceId();

    /**
     * View id of the root view whose background setRootBackground sets.
     */
    protected abstract int getRootViewId();

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // 使用 intent 的 extras 代替 outState 保存状态
        Bundle extras = getIntent().getExtras();
        // super writes its state into the intent's extras bundle, or into a fresh bundle that is
        // then dropped when the intent has no extras; outState itself is left untouched here.
        super.onSaveInstanceState(extras != null ? extras : new Bundle());
    }

    protected void onCreate(Bundle bundle)
    {
        LogUtils2.debug("roomlife", "BaseKKRoom roomlife onCreate() this = " + this);
        LogUtils2.info("RoomDebug", "id=====>  " + getTaskId());
        // Restored state is read before super.onCreate; the intent extras are read again below and
        // replace any values they contain.
        if (bundle != null) {
            readIntentExtras(bundle);
        }
        super.onCreate(bundle);
        installUiVisibilityListener();
        CallbackRegistry registry = CallbackRegistry.getInstance();
        // The tag matches the key CallStateListener delivers its CallStateEvent under; the
        // returned key is kept for onDestroy.
        callStateKey = registry.registerTagged(this, "BaseKKRoom");
        // Created before the player setup, because adjustSurfaceLayout applies layout rules only
        // when roomDelegate exists.
        roomDelegate = new RoomFragmentDelegate(this);
        readIntentExtras(getIntent().getExtras());
        ConfigManager2.getInstance().setType(getRoomSource());
        sessionId = 0L;
        elapsedTime = 0L;
        lastEnterTime = System.currentTimeMillis();
        initSocketManager();
        rootView = findViewById(getRootViewId());
        initFragments();
        // Runs after initFragments so that the fragment for the room type is registered and can
        // supply decode and play modes.
        setupPlayer(currentFragmentId);
        // Asks PlayManager for the room only after the player has been started above.
        notifyFragmentInited();
    }

    /**
     * Lets a StatusBarVisibilityListener follow system UI visibility changes of the decor view.
     */
    private void installUiVisibilityListener() {
        Window window = getWindow();
        View rootView = window.getDecorView();
        rootView.setOnSystemUiVisibilityChangeListener(
                new StatusBarVisibilityListener(this));
    }

    /**
     * Marks the room initialized, adds the main and second fragments, then makes currentFragmentId
     * the visible one. onNewIntent runs this again when the room is rebuilt.
     */
    private void initFragments()
    {
        initialized = true;
        RoomFragment fragment = createFragment(getRoomSource(), screenType);
        if (fragment != null)
        {
            showFragment(fragment);
        }else{
            // With no main fragment, any fragment registered as type 2 is removed.
            removeFragment(RoomFragmentManager.getInstance().getFragment(2));
        }
        RoomFragment fragment1 = createAltFragment(getRoomSource(), screenType);
        if (fragment1 != null)
        {
            showFragment(fragment1);
        }
        // currentFragmentId is the last added fragment whose state had the show bit, or its
        // previous value if none had it.
        selectFragment(currentFragmentId);
    }

    /**
     * Adds a fragment in its own committed transaction, first removing any registered fragment of
     * the same type so that each type is held once.
     */
    private void showFragment(RoomFragment fragment)
    {
        if (RoomFragmentManager.getInstance().hasFragment(fragment.getFragmentType()))
        {
            removeFragment(fragment);
        }
        beginTransaction2();
        fragmentTransaction.add(getOrientationMode(), fragment);
        commitTransaction();
        LogUtils2.debug("RoomDebug", "fragment count =" + RoomFragmentManager.getInstance().size());
        RoomFragmentManager.getInstance().addFragment(fragment);
        // Bit 0 of the state means show now, and the rest being 1 means landscape. Example: 3
        // gives show in landscape, 1 gives show in portrait, and 2 changes neither the orientation
        // nor the current type.
        int state = fragment.getStateForType(getRoomSource());
        if (hasShowFlag(state))
        {
            if (hasLandscapeFlag(state)){
                setLandscape();
            }else{
                setPortrait();
            }
            currentFragmentId = fragment.getFragmentType();
            RoomFragmentManager.getInstance().setCurrentType(currentFragmentId);
        }
    }

    /**
     * Removes the instance registered for the argument's type, which may be a different object
     * than the argument, then drops it from the registry; null is ignored.
     */
    private void removeFragment(RoomFragment fragment)
    {
        if (fragment != null)
        {
            beginTransaction2();
            fragmentTransaction.remove(RoomFragmentManager.getInstance().getFragment(fragment.getFragmentType()));
            commitTransaction();
            RoomFragmentManager.getInstance().removeFragment(fragment.getFragmentType());
        }
    }

    protected void onResume()
    {
        LogUtils2.info("RoomDebug", "=====>roomlife onresume()");
        super.onResume();
        AudioFocusManager.getInstance().requestFocus();
        // Clearing finishing lets a later onPause hang up again.
        finishing = false;
        KKCommonApplication.getInstance().setSuspended(false);
        // A true fromNotification (bit 0 of onNewIntent's readIntentExtras result) blocks the
        // resume, since that path calls play itself. In chat room mode the player must also be
        // hung up for the resume to run.
        if (AppSettings.chatRoomMode)
        {
            KKCommonApplication.getInstance().setLoggedIn(Boolean.valueOf(true));
            KKCommonApplication.getInstance().pushPageName(getClass().getSimpleName());
            if (PlayManager.getInstance().isHangingUp() && !fromNotification)
            {
                LogUtils2.debug("", "330=== onresume videomanager resume");
                PlayManager.getInstance().resumeHangup();
            }
        } else if (!fromNotification){
            LogUtils2.debug("", "330=== onresume videomanager resume");
            PlayManager.getInstance().resumeHangup();
        }
        if (socketManager != null)
        {
            socketManager.closeIfConnected();
        }
        // A -65503 result received earlier forces one reload here, and the flag is cleared so the
        // reload happens once.
        if (pendingVideoResume)
        {
            PlayManager.getInstance().reloadForced();
            pendingVideoResume = false;
        }
    }

    protected void onPause()
    {
        super.onPause();
        LogUtils2.info("RoomDebug", "=====>roomlife  onPause() is finish btn click" + finishing);
        // In chat room mode, the room details are posted and the player hung up unless the room is
        // finishing or no room id is set; outside chat room mode the player always hangs up.
        if (AppSettings.chatRoomMode)
        {
            if (!finishing && roomId != 0L)
            {
                postRoomInfoEvent();
                PlayManager.getInstance().hangup(getRoomId());
            }
        } else {
            PlayManager.getInstance().hangup(getRoomId());
        }
    }

    /**
     * Tells the delegate a socket URL request is starting, then submits ShareLinkTask under
     * "BaseKKRoom", the same key that cancelFirst uses in goFinish, closeRoom and onDestroy.
     */
    private void requestSocket()
    {
        roomDelegate.onSocketUrlStart();
        LogUtils2.debug("BaseKKRoom", "==========1202 start requestSocket");
        TaskManager.getInstance().submitWithKey(new ShareLinkTask(roomId, new SocketUrlCallback(this), this), "BaseKKRoom");
    }

    private void notifyFragmentInited()
    {
        LogUtils2.debug("roomlife", "BaseKKRoom onFragmentInited()");
        PlayManager.getInstance().requestRoom(roomId, roomSource);
    }

    /**
     * Reports the room open only when elapsedTime is positive and sessionId is nonzero; onResult
     * sets sessionId to -1 just before calling, so there it depends on elapsedTime alone.
     */
    final void reportRoomStat()
    {
        if (elapsedTime > 0L && sessionId != 0L)
        {
            RemarkReporter.insertRoomOpenRemark(this, AppStorage.startTime, sessionId, elapsedTime, fromType);
        }
    }

    /**
     * Builds the manager once, with its event dispatcher, load-complete listener and message
     * filter; later calls keep the existing one.
     */
    private void initSocketManager()
    {
        if (socketManager == null)
        {
            socketManager = new SocketManager(this);
            socketManager.setListener(new SocketEventDispatcher()).setConnectListener(new RoomLoadCompleteListener(this))
                    .setInterceptor(new RoomMessageFilter());
        }
    }

    /**
     * Tests bit 0: 1, 3 and 5 give true; 0, 2 and 4 give false.
     */
    private boolean hasShowFlag(int i)
    {
        return (i & 1) == 1;
    }

    /**
     * True only when the value shifted right by one equals 1, so only 2 and 3 count; 6 and 7 shift
     * to 3 and are treated as portrait.
     */
    private boolean hasLandscapeFlag(int i)
    {
        return i >> 1 == 1;
    }

    /**
     * Starts playback on the surface with the decode and play modes from UserSettings. When a
     * fragment is registered for the room type derived from roomSource, that fragment's modes are
     * used instead. Then it sets the screen type and the player listener.
     */
    private void setupPlayer(int i)
    {
        playSurface = (PlaySurface)findViewById(getPlaySurfaceId());
        adjustSurfaceLayout();
        int decodeMode = UserSettings.getInstance().getVideoDecodeMode();
        int modePlay = UserSettings.getInstance().getModePlay();
        int roomType = RoomTypes.RoomTypeUtil.computeRoomType(roomSource);
        RoomFragment fragment = RoomFragmentManager.getInstance().getFragment(roomType);
        if (fragment != null)
        {
            decodeMode = fragment.getVideoDecodeMode();
            modePlay = fragment.getModePlay();
        }
        PlayManager.getInstance().startPlay(playSurface, decodeMode, modePlay, roomId, roomSource, screenType);
        startPlayback();
        setPlayerListener();
    }

    /**
     * Lets roomDelegate rewrite the surface's layout params; a null answer keeps the current ones.
     */
    protected void adjustSurfaceLayout()
    {
        synchronized (playSurface) {
            if (playSurface != null && roomDelegate != null)
            {
                RelativeLayout.LayoutParams layoutParams = roomDelegate.addLayoutRule((RelativeLayout.LayoutParams)playSurface.getLayoutParams());
                if (layoutParams != null)
                {
                    playSurface.setLayoutParams(layoutParams);
                }
            }
        }
    }

    protected void setPlayerListener(){
        PlayManager.getInstance().setListener(new RoomPlayerListener(this));
    }

    /**
     * commitAllowingStateLoss lets the commit go through after the activity state has been saved,
     * instead of throwing.
     */
    private void commitTransaction()
    {
        LogUtils2.debug("RoomDebug", "transaction commit soon!");
        fragmentTransaction.commitAllowingStateLoss();
    }

    protected void onResumeFragments()
    {
        super.onResumeFragments();
    }

    /**
     * Makes type i current and records it as the app type. When playSurface has been found, it
     * expects a fragment registered for i, because that fragment's layout rule is applied to the
     * surface.
     */
    public void selectFragment(int i)
    {
        beginTransaction2();
        currentFragmentId = i;
        RoomFragmentManager.getInstance().setCurrentType(i);
        if (playSurface != null)
        {
            RoomFragment fragment = RoomFragmentManager.getInstance().getFragment(i);
            RelativeLayout.LayoutParams layoutParams = fragment.addLayoutRule((RelativeLayout.LayoutParams)playSurface.getLayoutParams());
            if (layoutParams != null)
            {
                playSurface.setLayoutParams(layoutParams);
            }
        }
        KKCommonApplication.getInstance().setAppType(currentFragmentId);
        FragmentResumeTracker tracker = new FragmentResumeTracker(this);
        RoomFragmentManager.getInstance().visitFragments(tracker);
        // the selected fragment is shown (and told so), the other hidden, in this transaction
        RoomFragmentManager.getInstance().visitFragments(new FragmentVisibilityUpdater(this));
        commitTransaction();
    }

    /**
     * Replaces the shared transaction, so each caller must commit with commitTransaction before
     * the next begin; otherwise the queued changes are dropped.
     */
    private FragmentTransaction beginTransaction2()
    {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        return fragmentTransaction;
    }

    /**
     * Stores 0 as the orientation setting before switching; switchRoomType does the same with 2.
     */
    public void switchRoomSource(int i)
    {
        UserSettings.getInstance().setOrientation(0);
        applyRoomSource(i);
    }

    /**
     * The argument is used as a fragment type to select; the screen type is picked afterwards.
     */
    private void applyRoomSource(int i)
    {
        selectFragment(i);
        setPlayMode();
    }

    /**
     * Uses ScreenType.chooseType on three inputs: whether bit two of currentFragmentId is set, the
     * room source and the screen type. startPlayback passes the same inputs to detectType.
     */
    protected void setPlayMode()
    {
        boolean isTwoBit = RoomTypes.RoomTypeUtil.isBitTwoSet(currentFragmentId);
        PlayManager.getInstance().setScreenType(ScreenType.chooseType(isTwoBit, roomSource, this.screenType));
    }

    protected void startPlayback()
    {
        boolean isBitTwoSet = RoomTypes.RoomTypeUtil.isBitTwoSet(currentFragmentId);
        PlayManager.getInstance().setScreenType(ScreenType.detectType(isBitTwoSet, roomSource, this.screenType));
    }

    public void switchRoomType(int roomType)
    {
        UserSettings.getInstance().setOrientation(2);
        applyRoomSource(roomType);
    }

    @TargetApi(16)
    public void setRootBackground(Drawable drawable)
    {
        LogUtils2.verbose(TAG, "setBackground " + drawable + " , mRootView = " + rootView);
        if (rootView != null)
        {
            // Before Jelly Bean (API 16) only setBackgroundDrawable is available; @TargetApi lets
            // setBackground compile for the newer branch.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {
                rootView.setBackgroundDrawable(drawable);
            } else {
                rootView.setBackground(drawable);
            }
        }
    }

    public int getRoomSource()
    {
        return roomSource;
    }

    public void setRoomSource(int i)
    {
        roomSource = i;
    }

    public long getRoomId()
    {
        return roomId;
    }

    public void setRoomId(long l)
    {
        roomId = l;
    }

    protected void onNewIntent(Intent intent)
    {
        LogUtils2.info("RoomDebug", "=====>roomlife onNewIntent()");
        // In chat room mode, leaving the current room is announced before the new extras replace
        // its state.
        if (AppSettings.chatRoomMode){
            postLeaveEvent();
        }
        switchingRoom = false;
        fromNotification = false;
        if (intent.getExtras() != null)
        {
            // Saved so that a source change on the same room can be undone below.
            int tempSource = getRoomSource();
            super.onNewIntent(intent);
            setIntent(intent);
            int i = readIntentExtras(intent.getExtras());
            // initialized is set only when the player is not hung up; otherwise it keeps its
            // value.
            if (!PlayManager.getInstance().isHangingUp())
            {
                initialized = true;
            }
            // The result bits are 1 for a new room id, 2 for a changed source and 4 for a changed
            // screen type. Example: a different room with a new source gives 3, so
            // fromNotification and switchingRoom are both true.
            fromNotification = hasShowFlag(i);
            switchingRoom = (i & 2) == 2;
            fromRoomList = (i & 4) == 4;
            // Any change marks the socket as not connected.
            if (fromNotification || switchingRoom || fromRoomList)
            {
                socketConnected = false;
            }
            if (fromNotification)
            {
                PlayManager.getInstance().resetPlayer();
            }
            // A source change on the same room is reverted to the source saved above.
            if (switchingRoom && !fromNotification)
            {
                setRoomSource(tempSource);
            }
            sessionId = 0L;
            elapsedTime = 0L;
            lastEnterTime = System.currentTimeMillis();
            // From here on, switchingRoom means rebuild: either a new room with a new source, or
            // source 10 with a changed screen type. Example: 3 rebuilds, 2 only sets the play
            // mode, and 4 with source 10 rebuilds.
            switchingRoom = fromNotification && switchingRoom;
            boolean flag = roomSource == 10 && fromRoomList;
            switchingRoom = flag || switchingRoom;
            if (switchingRoom)
            {
                // On the rebuild path, the config type follows the new source, the socket is
                // released, the fragments are built again, and the surface is laid out before the
                // screen type is set.
                ConfigManager2.getInstance().setType(getRoomSource());
                if (socketManager != null)
                {
                    socketManager.release();
                }
                initFragments();
                adjustSurfaceLayout();
                startPlayback();
            } else {
                setPlayMode();
            }
            // A new room releases the socket, restarts playback and asks PlayManager for the room,
            // as onCreate does.
            if (fromNotification)
            {
                PlayManager.getInstance().play(getRoomId(), getRoomSource(), screenType);
                setPlayerListener();
                if (socketManager != null)
                {
                    socketManager.release();
                }
                notifyFragmentInited();
            }
            // The delegate sees the intent only when the fragments were not rebuilt.
            if (!switchingRoom)
            {
                roomDelegate.onIntent(intent);
            }
        }
    }

    protected void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        roomDelegate.onActivityResult(i, j, intent);
    }

    /**
     * Applies the room id, source and screen type from the bundle and returns a change mask. Bit 0
     * (1) is set unless the bundle names the current room id, bit 1 (2) when the source changes or
     * is -1, and bit 2 (4) when the screen type changes. Missing keys keep the current source and
     * screen type; a null bundle uses id -1, source 0 and screen type 0.
     */
    protected int readIntentExtras(Bundle bundle)
    {
        int ret = 1;

        Long roomId = -1L;
        int roomSource = 0;
        int screenType = 0;
        if (bundle != null){
            roomId = bundle.getLong("roomId", -1L);
            roomSource = bundle.getInt("roomSource", getRoomSource());
            screenType = bundle.getInt("screenType", this.screenType);
            setEnterFrom(bundle.getString("enterFrom"));
            setFromType(bundle.getInt("fromType", 0));
            // The third-party flag can only turn chat room mode off; false leaves the setting
            // unchanged.
            boolean isThirdParty = bundle.getBoolean("com.galmeto.meshow.room.isThirdParty", false);
            if (isThirdParty)
            {
                AppSettings.setChatRoomMode(Boolean.valueOf(!isThirdParty));
            }
        }
        // Cleared before filterStreams, so a non-null override checked afterwards was set during
        // this call.
        roomSourceOverride = null;
        screenTypeOverride = null;
        ConfigReader.getInstance().filterStreams(roomId, screenType, new RoomDimensionListener(this));
        if (roomSourceOverride != null)
        {
            roomSource = roomSourceOverride;
        }
        if (screenTypeOverride != null)
        {
            screenType = screenTypeOverride;
        }
        // Example: a current id of 42 with bundle id 42 clears bit 0; bundle id 7, or a missing id
        // (-1), stores the id and keeps bit 0.
        if (roomId != -1L && roomId == this.roomId)
        {
            ret = 0;
        }else{
            setRoomId(roomId);
        }
        // -1 counts as a change even when the current source is already -1, as it is after
        // goFinish in chat room mode.
        if (roomSource == -1 || roomSource != getRoomSource())
        {
            ret |= 2;
            setRoomSource(roomSource);
        }
        if (screenType != this.screenType)
        {
            ret |= 4;
            this.screenType = screenType;
        }
        return ret;
    }

    /**
     * Cancels the room's tasks and drops the call-state registration before the fragments, player
     * and socket are released. The activity is then torn down before the gift player and config
     * are cleared.
     */
    protected void onDestroy()
    {
        LogUtils2.info("RoomDebug", "=====>roomlife onDestroy(),this = " + this);
        TaskManager.getInstance().cancelFirst("BaseKKRoom");
        if (callStateKey != null)
        {
            CallbackRegistry.getInstance().unregister(callStateKey);
        }
        RoomFragmentManager.getInstance().release();
        PlayManager.getInstance().stop();
        if (socketManager != null)
        {
            socketManager.release();
        }
        super.onDestroy();
        GiftPlayerManager.getInstance().destroy();
        ConfigManager2.getInstance().clear();
        KKCommonApplication.getInstance().setSuspended(false);
    }

    /**
     * Tries three handlers in order: the delegate's onToggle(true); in chat room mode while
     * playing, a back report followed by goBack; then the delegate's onToggle(false). If none
     * takes the key, or any of them throws, the report is made and goFinish runs.
     */
    public void onBackPressed()
    {						
        LogUtils2.info("RoomDebug", "=====> onBackPressed()");
        try {
            if (roomDelegate != null && roomDelegate.onToggle(true))
            {
                return;
            }
            if (AppSettings.chatRoomMode && PlayManager.getInstance().isPlaying())
            {
                RemarkReporter.insert2RoomRemark(this, "2", "97", AppStorage.startTime, null, null);
                goBack();
                return;
            }
            if (roomDelegate != null && roomDelegate.onToggle(false))
            {
                return;
            }
        } catch (Exception e) {
            // 异常不做处理
        }
        RemarkReporter.insert2RoomRemark(this, "2", "97", AppStorage.startTime, null, null);
        goFinish();
    }

    /**
     * Sets finishing first so the onPause that follows skips its chat-room hangup. In chat room
     * mode the activity is not finished: the ids become -1, the room details are dropped, the
     * player stops, the socket is paused and released, and the task moves to the back. Otherwise
     * finish() runs.
     */
    public void goFinish()
    {
        LogUtils2.info("RoomDebug", "=====> goFinish");
        finishing = true;
        TaskManager.getInstance().cancelFirst("BaseKKRoom");
        if (AppSettings.chatRoomMode)
        {
            KKCommonApplication.getInstance().setLoggedIn(Boolean.valueOf(false));
            KKCommonApplication.getInstance().removePageName(getClass().getSimpleName());
            roomId = -1;
            roomSource = -1;
            screenType = -1;
            roomInfo = null;
            PlayManager.getInstance().stop();
            socketManager.pause();
            socketManager.release();
            moveTaskToBack(true);
            postLeaveEvent();
        } else {
            finish();
        }
    }

    /**
     * Leaves the room: the same as finishing it from the back key.
     */
    public void exitRoom()
    {
        goFinish();
    }

    /**
     * Sends a frame on the room socket when one is open.
     */
    public void sendSocketMessage(String message)
    {
        if (socketManager != null)
        {
            socketManager.send(message);
        }
    }

    /** The current display mode of the room view (expanded or collapsed, by room kind). */
    int displayMode;

    public int getDisplayMode()
    {
        return displayMode;
    }

    /** Expands the video to the whole screen. */
    public void expandView()
    {
        enableFullscreen();
    }

    public void collapseView()
    {
        disableFullscreen();
    }

    /**
     * expandTo and collapseTo both store the mode and re-run the delegate's layout rule; they
     * differ only in name.
     */
    public void expandTo(int mode)
    {
        displayMode = mode;
        adjustSurfaceLayout();
    }

    public void collapseTo(int mode)
    {
        displayMode = mode;
        adjustSurfaceLayout();
    }

    public PlaySurface getPlayerView()
    {
        return playSurface;
    }

    public void startPlayer()
    {
        PlayManager.getInstance().restartAsync();
    }

    public void resumePlayer()
    {
        PlayManager.getInstance().resumeHangup();
    }

    public void stopPlayer()
    {
        PlayManager.getInstance().stop();
    }

    public boolean isPlayerReady()
    {
        return PlayManager.getInstance().isPlayerReady();
    }

    /** Sets the media volume (0..100) of the stream. */
    public void setVolume(int volume)
    {
        android.media.AudioManager am = (android.media.AudioManager) getSystemService(AUDIO_SERVICE);
        if (am != null)
        {
            // Scales the percentage to the stream range with integer division, so a maximum of 15
            // and a volume of 50 give 7; flags 0 means no volume panel is shown.
            int max = am.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
            am.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, max * volume / 100, 0);
        }
    }

    public void showMessage(String text)
    {
        CommonUtils.showShortToast(this, text);
    }

    public void refreshLayout()
    {
        adjustSurfaceLayout();
    }

    public void setBackground(Drawable drawable)
    {
        setRootBackground(drawable);
    }

    /** The room's details; the room owner's profile is the same record. */
    public RoomDetail getRoomDetail()
    {
        return getRoomInfo();
    }

    public RoomDetail getRoomOwner()
    {
        return getRoomInfo();
    }

    /** The profile a share of this room is made from: the room's details. */
    public RoomDetail getShareParent()
    {
        return getRoomInfo();
    }

    /** The user id of the room owner (the room id until the details are loaded). */
    public long getRoomUserId()
    {
        RoomDetail info = getRoomInfo();
        // Example: details with user id 900 give 900, while no details, or a user id of 0 or less,
        // give roomId.
        return info != null && info.getUserId() > 0 ? info.getUserId() : roomId;
    }

    public int getSurfaceViewId()
    {
        return getPlaySurfaceId();
    }

    public void hideSystemUi()
    {
        hideStatusBar();
    }

    public void setUiHide(boolean hide)
    {
        if (hide)
        {
            hideStatusBar();
        }
        else
        {
            showStatusBar();
        }
    }

    /** A tap on the video toggles full screen. */
    public void onSingleTapUp()
    {
        toggleFullScreen();
    }

    /** The voice guide has been shown; it is not shown again. */
    public void onGuideFinish()
    {
        UserSettings.getInstance().setVoiceGuideDone(true);
    }

    /** Reloads the stream. */
    public void refresh()
    {
        PlayManager.getInstance().reloadForced();
    }

    /**
     * Marks finishing and cancels the room's tasks without finishing or moving the task; in chat
     * room mode it also stops the player and releases the socket.
     */
    public void closeRoom()
    {
        LogUtils2.info("RoomClose", "=====> closeRoom");
        finishing = true;
        TaskManager.getInstance().cancelFirst("BaseKKRoom");
        if (AppSettings.chatRoomMode)
        {
            PlayManager.getInstance().stop();
            socketManager.pause();
            socketManager.release();
        }
    }

    /**
     * Message 2020 with arg 0 and no room details; postRoomInfoEvent uses the same code with 1 and
     * the details.
     */
    protected void postLeaveEvent()
    {
        // 创建一个发送消息任务。执行post..
        MessageCenter.getInstance().postMessage(new AppMessage(2020, 0, 0, null, null, null));
    }

    /**
     * In chat room mode, the socket and player are torn down only when the socket is not marked
     * connected. Either way the page name is dropped and the task goes to the back with the room's
     * exit animation. Outside chat room mode the activity finishes.
     */
    public void goBack()
    {
        LogUtils2.info("RoomDebug", "=====> goabck");
        if (AppSettings.chatRoomMode)
        {
            LogUtils2.info("RoomDebug", "=====> goabck mSocketConnected=" + socketConnected);
            if (socketManager != null && !socketConnected)
            {
                socketManager.pause();
                socketManager.release();
                PlayManager.getInstance().stop();
            }
            KKCommonApplication.getInstance().setLoggedIn(Boolean.valueOf(false));
            KKCommonApplication.getInstance().removePageName(getClass().getSimpleName());
            moveTaskToBack(true);
            overridePendingTransition(R.anim.kk_main_in, R.anim.kk_chat_room_out);
        } else {
            finish();
        }
    }

    /**
     * Posts only after room details have arrived through the -65533 result.
     */
    protected void postRoomInfoEvent()
    {
        if (roomInfo != null)
        {
            MessageCenter.getInstance().postMessage(new AppMessage(2020, 0, 1, null, null, roomInfo));
        }
    }

    /**
     * Marks the app suspended before finishing; onResume and onDestroy clear the mark again.
     */
    public void finish()
    {
        KKCommonApplication.getInstance().setSuspended(true);
        super.finish();
    }

    /**
     * Sets the 0x400 (1024) window flag through the attributes; disableFullscreen, setLandscape
     * and setPortrait use the same value.
     */
    public void enableFullscreen()
    {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.flags |= 0x400;
        getWindow().setAttributes(layoutParams);
    }

    public void disableFullscreen()
    {
        getWindow().clearFlags(1024);
    }

    /**
     * Shows the status bar when statusBarVisible is false and hides it otherwise. Returns true
     * only if the field is still false afterwards; on SDK 16 and later the show branch sets it to
     * true, so that branch returns false there.
     */
    public boolean toggleFullScreen()
    {
        boolean flag = false;
        if (!statusBarVisible)
        {
            showStatusBar();
        } else {
            hideStatusBar();
        }
        if (!statusBarVisible)
        {
            flag = true;
        }
        return flag;
    }

    /**
     * On SDK 16 and later, marks statusBarVisible and calls CommonUtils.hideNavigationBar; below
     * that it does nothing.
     */
    public void showStatusBar()
    {
        if (CommonUtils.getSdkVersion() >= 16)
        {
            statusBarVisible = true;
            CommonUtils.hideNavigationBar(this);
        }
    }

    /**
     * On SDK 16 and later, clears statusBarHidden and enters full screen, adding the translucent
     * status and navigation flags from SDK 19 on.
     */
    public void hideStatusBar()
    {
        if (CommonUtils.getSdkVersion() >= 16)
        {
            statusBarHidden = false;
            CommonUtils.enterFullscreen(this);
            if (Build.VERSION.SDK_INT >= 19)
            {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    /**
     * Leaves full screen through exitFullscreen and, from SDK 19, clears two window flags; nothing
     * happens below SDK 16.
     */
    public void clearTranslucentFlags()
    {
        if (CommonUtils.getSdkVersion() >= 16)
        {
            CommonUtils.exitFullscreen(this);
            if (Build.VERSION.SDK_INT >= 19)
            {
                getWindow().clearFlags(67108864);
                getWindow().clearFlags(134217728);
            }
        }
    }

    /**
     * Sets the 1024 flag directly only below API 16, where showStatusBar would do nothing.
     */
    public void setLandscape()
    {
        setRequestedOrientation(0);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            getWindow().setFlags(1024, 1024);
        } else {
            showStatusBar();
        }
    }

    /**
     * Clears both the 1024 flag and, through clearTranslucentFlags, the flags hideStatusBar added.
     */
    public void setPortrait()
    {
        setRequestedOrientation(1);
        getWindow().clearFlags(1024);
        clearTranslucentFlags();
    }

    /**
     * When a manager exists, closes a connected socket; otherwise it requests a fresh socket URL
     * through requestSocket.
     */
    public void toggleSocket()
    {
        if (socketManager != null)
        {
            if (socketManager.isConnected())
            {
                socketManager.close(false);
            } else {
                requestSocket();
            }
        }
    }

    /**
     * Sends s as a socket frame only when it is non-empty and a manager exists.
     */
    public void setRoomTitle(String s)
    {
        if (socketManager != null && !TextUtils.isEmpty(s))
        {
            socketManager.send(s);
        }
    }

    public boolean isPlaying()
    {
        return PlayManager.getInstance().isPlaying();
    }

    public void setPlayerMode(int mode)
    {
        PlayManager.getInstance().setPlayerVisibility(mode);
    }

    /**
     * Only ResultHolder results are handled; the extra code selects the action, and unknown codes
     * are ignored.
     */
    @Override
    public void onResult(BaseParser baseParser)
    {
        if (baseParser != null && baseParser instanceof ResultHolder){
            ResultHolder resultHolder = (ResultHolder)baseParser;
            switch (resultHolder.getExtraCode())
            {
            // Room mode update: the delegate is told first. Type 0 then locks the player URL,
            // calls resetDelayed, sets sessionId to -1 and reports the room stat.
            case -65534:
                int type = resultHolder.getType();
                roomDelegate.onPlayState(type, resultHolder.isFlag(), resultHolder.getTimestamp());
                PlayManager.getInstance().setUrlLocked(type == 0);
                LogUtils2.debug("RoomDebug", "====ROOM_MODE " + type);
                if (type == 0)
                {
                    PlayManager.getInstance().resetDelayed();
                    sessionId = -1L;
                    reportRoomStat();
                    return;
                }
                break;

            case -65533:
                // 获取到 room_info 数据
                LogUtils2.debug("roomlife", "BaseKKRoom onRoomInfoInted() 1");
                // Assumes the extra is a RoomDetail; the room id, screen type and source are copied
                // from this room before it is stored.
                RoomDetail detail = (RoomDetail)resultHolder.getExtra();
                detail.setRoomId((int) roomId);
                detail.setScreenType(screenType);
                detail.setRoomSource(roomSource);
                setRoomInfo(detail);

                // Media type 1 caches the cover image and type 2 caches the link, each only when
                // non-empty; other types download nothing.
                if (detail.getMediaType() == 1)
                {
                    // 如果 roomInfo 中的 cover链接不为空。开启下载任务
                    if (!TextUtils.isEmpty(detail.cover))
                    {
                        ImageDownloadTask downloadImageTask = new ImageDownloadTask();
                        downloadImageTask.execute(new String[] {
                                detail.cover
                        });
                    }
                } else if (detail.getMediaType() == 2){
                    if (!TextUtils.isEmpty(detail.link))
                    {
                        ImageDownloadTask downloadImageTask = new ImageDownloadTask();
                        downloadImageTask.execute(new String[] {
                                detail.link
                        });
                    }
                }

                // 存储最近访问历史信息
                UserSettings.getInstance().addUserRoomHistory(detail.getBalance(), detail.getRoomType());
                LogUtils2.debug("roomlife", "BaseKKRoom onRoomInfoInted() 2");
                roomDelegate.onRoomInfoInited();
                break;
            // Restarts now and also marks a forced reload for the next onResume.
            case -65503:
                PlayManager.getInstance().restartAsync();
                pendingVideoResume = true;
                break;
            case -65513:
                PlayManager.getInstance().restartAsync();
                break;
            case -65512:
                PlayManager.getInstance().reloadForced();
                break;
            // -65514 is CallStateEvent's request code, and the holder type is the call state it
            // carried. Ringing (1) restarts the player, idle (0) reloads without force, and
            // off-hook (2) only logs.
            case -65514:
                switch (((ResultHolder) baseParser).getType())
                {
                case 2:
                    LogUtils2.debug("RoomDebug", "CALL_STATE_OFFHOOK");
                    break;

                case 1:
                    LogUtils2.debug("RoomDebug", "CALL_STATE_RINGING");
                    PlayManager.getInstance().restartAsync();
                    break;

                case 0:
                    LogUtils2.debug("RoomDebug", "CALL_STATE_IDLE");
                    PlayManager.getInstance().reloadWithoutForce();
                    break;

                default:
                    break;
                }
                break;
            default:
                return;
            }
        }
    }

    public RoomDetail getRoomInfo()
    {
        return roomInfo;
    }

    public void setRoomInfo(RoomDetail roomdetail)
    {
        roomInfo = roomdetail;
    }

    public RoomEventListener getRoomDelegate()
    {
        return roomDelegate;
    }

    /**
     * Saves the current URL in PlayManager before switching to s; pausePlayer restores that saved
     * URL.
     */
    public void startPlayerWithUrl(String s)
    {
        PlayManager.getInstance().savePendingUrl();
        PlayManager.getInstance().setVideoSource(s);
    }

    public void pausePlayer()
    {
        PlayManager.getInstance().restorePendingUrl();
    }

    /**
     * The value, null included, is also recorded with EnterFromManager.
     */
    public void setEnterFrom(String enterFrom)
    {
        this.enterFrom = enterFrom;
        EnterFromManager.getInstance().record(this.enterFrom);
    }

    protected void setFromType(int i)
    {
        fromType = i;
    }

    public void releaseCallback()
    {
        // Releases the pending item once every fragment has its view; otherwise it is kept.
        if (isRoomLoading())
        {
            if (pendingReleasable != null)
            {
                pendingReleasable.release();
                pendingReleasable = null;
            }
        }
    }

    /**
     * isLoading is not cleared before the visit, so the result is whatever the field holds after
     * RoomLoadingChecker has visited every registered fragment.
     */
    protected boolean isRoomLoading()
    {
        RoomLoadingChecker roomLoadingChecker = new RoomLoadingChecker(this);
        RoomFragmentManager.getInstance().visitFragments(roomLoadingChecker);
        return isLoading;
    }

    static
    {
        TAG = BaseKKRoom.class.getSimpleName();
    }

    /**
     * Defaults: no current fragment (-1), source from AppSettings.environment and screen type 1.
     * Both status bar fields start true and every other flag starts false.
     */
    public BaseKKRoom()
    {
        currentFragmentId = -1;
        roomSource = AppSettings.environment;
        screenType = 1;
        socketConnected = false;
        initialized = false;
        pendingVideoResume = false;
        switchingRoom = false;
        fromNotification = false;
        fromRoomList = false;
        finishing = false;
        statusBarVisible = true;
        statusBarHidden = true;
    }
}
