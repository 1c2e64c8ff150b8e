/*
 * DanmakuController hands this parser to its DanmakuView. Its b() hook returns a new
 * master.flame.danmaku.b.b.a.e from createRetainer on each call.
 */
package com.galmeto.game.room.namecard.personalvideo;

class DanmakuRetainerFactory extends master.flame.danmaku.b.c.a_2 {
    final DanmakuController owner;

    DanmakuRetainerFactory(DanmakuController controller) {
        this.owner = controller;
    }

    @Override
    protected master.flame.danmaku.b.b.l b() {
        return createRetainer();
    }

    protected master.flame.danmaku.b.b.a.e createRetainer() {
        return new master.flame.danmaku.b.b.a.e();
    }
}
