/*
 * Drives the camera preview and stream push for a live room inside a RoomVideoChatLayout. The
 * constructor posts message 8, and one second later setupLiveView builds a GLSurfaceView at child
 * index 0 and stacks a focus indicator above it. It then creates or reattaches the CameraPusher,
 * wires touch focus and binds panel listeners that call back into this object. onVisibilityChanged
 * pauses, onClose rebuilds a second later, and onRefresh removes everything. CameraPusher
 * callbacks post messages to the handler rather than touching dialogs directly.
 */
package com.galmeto.kkplugin.room.mode;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.PathConstants;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.message.MessageBuilder;
import com.galmeto.kkplugin.message.SocketManager;
import com.galmeto.kkplugin.room.ChatRoom;
import com.galmeto.kkplugin.room.RoomPosterCallback;
import com.galmeto.kkplugin.room.capture.CameraPusher;
import com.galmeto.kkplugin.room.panel.BeautyPopup;
import com.galmeto.kkplugin.room.panel.SettingPopup;
import com.galmeto.kkplugin.room.animation.AnimationData;
import com.galmeto.kkplugin.util.PluginUtil;

public class MobileLiveMode implements CameraPusher.PreviewStateListener, RoomPosterCallback {
    private static final String TAG = MobileLiveMode.class.getSimpleName();
    boolean prepared;
    Context context;
    /**
     * Null until setupLiveView runs, and again after pauseLive. Callers check it for null, which
     * is how callbacks become no-ops while paused.
     */
    CameraPusher liveController;
    private GLSurfaceView surfaceView;
    ImageView focusIndicator;
    private RoomVideoChatLayout layout;

    boolean streaming = false;

    Handler handler = new MobileLiveHandler(this);

    private ModeActionListener stopListener;

    /**
     * Non-null while a permission dialog of that type exists. onDeviceReady uses this to avoid
     * stacking a second one.
     */
    CustomDialog microphoneDialog;

    CustomDialog cameraDialog;

    private CustomDialog.AlertDialogBuilder tipDialog;

    private CustomDialog.AlertDialogBuilder warningDialog;
    private CustomDialog.AlertDialogBuilder networkDialog;
    public static interface ModeActionListener {
        public void onAction();
    }


    /**
     * stopped seeds the one-shot guard for the platform-only message. The first
     * setupLiveView(true) is deferred by one second through message 8 with arg1 1.
     */
    MobileLiveMode(Context context, RoomVideoChatLayout layout, boolean stopped) {
        this.context = context;
        this.layout = layout;
        this.stopped = stopped;
        Message message = handler.obtainMessage(8);
        message.arg1 = 1;
        handler.sendMessageDelayed(message, 1000l);
    }

    private boolean paused;

    SettingPopup settingPopup;

    BeautyPopup volumeController;


