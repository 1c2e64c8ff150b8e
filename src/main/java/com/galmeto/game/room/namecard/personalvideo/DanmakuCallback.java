/*
 * DanmakuController gives this callback to its DanmakuView. Only b() acts: it logs "prepared"
 * under the controller's tag and then calls l() on the controller's view. Every other callback is
 * empty.
 */
package com.galmeto.game.room.namecard.personalvideo;

import com.galmeto.kkcommon.util.LogUtils2;

class DanmakuCallback implements master.flame.danmaku.a.d.a_2 {
    final DanmakuController owner;

    DanmakuCallback(DanmakuController controller) {
        this.owner = controller;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(master.flame.danmaku.b.b.e timer) {

    }

    @Override
    public void b() {
        LogUtils2.info(owner.tag, ">>>>>>>>>prepared");

        owner.danmakuView.l();
    }

    @Override
    public void a(master.flame.danmaku.b.b.c danmaku) {

    }
}
