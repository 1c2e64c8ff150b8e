/*
 * Runnable that passes its stored height to the layout's setAutoViewHeight when it runs.
 */
package com.galmeto.game.main.keyboard;

class SetAutoHeightTask implements Runnable {
    final AutoHeightLayout layout;
    final int height;

    SetAutoHeightTask(AutoHeightLayout layout, int height) {
        this.layout = layout;
        this.height = height;
    }

    @Override
    public void run() {
        layout.setAutoViewHeight(height);
    }
}