    /**
     * The context must be a ChatRoom that also implements CameraPusher.CameraFacingListener and
     * TimeListener, since the casts and the settingPopup and volumeController calls depend on it.
     * creating is true only for the first build. A rebuild from onClose passes false and skips
     * resetting the panel buttons.
     */
    final void setupLiveView(boolean creating) {
        // Reuses the surface hidden by onVisibilityChanged. After onRefresh the field is null, so
        // a new surface is added.
        if (surfaceView == null)
            createSurfaceView();
        else surfaceView.setVisibility(View.VISIBLE);

        if (context != null && context instanceof ChatRoom) {
            settingPopup = ((ChatRoom) context).getSettingPanel();
            volumeController = ((ChatRoom) context).getSharePanel();
        }

        RelativeLayout.LayoutParams focuslayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        focuslayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        focuslayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        focusIndicator = new ImageView(context);
        // A fresh 50 dp indicator is added on every call, centred in the widthSetting by
        // heightSetting area. For example, 1080 by 1920 px with 50 dp = 150 px gives margins 465
        // and 885.
        RelativeLayout.LayoutParams la = new RelativeLayout.LayoutParams(PluginUtil.dpToPx(context, 50),
                PluginUtil.dpToPx(context, 50));

        la.setMargins((PathConstants.widthSetting -
                PluginUtil.dpToPx(context, 50)) / 2,
                (PathConstants.heightSetting -
                        PluginUtil.dpToPx(context, 50)) / 2,
                0, 0);

        focusIndicator.setLayoutParams(la);
        focusIndicator.setImageResource(R.drawable.kk_plugin_room_fous_tip_icon);


        // 获取surfaceView == parent的位置,addSurfaceView一直都是在第0位
        //将 focusIndicator 显示到  相机 view的上面
        int viewPosition = layout.indexOfChild(surfaceView);

        layout.addView(focusIndicator, viewPosition + 1);
        focusIndicator.setVisibility(View.GONE);

        // Creates a new controller after pauseLive has dropped the old one; otherwise the
        // surviving controller is pointed at the current surface.
        if (liveController == null) {
            liveController = new CameraPusher(context, surfaceView);
            liveController.setCameraListener((CameraPusher.CameraFacingListener) (ChatRoom) context);
            liveController.setTimeListener((CameraPusher.TimeListener) (ChatRoom) context);
            getLiveController().setPreviewEnabled(true);
            getLiveController().setVideoRotation(0);
            getLiveController().setStateListener(this);
        } else {
            liveController.attachSurfaceView(surfaceView);
        }

        // Each call installs a new touch listener on the ChatRoom touch view, replacing the
        // previous one.
        setupFocusTouch();

        if(creating) {
            settingPopup.getVoiceButton().setState( true );
            settingPopup.getFlipButton().setState(PluginUtil.isPrimaryEnabled());


            if (PluginUtil.getCameraCount(context) > 1) {
                // && binds tighter than ||, so the button is on when the camera in use, front or
                // back, has id 0.
                if (AccountManager.getInstance().isFrontCamera() && AccountManager.getInstance().getFrontCameraId() == 0
                        || !AccountManager.getInstance().isFrontCamera() && AccountManager.getInstance().getBackCameraId() == 0) {
                    settingPopup.getCameraButton().setState( true );
                } else {
                    settingPopup.getCameraButton().setState( false);
                }

            } else {
                settingPopup.getCameraButton().setCarmerDisableResource( R.drawable.kk_plugin_room_carema_disable);
            }

            settingPopup.getLightButton().setState( false);

            if (PluginUtil.isCurrentModeA()) {
                settingPopup.getLightButton().setDisableResource( R.drawable.kk_plugin_room_light_disabled );
            }
        }
        // Must run after settingPopup and volumeController are fetched above.
        bindControls();
    }


    /**
     * Creates the preview surface and keeps the screen on while it is shown. It is added at child
     * index 0, behind every other child, so setupLiveView can place the focus indicator at the
     * next index.
     */
    final void createSurfaceView() {
        surfaceView = new GLSurfaceView(context);
        surfaceView.getHolder().setKeepScreenOn(true);


        RelativeLayout.LayoutParams sufaceLayoutParams = null;
        if (AccountManager.getInstance().isFrontCamera()) {
            //前置摄像头：将 宽高对换
            int surfaceWidth = PathConstants.widthSetting;
            // Integer 9:16 height from the screen width, so 1080 gives 1920, laid out 1920 wide by
            // 1080 tall and centred. If 1920 exceeds heightSetting, say 1800, left and right
            // margins of -60 make it overhang both sides evenly.
            int surfaceHeight = PathConstants.widthSetting * 16 / 9;
            sufaceLayoutParams = new RelativeLayout.LayoutParams(surfaceHeight, surfaceWidth);
            sufaceLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (surfaceHeight > PathConstants.heightSetting) {
                sufaceLayoutParams.leftMargin = (PathConstants.heightSetting - surfaceHeight) / 2;
                sufaceLayoutParams.rightMargin = (PathConstants.heightSetting - surfaceHeight) / 2;
            }
        } else {
            /**
             * 后置摄像头  保证 surfaceView 宽度充满全屏，高度 按比例缩放
             *
             */
            int surfaceWidth = PathConstants.widthSetting;
            int surfaceHeight = PathConstants.widthSetting * 16 / 9;
            sufaceLayoutParams = new RelativeLayout.LayoutParams(surfaceWidth, surfaceHeight);
            // For example, 1080 wide gives 1920 tall; with heightSetting 1920 and a 72 px status
            // bar, the space is 1848. The frame is then centred with top and bottom margins of
            // -36. When it fits, no rule is added.
            if (surfaceHeight > PathConstants.heightSetting - PluginUtil.getStatusBarHeightOrDefault(context)) {
                sufaceLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                sufaceLayoutParams.bottomMargin = (PathConstants.heightSetting - PluginUtil.getStatusBarHeightOrDefault(context)
                        - surfaceHeight) / 2;
                sufaceLayoutParams.topMargin = (PathConstants.heightSetting - PluginUtil.getStatusBarHeightOrDefault(context)
                        - surfaceHeight) / 2;
            }
        }

        LogUtils2.error(TAG, "createSurfaceView --> surface  width = " + sufaceLayoutParams.width + " height = " + sufaceLayoutParams.height);
        surfaceView.setLayoutParams(sufaceLayoutParams);
        layout.addView(surfaceView, 0);
    }


