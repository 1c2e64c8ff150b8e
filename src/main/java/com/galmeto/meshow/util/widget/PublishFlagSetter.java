/*
 * Runnable that, when run, only sets the owning PublishDialog's popupDismissed flag to true.
 */
package com.galmeto.meshow.util.widget;

class PublishFlagSetter implements Runnable {

    final PublishDialog dialog;

    PublishFlagSetter(PublishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.popupDismissed = true;
    }
}
