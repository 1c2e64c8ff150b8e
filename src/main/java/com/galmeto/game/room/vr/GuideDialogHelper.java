/*
 * Shows the VR guide popups. Each show method puts a guide view into the given PopupManager, sizes
 * the popup window and then shows it. The guide views read context from this helper to inflate
 * their layouts.
 */
package com.galmeto.game.room.vr;

import android.content.Context;
import android.view.View;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.popup.PopupManager;

public class GuideDialogHelper {

    private static final String TAG = GuideDialogHelper.class.getSimpleName();
    Context context;

    public GuideDialogHelper(Context context) {
        this.context = context;
    }

    /*****
     * 显示倒计时引导
     */
    public void showCountDownGuide(PopupManager popup, int imgRes, OnGuideFinishListener listener) {
        popup.setContent(new CountDownGuideView(this, imgRes, popup, listener));
        // Height takes the smaller and width the larger of baseWidth and screenWidth, so the
        // window is always landscape-shaped: 720 and 1280 give 1280 wide by 720 high.
        popup.getPopupWindow().setHeight(Math.min(AppStorage.baseWidth, AppStorage.screenWidth));
        popup.getPopupWindow().setWidth(Math.max(AppStorage.baseWidth, AppStorage.screenWidth));
        popup.show();
    }

    /*****
     * 显示麦克风权限指南
     */
    public void showPermissionGuide(PopupManager popup, View.OnClickListener listener) {
        popup.setContent(new PermissionGuideView(this, popup, listener));
        popup.getPopupWindow().setHeight(Math.min(AppStorage.baseWidth, AppStorage.screenWidth));
        popup.getPopupWindow().setWidth(Math.max(AppStorage.baseWidth, AppStorage.screenWidth));
        popup.show();
    }

    public interface OnGuideFinishListener {
        void onFinish();
    }
}