    /**
     * Acts only for a ChatRoom that exposes a touch view; otherwise taps and pinches do nothing.
     * The helper is reachable only through the view's touch listener.
     */
    private void setupFocusTouch() {
        if (context != null && context instanceof ChatRoom &&
                ((ChatRoom) context).getTouchView() != null) {
            FocusTouchHelper focusHelper = new FocusTouchHelper(((ChatRoom) context).getTouchView());
            FocusTouchHelper.FocusListener l = new FocusTouchCallback(this);

            focusHelper.setListener(l);
        }
    }

    /**
     * Creates one listener per control, each holding this mode. Beauty sliders go to
     * VolumeListener, the settings click to CameraFlipClickListener and voice to
     * MicrophoneClickListener. The camera listener is set only when the panel has a camera button.
     */
    private void bindControls() {
        BeautyPopup.BeautyListener voiceMicListener = new VolumeListener(this);

        volumeController.setListener(voiceMicListener);

        OnClickListener settingListener = new CameraFlipClickListener(this);
        settingPopup.setOnSettingClick(settingListener);

        OnClickListener voiceMicChangeListener = new MicrophoneClickListener(this);
        settingPopup.setOnVoiceClick(voiceMicChangeListener);


        if (settingPopup.getCameraButton() != null) {
            OnClickListener cameraChangeListener = new CameraSwitchListener(this);
            settingPopup.setOnCameraClick(cameraChangeListener);
        }

        OnClickListener lightChangeListener = new AudioToggleListener(this);
        settingPopup.setOnLightClick(lightChangeListener);


        OnClickListener tietuListener = new VideoToggleListener(this);

        settingPopup.setOnTietuClick(tietuListener);
    }

    /**
     * Marks the ChatRoom as not live and returns the camera to continuous focus. Called at the
     * start of each pause.
     */
    private void resetPush() {
        if (context instanceof ChatRoom) {
            ((ChatRoom) context).setLiveState(false);
        }
        if (getLiveController() != null) {
            getLiveController().setContinuousFocus();
        }
    }


    /**
     * Without a socket manager nothing is sent.
     */
    final void sendLiveMessage(boolean opened) {
        if (socketManager != null) {
            String micStateMsg = MessageBuilder.buildMicStateMsg(opened);
            socketManager.sendMessage(micStateMsg);
        }
    }


    private SocketManager socketManager;


    public void setSocketManager(SocketManager manager) {
        socketManager = manager;
    }

    /**
     * Guards the platform-only message so pauseLive and onVisibilityChanged send it at most once,
     * until startStream clears it.
     */
    boolean stopped = false;
    boolean surfaceReady = false;

    /**
     * Clearing stopped lets a later pause send the platform-only message again. When
     * AccountManager's live mode flag is set, it announces an open mic once and clears the flag
     * before pushing to pushAddr.
     */
    public void startStream(String pushAddr) {
        stopped = false;
        if (AccountManager.getInstance().isLiveMode()) {
            sendLiveMessage(true);
            AccountManager.getInstance().setLiveMode(false);
        }

        if (getLiveController() != null) {
            getLiveController().setPushUrlAndStart(pushAddr);
        }
    }

