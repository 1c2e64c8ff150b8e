/*
 * Clicking a setting item always checks it; this listener never unchecks it.
 */
package com.galmeto.kkplugin.screen;

import android.view.View;

class SettingItemClickListener implements View.OnClickListener {
    final ScreemSettingItem item;
    SettingItemClickListener(ScreemSettingItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.setChecked(true);
    }
}
