/*
 * Subclass of a_2 whose b() returns createDrawer(), which builds a new e on every call; the
 * DanmakuController passed in is kept in owner.
 */
package com.galmeto.game.room;

import master.flame.danmaku.b.b.a.e;
import master.flame.danmaku.b.b.l;
import master.flame.danmaku.b.c.a_2;

class DanmakuDrawerFactory extends a_2 {

    final DanmakuController owner;

    DanmakuDrawerFactory(DanmakuController controller) {
        owner = controller;
    }

    @Override
    protected l b() {
        return createDrawer();
    }

    protected e createDrawer() {
        return new e();
    }
}
