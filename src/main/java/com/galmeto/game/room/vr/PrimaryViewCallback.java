/*
 * Callback for the overlay's primary view: three of its four hooks are empty, and b calls l on
 * overlay.primaryView.
 */
package com.galmeto.game.room.vr;

class PrimaryViewCallback implements master.flame.danmaku.a.d.a_2 {
	final DanmakuOverlay overlay;

	PrimaryViewCallback( DanmakuOverlay danmakuOverlay )
	{
		overlay = danmakuOverlay;
	}

	@Override
	public void a(master.flame.danmaku.b.b.e timer) {

	}

	@Override
	public void a(master.flame.danmaku.b.b.c danmaku) {

	}

	@Override
	public void a() {

	}

	@Override
	public void b() {
		overlay.primaryView.l();
	}
}