    public void stopLive() {
        if (getLiveController() != null) {
            getLiveController().switchCamera();
        }
    }

    /**
     * Releases the camera, detaches this object as state listener and drops the controller. Focus,
     * zoom, mute and beauty callbacks then do nothing until setupLiveView builds a new controller.
     */
    public void pauseLive() {
        if (getLiveController() != null) {
            getLiveController().releaseCamera(true);
            getLiveController().setStateListener(null);
            setLiveController(null);
        }

        if (socketManager != null && !stopped) {
            String platformMsg = MessageBuilder.buildPlatformOnlyMsg();
            socketManager.sendMessage(platformMsg);
            stopped = true;
        }
    }

    /**
     * Clearing paused lets the next onVisibilityChanged run again. Message 8 carries arg1 0, so
     * the rebuild calls setupLiveView(false).
     */
    @Override
    public void onClose() {
        LogUtils2.error(TAG, "RoomModeMobileLive----> onResume");
        paused = false;
        if (surfaceView != null) {
            surfaceView.setVisibility(View.VISIBLE);
        }
        // 延迟重建直播画面
        Message message = handler.obtainMessage(8);
        message.arg1 = 0;
        handler.sendMessageDelayed(message, 1000l);
    }


    /**
     * Runs once per pause because of the paused flag. With destroyed false, it pauses the camera
     * and hides the surface for a later onClose. With destroyed true, it also releases the camera,
     * dismisses and drops both permission dialogs, and sends the platform-only message if not yet
     * sent.
     */
    @Override
    public void onVisibilityChanged(boolean destroyed) {
        LogUtils2.error(TAG, "RoomModeMobileLive----> onPaused   bIsFinish = " + destroyed);
        if (!paused) {
            paused = true;
            prepared = false;
            resetPush();
            if (getLiveController() != null) {
                if (!streaming && !destroyed) {
                    sendLiveMessage(true);
                }
                getLiveController().pauseCamera(destroyed);
                if (surfaceView != null && !destroyed) {
                    surfaceView.setVisibility(View.GONE);
                }

                if (focusIndicator != null)
                    layout.removeView(focusIndicator);
            }
            if (destroyed) {
                if (getLiveController() != null)
                    getLiveController().releaseCamera(false);
                if (microphoneDialog != null && microphoneDialog.isShowing()) {
                    microphoneDialog.dismiss();
                }
                microphoneDialog = null;
                if (cameraDialog != null && cameraDialog.isShowing()) {
                    cameraDialog.dismiss();
                }
                cameraDialog = null;

                if (socketManager != null && !stopped) {
                    String platformMsg = MessageBuilder.buildPlatformOnlyMsg();
                    socketManager.sendMessage(platformMsg);
                    stopped = true;
                }
            }

        }

    }

    /**
     * Pending handler messages are removed first, so a delayed setupLiveView cannot rebuild views
     * after they are taken down. The surface field is cleared, so any later setupLiveView creates
     * a new one.
     */
    @Override
    public void onRefresh() {
        LogUtils2.error(TAG, "RoomModeMobileLive----> onDestroy");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        pauseLive();
        if (surfaceView != null) {
            layout.removeView(surfaceView);
            surfaceView = null;
        }
        if (focusIndicator != null)
            layout.removeView(focusIndicator);
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        if (networkDialog != null && networkDialog.isShowing()) {
            networkDialog.dismiss();
            networkDialog = null;
        }
        if (warningDialog != null && warningDialog.isShowing()) {
            warningDialog.dismiss();
            warningDialog = null;
        }
    }

    @Override
    public void onTorchSupported(boolean isSupport) {
        Message message = handler.obtainMessage(2);
        message.arg1 = isSupport ? 1 : 0;
        handler.sendMessage(message);
    }

