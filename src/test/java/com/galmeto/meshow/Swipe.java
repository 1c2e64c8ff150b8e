/*
 * Brings a view onto the screen by scrolling in half-height steps, down first and then back up,
 * checking before each step whether the view is partly visible. AppRun.run gives each step 200 ms
 * to lay out new content.
 */
package com.galmeto.meshow;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.function.Supplier;

/** Scrolls a list or a scroll view as a user's finger does, to bring a view onto the screen. */
public final class Swipe {
	private Swipe() {
	}

	/**
	 * Scrolls down to the end and then back up, half the scroller's height at a time, until the
	 * view that finds is on the screen; returns it, or null (also after 200 steps, when the scroller
	 * does not move).
	 */
	public static <T extends View> T to(ViewGroup scroller, Supplier<T> finds) throws InterruptedException {
		for (int way = 1, steps = 0; way != 0 && steps < 200; AppRun.run(200), steps++) {
			T found = finds.get();
			if (found != null && found.isShown() && found.getGlobalVisibleRect(new Rect())) {
				return found;
			}
			// The direction holds while the scroller can move that way; at the bottom it turns up
			// when up is possible, and 0 ends the loop at the top or when nothing scrolls.
			way = scroller.canScrollVertically(way) ? way : way > 0 && scroller.canScrollVertically(-1) ? -1 : 0;
			// Lists scroll through scrollListBy, which lays out new rows from the adapter; a
			// height of 600 moves 300 px a step.
			if (scroller instanceof AbsListView) {
				((AbsListView) scroller).scrollListBy(way * scroller.getHeight() / 2);
			} else {
				scroller.scrollBy(0, way * scroller.getHeight() / 2);
			}
		}
		return null;
	}
}
