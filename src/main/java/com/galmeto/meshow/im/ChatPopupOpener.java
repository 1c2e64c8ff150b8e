/*
 * Opens a settings panel for one user's chat in a popup shown at the top of the owner's anchor
 * view, whenever the detail view asks for more options.
 */
package com.galmeto.meshow.im;

import android.view.Gravity;

import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.meshow.room.poplayout.RoomPopLayout;

class ChatPopupOpener implements ImDetailView.OnMoreListener {

    final MeshowIMView owner;

    final long userId;

    /**
     * Only its showSoftKeyboard flag is read here, and it is passed on to the panel.
     */
    final DanmakuManager.PopupOptions config;

    ChatPopupOpener(MeshowIMView owner, long userId, DanmakuManager.PopupOptions config){

        this.owner = owner;
        this.userId = userId;
        this.config = config;
    }

    @Override
    public void onMore() {
        RoomPopLayout popupLayout = new RoomPopLayout(owner.anchorView);
        popupLayout.setStatInfo(null, "191", owner.context);

        // The panel is keyed by the user id converted with ImUtils.toBangId.
        DetailSettingPanel settingPanel = new DetailSettingPanel(owner.context, ImUtils.toBangId(userId));
        settingPanel.setShowSoftKeyboard(config.showSoftKeyboard);
        // The chat view is paused while the panel is open; ChatPopupListener resumes it on clear.
        owner.chatView.pause();
        settingPanel.setPanelListener(new ChatPopupListener(this, popupLayout));

        popupLayout.setContent(settingPanel);
        popupLayout.showAtTop(Gravity.BOTTOM);
    }
}
