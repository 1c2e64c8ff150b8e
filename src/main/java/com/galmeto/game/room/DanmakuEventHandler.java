/*
 * Receives d.a_2 callbacks for a DanmakuController: the three a(...) overloads do nothing, and b()
 * only calls l() on the controller's view, reached through owner.
 */
package com.galmeto.game.room;

import master.flame.danmaku.a.d;
import master.flame.danmaku.b.b.c;

class DanmakuEventHandler implements d.a_2 {

    final DanmakuController owner;

    DanmakuEventHandler(DanmakuController controller) {
        owner = controller;
    }

	@Override
	public void a(master.flame.danmaku.b.b.e frameinfo) {
		
	}

	@Override
	public void a(c danmaku) {
		
	}

	@Override
	public void a() {
		
	}

	@Override
	public void b() {
        owner.view.l();
	}
}
