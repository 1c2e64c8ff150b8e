/*
 * Builds the stream settings popup: a row of toggle buttons whose clicks go to listener classes
 * that receive this popup, plus a badge for new stickers. Callers register their handlers through
 * the setOn...Click methods. The flip button's listener first calls collapseIfExpanded and
 * otherwise forwards to onSettingClick. The view is inflated once in the constructor. getX and
 * getY place the popup using the screen size settings, the orientation reported by AccountManager
 * and the platform version.
 */
package com.galmeto.kkplugin.room.panel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.PathConstants;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.room.ImageViewWithOnOff;
import com.galmeto.kkplugin.util.PluginUtil;

/**
 * 气泡弹窗功能清单
 */
public class SettingPopup extends BasePopup {
    /**
     * Package-visible because click listeners in this package, such as FlipClickListener, read it.
     */
    Context context;
    private View rootView;
    private ImageViewWithOnOff flipButton;
    private ImageViewWithOnOff voiceButton;
    private ImageViewWithOnOff cameraButton;
    private ImageViewWithOnOff lightButton;
    private ImageView tietuButton;
    private ImageViewWithOnOff beautifyButton;
    private ImageView tietuNewsIcon;
    private PopupManager callback;
    /**
     * Starts as false and is reset to false; collapseIfExpanded reads and clears it.
     */
    private boolean expanded = false;

    /**
     * These are public and stay null until a setter runs, so listeners must check for null before
     * calling them, as FlipClickListener does with onSettingClick.
     */
    public View.OnClickListener onVoiceClick, onCameraClick, onLightClick, onTietuClick, onFlipClick, onBeautifyClick, onSettingClick;

    public void setOnFlipClick(View.OnClickListener onFlipClick) {
        this.onFlipClick = onFlipClick;
    }

    public void setOnVoiceClick(View.OnClickListener onVoiceClick) {
        this.onVoiceClick = onVoiceClick;
    }

    public void setOnCameraClick(View.OnClickListener onCameraClick) {
        this.onCameraClick = onCameraClick;
    }

    public void setOnLightClick(View.OnClickListener onLightClick) {
        this.onLightClick = onLightClick;
    }

    public void setOnTietuClick(View.OnClickListener onTietuClick) {
        this.onTietuClick = onTietuClick;
    }

    public void setOnBeautifyClick(View.OnClickListener onBeautifyClick) {
        this.onBeautifyClick = onBeautifyClick;
    }

    public void setOnSettingClick(View.OnClickListener onSettingClick) {
        this.onSettingClick = onSettingClick;
    }


public SettingPopup(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The guard stops the view tree from being inflated twice if initViews runs again.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.kk_plugin_room_setting_pop, null);
            flipButton = (ImageViewWithOnOff) rootView.findViewById(R.id.kk_room_filp);

            flipButton.setOnClickListener(new FlipClickListener(this));

            voiceButton = (ImageViewWithOnOff) rootView.findViewById(R.id.kk_room_voice);
            voiceButton.setOnClickListener(new VoiceSettingClickListener(this));

            cameraButton = (ImageViewWithOnOff) rootView.findViewById(R.id.kk_room_camera);
            cameraButton.setOnClickListener(new ChangePhotoClickListener(this));

            lightButton = (ImageViewWithOnOff) rootView.findViewById(R.id.kk_room_light);
            lightButton.setOnClickListener(new FlashlightClickListener(this));

            tietuButton = (ImageView) rootView.findViewById(R.id.kk_room_tietu);
            tietuButton.setOnClickListener(new StickersClickListener(this));

            tietuNewsIcon = (ImageView) rootView.findViewById(R.id.kk_room_tietu_news);
            // Badge visibility is read from AccountManager only here; later changes go through
            // setTietuNewsVisible.
            tietuNewsIcon.setVisibility(AccountManager.getInstance().hasNewStickers() ? View.VISIBLE : View.GONE);

            beautifyButton = (ImageViewWithOnOff) rootView.findViewById(R.id.kk_room_beautify);
            beautifyButton.setOnClickListener(new FairSettingClickListener(this));

            setExpanded(Boolean.valueOf(false));

            boolean f = true;
            // The beautify toggle starts in the on state, and below KitKat (API 19) the button is
            // hidden.
            beautifyButton.setState(f);
            boolean api = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
            if (!api)  {
                beautifyButton.setVisibility(ViewGroup.GONE);
            }
        }
    }

    private void setExpanded(Boolean expanded) {
        this.expanded = expanded;
    }

    public View getView() {
        return rootView;
    }

    public void release() {
    }

    public int getX() {
        // Covers four cases by platform version and orientation; in landscape, heightSetting
        // serves as the horizontal extent. Below KitKat, where the beautify button is hidden, the
        // offsets are 290 and 271 dp instead of 320. For example, portrait on KitKat or later with
        // widthSetting 1080 and 960 px for 320 dp gives x 120.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? (AccountManager.getInstance().isLandscape() ?
                PathConstants.heightSetting - PluginUtil.dpToPx(context, 290) :
                PathConstants.widthSetting - PluginUtil.dpToPx(context, 271)) :
                (AccountManager.getInstance().isLandscape() ?
                        PathConstants.heightSetting - PluginUtil.dpToPx(context, 320) :
                        PathConstants.widthSetting - PluginUtil.dpToPx(context, 320));
    }

    public int getY() {
        // Places the top 118 dp above the bottom edge, using widthSetting as the vertical extent
        // in landscape. For example, heightSetting 1920 and 354 px for 118 dp give 1566.
        return (AccountManager.getInstance().isLandscape() ? PathConstants.widthSetting - PluginUtil.dpToPx(context, 118) :
                PathConstants.heightSetting - PluginUtil.dpToPx(context, 118));
    }

    public int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    public Drawable getBackground() {
        // The background is transparent, so only the inflated layout's own drawing shows.
        return context.getResources().getDrawable(android.R.color.transparent);
    }

    public boolean getOutsideTouchable() {
        return false;
    }

    public ImageViewWithOnOff getFlipButton() { return this.flipButton; }
    public ImageViewWithOnOff getVoiceButton() {
        return this.voiceButton;
    }
    public ImageViewWithOnOff getCameraButton() {
        return this.cameraButton;
    }
    public ImageViewWithOnOff getLightButton() { return this.lightButton; }
    public void setTietuNewsVisible(boolean visible) { this.tietuNewsIcon.setVisibility(visible ? View.VISIBLE : View.GONE); }

    public void setCallback(PopupManager callback) {
        this.callback = callback;
    }

    final boolean collapseIfExpanded() {
        // Returns whether the popup was expanded and clears the flag, so the caller treats that
        // click as a collapse rather than an action.
        boolean val;
        if (val = this.expanded) {
            this.setExpanded(Boolean.valueOf(false));

            val = true;
        }

        return val;
    }
}
