/*
 * Unchecks the ScreemSettingItem it was built with each time the attached view is clicked.
 */
package com.galmeto.kkplugin.screen;

import android.view.View;

class UncheckOnClickListener implements View.OnClickListener {
	final ScreemSettingItem menuItem;

	UncheckOnClickListener(ScreemSettingItem menuItem) {
		this.menuItem = menuItem;
	}

	@Override
	public void onClick(View v) {
		menuItem.setChecked(false);
	}
}
