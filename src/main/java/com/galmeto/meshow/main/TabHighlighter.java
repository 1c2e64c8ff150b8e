/*
 * Runnable that makes tab tabIndex current. It maps indexes 0 to 3 onto fansTab, myLoveTab,
 * manageTab and historyTab, colors that tab pink, and centers the indicator under the tab's
 * on-screen x.
 */
package com.galmeto.meshow.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkplugin.R;

class TabHighlighter implements Runnable {
	final MeFragment fragment;
	final int tabIndex;

	TabHighlighter(MeFragment fragment, int tabIndex) {
		this.fragment = fragment;
		this.tabIndex = tabIndex;
	}

	@Override
	public void run() {
		int[] location = new int[2];
		View tabView;

		switch (tabIndex) {
			case 0:
				tabView = fragment.fansTab;
				break;
			case 1:
				tabView = fragment.myLoveTab;
				break;
			case 2:
				tabView = fragment.manageTab;
				break;
			case 3:
				tabView = fragment.historyTab;
				break;
			// Any other index falls back to fansTab, but currentTab still stores the given index.
			default:
				tabView = fragment.fansTab;
				break;
		}

		if (tabView != null) {
			// Without an activity only the color is skipped, and the position still updates.
			if (fragment.getActivity() != null) {
				((TextView) tabView).setTextColor(fragment.getActivity().getResources().getColor(R.color.kk_standard_pink));
			}

			fragment.currentTabView = tabView;
			tabView.getLocationOnScreen(location);

			int left = location[0];
			int width = tabView.getWidth();
			// A width of 0, as before layout, is replaced by a third of AppStorage.baseWidth.
			if (width == 0) {
				width = AppStorage.baseWidth / 3;
			}

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.tabIndicator.getLayoutParams();
			// For a tab at x=100 that is 300 wide, a 60-wide indicator gets leftMargin 100 + (300
			// - 60) / 2 = 220.
			left = left + (width - params.width) / 2;
			params.leftMargin = left;
			fragment.tabIndicator.setLayoutParams(params);
			fragment.currentTab = tabIndex;
		}
	}
}
