/*
 * Inflates the chat list view and sizes it to the screen height minus the status bar and a 49 dp
 * strip. On devices with a smart bar it also subtracts the navigation bar height. updateHeight
 * recomputes the same figure for the current orientation and reapplies it.
 */
package com.galmeto.kkplugin.room.chat;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galmeto.kkplugin.PathConstants;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.util.PluginUtil;

/**
 * 聊天面板的界面实现
 */

public class ChatPanel {
	private static final String TAG = ChatPanel.class.getSimpleName();

	private Context context;

	private View rootView;

	private int listHeight;

	public ChatPanel(Context context) {
		this.context = context;

		// The status bar height is kept in the shared PathConstants.orientation field and is
		// measured only while that field is 0, so the first panel fixes it for all later ones.
		if (PathConstants.orientation == 0) {
			if (this.context != null && this.context instanceof Activity) {
				PathConstants.orientation = PluginUtil.getStatusBarHeight((Activity) this.context);
			} else {
				// Without an Activity, the fallback is 25 multiplied by zoomLevel, truncated to an
				// int.
				PathConstants.orientation = (int) (25 * PathConstants.zoomLevel);
			}
		}

		listHeight = PathConstants.heightSetting - PathConstants.orientation -
				PluginUtil.dpToPx(this.context, 49) - 0;

		boolean hasSmartBar = PluginUtil.hasSmartBar();
		if (hasSmartBar) {
			listHeight -= PluginUtil.getNavigationBarHeight(this.context);
		}

		rootView = LayoutInflater.from(this.context).inflate(R.layout.kk_plugin_room_chat_list, null);

		rootView.setClickable(true);

		rootView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight));
	}

	public View getView() {
		return rootView;
	}

	public void applyLayoutParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, listHeight);
		rootView.setLayoutParams(params);
	}

	public void updateHeight(boolean isLandScape) {
		// In landscape, widthSetting serves as the vertical extent. For example, widthSetting
		// 1080, a status bar of 75 and 147 px for 49 dp give 858.
		listHeight = (isLandScape ? PathConstants.widthSetting : PathConstants.heightSetting) - PathConstants.orientation - PluginUtil.dpToPx(context, 49) - 0;
		if (PluginUtil.hasSmartBar()) {
			listHeight -= PluginUtil.getNavigationBarHeight(context);
		}
		applyLayoutParams();
	}

	
}
