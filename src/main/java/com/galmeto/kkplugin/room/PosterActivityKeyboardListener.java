/*
 * Follows the soft keyboard on the poster activity. When the keyboard opens, its height is
 * recorded and the theme editor is shown. When it closes, the editor is hidden. The editingTheme
 * flag keeps repeated keyboard events from showing or hiding the editor twice. The log line reads
 * shareDialog's content view, so shareDialog must exist before any keyboard change.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.KeyboardPopLayout;
import com.galmeto.kkplugin.AccountManager;

class PosterActivityKeyboardListener implements KeyboardPopLayout.OnKeyboardListener {

	final RoomPosterActivity activity;

	PosterActivityKeyboardListener(RoomPosterActivity act){
		activity = act;
	}
	@Override
	public void onKeyboardChanged(boolean showed, int keyboardHeight) {
		// 键盘变化标记
		LogUtils2.info("TEST", "1111 " + showed + " " +keyboardHeight + " " + activity.shareDialog.getContentView().getHeight() + " , mKeyboardShowed=" + activity.editingTheme);
		if (showed) {
			// The height is stored both on the activity and in AccountManager so that other
			// screens can read the last keyboard height.
			activity.keyboardMargin = keyboardHeight;
			AccountManager.getInstance().keyboardHeight = keyboardHeight;
			if (!activity.editingTheme){
				activity.showThemeEditor();
			}
		} else {
			if (activity.editingTheme){
				activity.hideThemeEditor();
			}
		}
	}
}
