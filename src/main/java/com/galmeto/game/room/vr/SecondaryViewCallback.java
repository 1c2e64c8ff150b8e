/*
 * Same as PrimaryViewCallback, except that b calls l on overlay.secondaryView; the other three
 * hooks are empty.
 */
package com.galmeto.game.room.vr;

class SecondaryViewCallback implements master.flame.danmaku.a.d.a_2 {
	final DanmakuOverlay overlay;

	SecondaryViewCallback( DanmakuOverlay danmakuOverlay )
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
		overlay.secondaryView.l();
	}
}
