/*
 * PopupContent that wraps an ImDetailView for one chat key and gives a popup manager its root
 * view, size and position. Callers forward lifecycle and keyboard events: pause hides the
 * keyboard, resume clears history, destroy marks messages read and release destroys the panel. The
 * ClickCallback from setContentView reaches the panel only when getView runs, so it must be set
 * before the popup asks for its view.
 */
package com.galmeto.meshow.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.bangim.app.common.view.ClickCallback;
import com.galmeto.bangim.app.common.view.SettingsPanel;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.tmgp.meshow.R;

public class ImPopupHolder implements PopupContent {
    protected ImDetailView panel;
    protected String key;
    private Context context;
    protected ClickCallback contentView;
    private SettingsPanel.PanelCallback dismissListener;

    /**
     * Also registers a close listener, which the panel calls when its outside area is tapped in
     * the DEFAULT style.
     */
    public ImPopupHolder(String chatKey, Context context, ImDetailView.OnCloseListener listener) {
        key = chatKey;
        this.context = context;
        panel = new ImDetailView(this.context, chatKey);
        panel.setCloseListener(listener);
        panel.setAdapterVisible(true);
    }

    public ImPopupHolder(String chatKey, Context context) {
        key = chatKey;
        this.context = context;
        panel = new ImDetailView(this.context, chatKey);
        panel.setAdapterVisible(true);
    }

    public void pause() {
        panel.hideKeyboard();
    }

    @Override
    public View getView() {
        // The callback is attached on every request; the panel calls it from onDestroy when it is
        // not null.
        panel.setListener(contentView);
        return panel.getRootView();
    }

    public void resume() {
        panel.clearHistory();
    }

    public void setMoreListener(ImDetailView.OnMoreListener listener) {
        panel.setMoreListener(listener);
    }

    public void setKeyboardVisible(boolean show) {
        panel.showSystemTip(show);
    }

    public void setContentView(ClickCallback contentView) {
        this.contentView = contentView;
    }

    public void setPanelCallback(SettingsPanel.PanelCallback dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void destroy() {
        // Only marks messages read; the panel itself is torn down in release.
        panel.markMessagesRead();
    }

    @Override
    public void release() {
        // Tears down the panel, which unregisters it from unread updates and notifies the content
        // callback.
        panel.onDestroy();
    }

    @Override
    public int getX() {
        return 0;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @Override
    public Drawable getBackground() {
        return null;
    }

    @Override
    public boolean getOutsideTouchable() {
        return false;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getY() {
        // With a smart bar AppStorage.deviceType is subtracted as the bar offset; otherwise the
        // offset is 0.
        int statusBarHeight = CommonUtils.hasSmartBar() ? AppStorage.deviceType : 0;
        // E.g. screenWidth 1920 and scaleFactor 3 with no smart bar: 1920 - 480 - 0 = 1440.
        return AppStorage.screenWidth - (int) (160 * AppStorage.scaleFactor) - statusBarHeight;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (panel != null) panel.onActivityResult(requestCode, resultCode, data);
    }

    public void setStyle(DanmakuManager.PopupStyle mode) {
        // Goes through setMode, which also refreshes the unread label for the new style.
        panel.setMode(mode);
    }

    public void onKeyboardChanged(boolean shown, int keyboardHeight) {
        if (panel != null) panel.onExtraEvent(shown, keyboardHeight);
    }
}
