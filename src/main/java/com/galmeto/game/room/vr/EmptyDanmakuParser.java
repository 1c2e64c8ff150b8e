/*
 * Answers b with a new e object from createParser on every call, so overriding createParser alone
 * changes what b returns.
 */
package com.galmeto.game.room.vr;

class EmptyDanmakuParser extends master.flame.danmaku.b.c.a_2 {
	final DanmakuOverlay overlay;

	EmptyDanmakuParser( DanmakuOverlay danmakuOverlay )
	{
		overlay = danmakuOverlay;
	}

	@Override
	protected master.flame.danmaku.b.b.l b() {
		return createParser();
	}

	protected master.flame.danmaku.b.b.a.e createParser() {
		return new master.flame.danmaku.b.b.a.e();
	}
}
