/*
 * Builds and drives the on-mic overlay inside the room's CustomHeightLayout. The constructor binds
 * the existing mic and orientation icons. createView inflates the overlay once, wires every
 * control button to one MicPanelClickListener and inserts the overlay before the close-icon
 * layout. setLiveState switches between a small waiting layout with the vertical control bar and a
 * full-width live layout with the horizontal bar, and updateVideoState matches those controls to
 * the camera state. reset removes the overlay so the next createView builds it anew; button and
 * dialog events reach MicPanelListener through the click and dialog listener classes.
 */
package com.galmeto.meshow.room.mic;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.room.widget.CustomHeightLayout;

class MicPanel {

    /**
     * Set by the owner; every button and dialog handler that calls it checks it for null first.
     */
    MicPanelListener listener;
    /**
     * Set true by MicPanelResetTask and back to false by reset.
     */
    boolean ready = false;
    private CustomHeightLayout container;
    Context context;
    private RelativeLayout root;
    private View controlBarVertical;
    private View controlBarHorizontal;
    private SurfaceView surfaceView;
    private ProgressDialog loadingDialog;
    private TextView tipText;
    private ImageView noCameraBg;
    /**
     * Pixel offset computed from baseWidth in createView; it pushes the waiting overlay below the
     * container bottom and lifts the horizontal bar by the same amount.
     */
    private int bottomOffset;
    private ImageView turnOrientationIcon;
    private Button micIconButton;
    private View.OnClickListener clickListener = new MicPanelClickListener(this);
    private View switchCameraBtnVertical;
    View flashBtnVertical;
    private ImageView cameraBtnVertical;
    private View switchCameraBtnHorizontal;
    View flashBtnHorizontal;
    private ImageView cameraBtnHorizontal;
    private View endMicBtnHorizontal;
    /**
     * Sort index stored by showEndMicDialogAt for MicPanelConfirmListener; -1 means none, and
     * reset restores it.
     */
    int pendingSortIndex = -1;

    public MicPanel(CustomHeightLayout container, Context context) {
        this.container = container;
        this.context = context;
        initViews();
    }

