/*
 * Logs each visited marquee item on one line under the renderer's tag, so the renderer can dump
 * its queue.
 */
package com.galmeto.kkcommon.room.flyway;

import com.galmeto.kkcommon.util.LogUtils2;

class MarqueeItemLogger implements MarqueeItemManager.ItemVisitor {
	final FlyWayRenderer owner;
	MarqueeItemLogger(FlyWayRenderer owner) {
		this.owner = owner;
	}
	@Override
	public void visit(MarqueeItem sprite) {
		LogUtils2.info(FlyWayRenderer.logTag, "|"+ sprite.toString());
	}
}