    /**
     * Both outcomes notify stopListener, and a failed push also posts message 3. Nothing happens
     * while stopListener is null.
     */
    @Override
    public void onPushStateChanged(boolean result) {
        if (stopListener != null) {
            if (result) {
                stopListener.onAction();
            } else {
                stopListener.onAction();
                handler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * Posts to the handler instead of showing dialogs here. A dialog is shown only when none
     * exists for that type and access is denied, and dismissed only when one exists and access is
     * granted, so repeated reports do not stack dialogs.
     */
    @Override
    public void onDeviceReady(int type, boolean granted) {

        // type: 1 摄像头, 2 麦克风
        if (type == 1) {
            if (cameraDialog == null && !granted) {
                Message message = handler.obtainMessage(6);
                message.arg1 = 1;
                handler.sendMessage(message);
            } else if (cameraDialog != null && granted) {
                Message message = handler.obtainMessage(7);
                message.arg1 = 1;
                handler.sendMessage(message);
            }
        } else if (type == 2) {
            if (microphoneDialog == null && !granted) {
                Message message = handler.obtainMessage(6);
                message.arg1 = 2;
                handler.sendMessage(message);
            } else if (microphoneDialog != null && granted) {
                Message message = handler.obtainMessage(7);
                message.arg1 = 2;
                handler.sendMessage(message);
            }
        }
    }


    @Override
    public boolean isAvailable() {
        if (!streaming) {
            sendLiveMessage(streaming);
        }
        return streaming;
    }


    /**
     * @param permissionType 1 摄像头, 2 麦克风
     */
    void showPermissionDialog(int permissionType) {
        // The dialog cannot be cancelled by back or outside taps, so its only exit is the button,
        // whose listener finishes the ChatRoom. A type other than 1 or 2 builds a dialog but never
        // shows it.
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
        builder.setTitle(R.string.kk_permission_tips);
        if (permissionType == 2) {
            builder.setMessage(R.string.kk_permission_microphone);
        }
        if (permissionType == 1) {
            builder.setMessage(R.string.kk_permission_camera);
        }
        builder.setPositiveButton(R.string.kk_plugin_know, new PermissionDialogListener(this, permissionType));
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        if (permissionType == 2) {
            microphoneDialog = builder.create();
            microphoneDialog.show();
        }
        if (permissionType == 1) {
            cameraDialog = builder.create();
            cameraDialog.show();
        }
    }


    /**
     * @param permissionType 1 摄像头, 2 麦克风
     */
    void dismissPermissionDialog(int permissionType) {
        // Clears the field even if the dialog was already hidden, so onDeviceReady can show a new
        // one later.
        if (permissionType == 2 && microphoneDialog != null) {
            if (microphoneDialog.isShowing()) {
                microphoneDialog.dismiss();
            }
            microphoneDialog = null;
        } else if (permissionType == 1 &&
                cameraDialog != null) {
            if (cameraDialog.isShowing()) {
                cameraDialog.dismiss();
            }
            cameraDialog = null;
        }
    }

    /**
     * Updates orientation before re-laying out the preview. Does nothing between pauseLive and the
     * next setupLiveView.
     */
    @Override
    public void onVisibilityChangedWithContext(boolean visible, Context context) {
        if (getLiveController() != null) {
            getLiveController().updateOrientation(visible);
            LogUtils2.info("", "surfaceChanged 111");
            getLiveController().adjustPreviewLayout();
        }
    }


    public CameraPusher getLiveController() {
        return liveController;
    }

    public void setLiveController(CameraPusher liveController) {
        this.liveController = liveController;
    }


    @Override
    public void onPreviewReady(boolean ready) {
        if (context != null && context instanceof ChatRoom) {
            ((ChatRoom) context).setPreviewReady(ready);
        }
    }


    public void syncState() {
        if (getLiveController() != null) {
            getLiveController().scheduleStartPush();
        }

    }

    /**
     * Requires a non-null URL and a connected socket; otherwise nothing changes. The URL is set on
     * the controller before syncState schedules the push, so the scheduled start uses it.
     */
    public void pushStream(String pushUrl) {
        if (pushUrl == null)
            return;

        if (socketManager != null && socketManager.isConnected()) {
            if (getLiveController() != null) {
                getLiveController().setPushUrl(pushUrl);
            }

            syncState();
        }
    }

    /**
     * False after pauseLive, because the controller is then null.
     */
    public boolean isLiveRunning() {
        return liveController != null && liveController.isPushing();
    }

    public void applyChartlet(AnimationData animationData) {
        if (getLiveController() != null) {
            getLiveController().applyChartlet(animationData);
        }
    }
}
