/*
 * Click listener that sets one ScreemSettingItem checked, never unchecked, whichever view was
 * clicked.
 */
package com.galmeto.kkplugin.screen;

import android.view.View;

/**
 * Checks the given setting item on any click.
 */
class LeftAreaClickListener implements View.OnClickListener {
	final ScreemSettingItem menuItem;

	LeftAreaClickListener(ScreemSettingItem menuItem) {
		this.menuItem = menuItem;
	}

	@Override
	public void onClick(View v) {
		menuItem.setChecked(true);
	}
}