    public void setListener(MicPanelListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化view，只初始化一次
     */
    private void initViews() {
        // These views are found in the container before any overlay exists, so removing the
        // overlay in reset leaves them in place.
        micIconButton = (Button) container.findViewById(R.id.mic_icon);
        micIconButton.setOnClickListener(clickListener);
        turnOrientationIcon = (ImageView) container.findViewById(R.id.turn_orientation);

    }

    /**
     * 创建view，已创建忽略
     */
    public void createView() {
        // Inflated once per session; reset removes root from the container and clears the
        // reference, so a later call here inflates and adds it again.
        if (root == null) {
            root = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.kk_room_onmic_layout, container, false);
            // control bar
            controlBarVertical = root.findViewById(R.id.control_bar_v);
            controlBarHorizontal = root.findViewById(R.id.control_bar_h);
            controlBarHorizontal.setVisibility(View.GONE);
            // With baseWidth 720: 720 * 308 / 720 = 308, times 0.5833334 is about 179.67,
            // truncated to 179.
            bottomOffset = (int) (AppStorage.baseWidth * 308.0f / 720.0f * 0.5833334f);
            // stream preview
            noCameraBg = (ImageView) root.findViewById(R.id.no_camera_bg);
            surfaceView = (SurfaceView) root.findViewById(R.id.onmic_surface);
            // Keeps the screen on while this surface is shown; the media-overlay Z order puts it
            // above other SurfaceViews but still behind the window's own views.
            surfaceView.getHolder().setKeepScreenOn(true);
            surfaceView.getHolder().addCallback(createSurfaceCallback());
            surfaceView.setZOrderOnTop(false);
            surfaceView.setZOrderMediaOverlay(true);
            tipText = (TextView) root.findViewById(R.id.onmic_tip);
            // control button
            switchCameraBtnVertical = controlBarVertical.findViewById(R.id.v_switch_camera_btn);
            flashBtnVertical = controlBarVertical.findViewById(R.id.v_flash_closed_btn);
            // The flash button starts hidden; updateVideoState decides later whether it appears.
            flashBtnVertical.setVisibility(View.INVISIBLE);
            cameraBtnVertical = (ImageView) controlBarVertical.findViewById(R.id.v_camera);
            switchCameraBtnVertical.setOnClickListener(clickListener);
            flashBtnVertical.setOnClickListener(clickListener);
            cameraBtnVertical.setOnClickListener(clickListener);
            switchCameraBtnHorizontal = controlBarHorizontal.findViewById(R.id.h_switch_camera_btn);
            flashBtnHorizontal = controlBarHorizontal.findViewById(R.id.h_flash_closed_btn);
            cameraBtnHorizontal = (ImageView) controlBarHorizontal.findViewById(R.id.h_camera);
            endMicBtnHorizontal = controlBarHorizontal.findViewById(R.id.h_end_mic_btn);
            switchCameraBtnHorizontal.setOnClickListener(clickListener);
            flashBtnHorizontal.setOnClickListener(clickListener);
            cameraBtnHorizontal.setOnClickListener(clickListener);
            endMicBtnHorizontal.setOnClickListener(clickListener);

            // With one camera or none, both switch buttons start hidden; updateVideoState may show
            // them again when video opens.
            if (RoomUtils.getCameraCount(root.getContext()) <= 1) {
                switchCameraBtnVertical.setVisibility(View.GONE);
                switchCameraBtnHorizontal.setVisibility(View.GONE);
            }
            // root is already set, so setLiveState's own null check does not call createView
            // again.
            setLiveState(false);
            View stopPlayout = container.findViewById(R.id.close_icon_layout);
            // Index 0 is used when no close-icon layout exists; inserting at the found index draws
            // the overlay before it, so the close icons stay on top.
            int stopIdx = 0;
            if (stopPlayout != null) {
                for (int i = 0; i < container.getChildCount(); i++) {
                    if (container.getChildAt(i).getId() == stopPlayout.getId()) {
                        stopIdx = i;
                        break;
                    }
                }
            }
            // add to container
            container.addView(root, stopIdx);
        }
    }

