/*
 * Builds a focusable PopupWindow around a PopupContent and tears it down again. show replaces any
 * open window first. dismiss releases the content once, reports the click, and clears the window
 * and the touch callback. A dismiss that comes from the window itself also reaches dismiss,
 * through GamePopupDismissListener.
 */
package com.galmeto.game.room.infocard;

import android.view.View;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkcommon.popup.PopupManager;

public class GamePopup extends PopupManager {
    
    private final String tag = GamePopup.class.getSimpleName();

    public GamePopup(View parentView) {
        super(parentView);
    }


	public void show(PopupContent content) {
        // Only one content is held at a time, so an open window is fully dismissed, releasing its
        // content, before the new one is built.
        if (isShowing()) {
            dismiss();
        }
        this.content = content;
		this.popupWindow = new PopupWindow(content.getView(), content.getWidth(), content.getHeight(), true);
        popupWindow.setOnDismissListener(new GamePopupDismissListener(this));
        popupWindow.setAnimationStyle(content.getAnimationStyle());
        popupWindow.setBackgroundDrawable(content.getBackground());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
	}

    @Override
    public void setSoftInputMode(int mode){
        if (popupWindow != null) {
            popupWindow.setSoftInputMode(mode);
        }
    }
	
    @Override
	public void dismiss() {
        // The content check limits release and reportClick to one run per content, because the
        // window's dismiss listener calls dismiss a second time.
        if (content != null) {
            content.release();
            reportClick();
            content = null;
        }

		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow.setContentView(null);
		}
        touchCallback = null;
	}
}
