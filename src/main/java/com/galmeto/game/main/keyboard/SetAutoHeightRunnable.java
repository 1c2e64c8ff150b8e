/*
 * Runnable that applies the height captured at construction to the layout's auto-height view when
 * it runs.
 */
package com.galmeto.game.main.keyboard;

class SetAutoHeightRunnable implements Runnable {
    final AutoHeightLayout layout;
    final int height;

    SetAutoHeightRunnable(AutoHeightLayout layout, int height) {
        this.layout = layout;
        this.height = height;
    }

    @Override
    public void run() {
        layout.setAutoViewHeight(height);
    }
}
