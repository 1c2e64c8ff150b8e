/*
 * Opens the chat detail's settings panel as a bottom popup when the more action fires. The chat
 * view is paused before the popup shows. PopupMenuCallback later toggles its keyboard, resumes it
 * or closes the popup.
 */
package com.galmeto.meshow.im;

import android.view.Gravity;

import com.galmeto.meshow.room.poplayout.RoomPopupManager;

class DetailMenuListener implements ImDetailView.OnMoreListener {
    MeshowIMDetailActivity activity;

    DetailMenuListener(MeshowIMDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMore() {
        RoomPopupManager popup = new RoomPopupManager(activity.chatView.getView());
        popup.setStatInfo(null, "191", activity);
        DetailSettingPanel panel = new DetailSettingPanel(activity, activity.identify);
        panel.setOwnerCallback(MeshowIMDetailActivity.dataListener);
        // Full screen whenever the activity's static chatMode is anything other than the DEFAULT
        // style.
        panel.setFullScreen(MeshowIMDetailActivity.chatMode != DanmakuManager.PopupStyle.DEFAULT);
        activity.chatView.pause();

        panel.setPanelListener(new PopupMenuCallback(this, popup));
        popup.setContent(panel);
        popup.show(Gravity.BOTTOM);
    }
}