    /**
     * 设置连麦状态
     * @param isLive 是否直播中
     */
    public void setLiveState(boolean isLive) {
        // Creates the overlay on demand; that first creation applies the waiting state before this
        // call goes on.
        if(root == null) {
            createView();
        }
        updateVideoSize(isLive);
        if (isLive) {
            tipText.setText(R.string.onlive_liveing_tip);
            controlBarHorizontal.setVisibility(View.VISIBLE);
            controlBarVertical.setVisibility(View.GONE);
            // Live layout, with baseWidth 720: the surface is 720 x 960, the overlay root is 540
            // high with no margin, and the horizontal bar is pinned to the root's bottom.
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AppStorage.baseWidth, (int) (AppStorage.baseWidth * 4.0f / 3), 0, 0);
            surfaceView.setLayoutParams(params);

            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (AppStorage.baseWidth * 3.0f / 4));
            p.bottomMargin = 0;
            root.setLayoutParams(p);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) controlBarHorizontal.getLayoutParams();
            lp.bottomMargin = 0;
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            controlBarHorizontal.setLayoutParams(lp);
        } else {
            tipText.setText(R.string.onlive_wait_tip);
            controlBarHorizontal.setVisibility(View.GONE);
            controlBarVertical.setVisibility(View.VISIBLE);
            // Waiting layout, with baseWidth 720: width 308, vertical bar 231 high, surface 308 x
            // 410, and the root shifted down by bottomOffset, 179.
            int width = (int) (AppStorage.baseWidth * 308.0f / 720.0f);
            ViewGroup.LayoutParams lp = controlBarVertical.getLayoutParams();
            lp.height = (int) (width * 3.0f / 4);
            controlBarVertical.setLayoutParams(lp);
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(width, (int) (width * 4.0f / 3), 0, 0);
            surfaceView.setLayoutParams(params);

            // The hidden horizontal bar keeps a bottomOffset margin here; the live branch sets it
            // back to 0.
            RelativeLayout.LayoutParams cblp = (RelativeLayout.LayoutParams) controlBarHorizontal.getLayoutParams();
            cblp.bottomMargin = bottomOffset;
            controlBarHorizontal.setLayoutParams(cblp);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            p.bottomMargin = -bottomOffset;
            root.setLayoutParams(p);
        }
    }

    /**
     * Sizes the no-camera placeholder: live fills baseWidth by the container's height, while
     * waiting uses the surface box less bottomOffset, 410 - 179 = 231 at baseWidth 720.
     */
    private void updateVideoSize(boolean isLive) {
        if (isLive) {
            int width = AppStorage.baseWidth;
            int height = container.getmHeight();
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, height);
            noCameraBg.setLayoutParams(p);
            noCameraBg.setImageResource(R.drawable.kk_room_onlive_small_bg);
        } else {
            int width = (int) (AppStorage.baseWidth * 308.0f / 720.0f);
            int height = (int) (width * 4.0f / 3) - bottomOffset;
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, height);
            noCameraBg.setLayoutParams(p);
            noCameraBg.setImageResource(R.drawable.kk_room_onlive_big_bg);
        }
    }

    private SurfaceHolder.Callback createSurfaceCallback() {
        return new MicSurfaceCallback(this);
    }

    /**
     * Null before the first createView.
     */
    public SurfaceHolder getSurfaceHolder() {
        return surfaceView != null ? surfaceView.getHolder() : null;
    }

    /**
     * 显示进度对话框，连麦中
     */
    public void showLoading() {
        // Any dialog already showing is dismissed first, so one loading dialog is visible at a
        // time; back can cancel it but a touch outside cannot.
        hideLoading();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(context.getString(R.string.kk_onlive_loading));
        loadingDialog.setTitle(context.getString(R.string.app_name));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    /**
     * 隐藏进度对话框，连麦完成
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 处理连麦状态变化
     * @param state 1,连麦中; 2,未连麦
     */
    public void onMicStateChanged(int state) {
        // 1 hides the mic icon and enables the orientation icon only where RoomUtils allows it; 2
        // shows the icon; other values change nothing.
        if (state == 1) {
            if(RoomUtils.isOrientationAllowed()) {
                turnOrientationIcon.setEnabled(true);
            }
            micIconButton.setVisibility(View.GONE);
        }
        if (state == 2) {
            micIconButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示连麦按钮，视频按钮状态
     * @param videoOpened 视频是否打开
     * @param flashSupported 是否支持闪光灯
     * @param flashActive 闪光灯是否打开
     */
    public void updateVideoState(final boolean videoOpened, boolean flashSupported, boolean flashActive) {
        // Each bar is updated only while isShown, meaning it is attached and it and all its
        // ancestors are visible, so only the bar chosen by setLiveState changes.
        if (controlBarVertical != null && controlBarVertical.isShown()) {
            if (videoOpened) {
                // 摄像头按钮显示
                switchCameraBtnVertical.setVisibility(View.VISIBLE);
                cameraBtnVertical.setImageResource(R.drawable.kk_room_onlive_small_video_open);
                // With flash support the button shows exactly when the flash is on; without
                // support it is made visible only when active and otherwise left as it was.
                if(flashSupported) {
                    if(flashActive) {
                        flashBtnVertical.setVisibility(View.VISIBLE);
                    } else {
                        flashBtnVertical.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if(flashActive) {
                        flashBtnVertical.setVisibility(View.VISIBLE);
                    }
                }
                noCameraBg.setVisibility(View.GONE);
            } else {
                switchCameraBtnVertical.setVisibility(View.INVISIBLE);
                flashBtnVertical.setVisibility(View.INVISIBLE);
                cameraBtnVertical.setImageResource(R.drawable.kk_room_onlive_small_video_close);

                // Video off resizes the placeholder to the waiting size and shows it.
                updateVideoSize(false);
                noCameraBg.setVisibility(View.VISIBLE);
            }
            // The vertical bar belongs to the waiting layout, where the mic icon is shown; the
            // horizontal path below hides it.
            micIconButton.setVisibility(View.VISIBLE);
        }

        if (controlBarHorizontal != null && controlBarHorizontal.isShown()) {
            if (videoOpened) {
                switchCameraBtnHorizontal.setVisibility(View.VISIBLE);
                cameraBtnHorizontal.setImageResource(R.drawable.kk_room_onlive_big_video_open);
                if(flashSupported) {
                    if(flashActive) {
                        flashBtnHorizontal.setVisibility(View.VISIBLE);
                    } else {
                        flashBtnHorizontal.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if(flashActive) {
                        flashBtnHorizontal.setVisibility(View.VISIBLE);
                    }
                }
                noCameraBg.setVisibility(View.GONE);
            } else {
                switchCameraBtnHorizontal.setVisibility(View.INVISIBLE);
                flashBtnHorizontal.setVisibility(View.INVISIBLE);
                cameraBtnHorizontal.setImageResource(R.drawable.kk_room_onlive_big_video_close);

                // This branch resizes the placeholder to the full-width live size instead.
                updateVideoSize(true);
                noCameraBg.setVisibility(View.VISIBLE);
            }
            micIconButton.setVisibility(View.GONE);
        }
    }

    /**
     * 改变连麦按钮图片（”关闭连麦“和”申请连麦“）
     * @param toClose true,关闭连麦; false,申请连麦
     */
    public void setMicIcon(boolean toClose) {
        if (toClose) {
            micIconButton.setBackgroundResource(R.drawable.kk_end_mic_icon_selector);
            turnOrientationIcon.setVisibility(View.GONE);
        } else {
            micIconButton.setBackgroundResource(R.drawable.kk_request_mic_icon_selector);
            turnOrientationIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示结束连麦对话框
     */
    public void showEndMicDialog(boolean isDebug) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
        int btnTxt;
        // isDebug picks the message and the positive label, ending the connection or going on;
        // either positive choice calls onEndMicConfirmed through MicPanelConfirmListener.
        if (isDebug) {
            builder.setMessage(R.string.onlive_stop_connect_active_tips);
            btnTxt = R.string.onlive_end_connect;
        } else {
            builder.setMessage(R.string.onlive_end_connect_tips);
            btnTxt = R.string.kk_live_go_on;
        }
        builder.setPositiveButton(btnTxt, new MicPanelConfirmListener(this));
        builder.setNegativeButton(R.string.kk_cancel, new MicPanelCancelListener(this));
        // Not cancelable, so only the two buttons close it.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * 结束连麦，记住最新连麦位置
     */
    public void showEndMicDialogAt(boolean isDebug, int micSortIndex) {
        // Stored before the dialog opens so the confirm listener can pass it on; showEndMicDialog
        // alone keeps whatever index was last stored.
        pendingSortIndex = micSortIndex;
        showEndMicDialog(isDebug);
    }

    /**
     * 提示，你被踢下麦
     */
    public void showRemovedTip() {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
        // A null listener is passed, so the button triggers no callback here.
        builder.setMessage(context.getString(R.string.onlive_remove_tips)).setPositiveButton(R.string.kk_know, null);
        builder.create().show();
    }

    /**
     * 清空状态
     */
    public void reset() {
        if(root != null) {
            // Root is removed and cleared, so createView builds and adds it again; state 2 and the
            // request icon restore the idle button.
            container.removeView(root);
            root = null;
        }
        ready = false;
        // Index and ready flag go back to their initial values so the next session does not reuse
        // an old index.
        pendingSortIndex = -1;
        onMicStateChanged(2);
        setMicIcon(false);
    }

    /**
     * Implemented by the owner; onMicStateChanged receives the pending sort index, and
     * onReadyTimeout comes from MicPanelResetTask.
     */
    public interface MicPanelListener {
        void onEndMicConfirmed();  // 确认结束连麦
        void onMicStateChanged(int micIdx);
        void onCameraToggle();  // 开启关闭摄像头
        void onFlashToggle();
        void onSwitchCamera();
        void onReadyTimeout();
        void onMicIconClick();
    }

}
