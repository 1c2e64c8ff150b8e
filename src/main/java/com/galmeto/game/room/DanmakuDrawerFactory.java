package com.galmeto.game.room;

import master.flame.danmaku.b.b.a.e;
import master.flame.danmaku.b.b.l;
import master.flame.danmaku.b.c.a_2;

class DanmakuDrawerFactory extends a_2 {

    final DanmakuManager owner;

    DanmakuDrawerFactory(DanmakuManager danmakuManager) {
        owner = danmakuManager;
    }

    @Override
    protected l b() {
        return createDrawer();
    }

    protected e createDrawer() {
        return new e();
    }
}
