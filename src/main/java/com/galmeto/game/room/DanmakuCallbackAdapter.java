/*
 * Overrides two callbacks of its base type with empty bodies, so both return at once; it only
 * stores the controller passed in.
 */
package com.galmeto.game.room;

import master.flame.danmaku.b.b.c;

class DanmakuCallbackAdapter extends master.flame.danmaku.b.b.a.b_2.a_2 {
    final DanmakuController controller;

    DanmakuCallbackAdapter(DanmakuController controller) {
        this.controller = controller;
    }

    @Override
    public void a(c danmaku, boolean flag) {
    }

    @Override
    public void a(c danmaku) {

    }
}
