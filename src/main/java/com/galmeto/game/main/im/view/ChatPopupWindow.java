/*
 * Contact popup variant that hides its close control, fills the full parent height and is placed
 * vertically from stored screen values.
 */
package com.galmeto.game.main.im.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.CommonUtils;

public class ChatPopupWindow extends BangIMContactPopup {

    public ChatPopupWindow(Context context, View anchorView) {
        super(context, anchorView, false);
        contactView.setCloseVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getY() {
        // The offset is AppStorage.screenWidth, reduced by AppStorage.deviceType only when
        // CommonUtils.hasSmartBar() returns true.
        return AppStorage.screenWidth - (CommonUtils.hasSmartBar() ? AppStorage.deviceType : 0);
    }

    public void hide() {
        // Reloads the contact view and does not dismiss the window.
        contactView.reload();
    }
}
