/*
 * Ignores every event passed to its two a overrides, whose bodies are empty; it only keeps the
 * overlay it was built with.
 */
package com.galmeto.game.room.vr;

class DanmakuEventListener extends master.flame.danmaku.b.b.a.b_2.a_2 {
	final DanmakuOverlay overlay;

	DanmakuEventListener( DanmakuOverlay danmakuOverlay )
	{
		overlay = danmakuOverlay;
	}

	@Override
	public void a(master.flame.danmaku.b.b.c danmaku, boolean fromWorkerThread) {
	}

	@Override
	public void a(master.flame.danmaku.b.b.c danmaku) {

	}
}
