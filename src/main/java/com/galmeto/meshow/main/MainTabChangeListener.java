/*
 * Logs each change of the main tab, with the selected tab id, under the "MainActivity" tag; a tab
 * switch triggers nothing else here.
 */
package com.galmeto.meshow.main;

import android.widget.TabHost;

import com.galmeto.kkcommon.util.LogUtils2;

class MainTabChangeListener implements TabHost.OnTabChangeListener {
	final MainActivity activity;
	
	MainTabChangeListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTabChanged(String tabId) {
		LogUtils2.info("MainActivity", "TabChangedListener tabId = " + tabId);
	}

}
