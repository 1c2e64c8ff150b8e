/*
 * A Runnable that applies a fixed checked state to a switch button when it runs, so the change can
 * be posted to a handler instead of made at once.
 */
package com.galmeto.kkcommon.widget;

class CheckedUpdater implements Runnable {

    final SwitchButton switchButton;
    final boolean checked;

    CheckedUpdater(SwitchButton button, boolean checked) {
        this.switchButton = button;
        this.checked = checked;
    }

    @Override
    public void run() {
        switchButton.setChecked(checked);
    }
}
