/*
 * Replaces the panel adapter's admin list when run from a post, notifying the list only if the
 * panel view exists.
 */
package com.galmeto.game.room.bang.vert;

import java.util.ArrayList;

class AppendAdminsTask implements Runnable {
    final AdminListPanel panel;
    final ArrayList list;

    AppendAdminsTask(AdminListPanel behavior, ArrayList list) {
        this.panel = behavior;
        this.list = list;
    }

    @Override
    public void run() {
        panel.adapter.setAdmins(list, panel.panelView != null);
    }
}
