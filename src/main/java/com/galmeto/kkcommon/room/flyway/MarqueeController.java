/*
 * Contract for a GL renderer that queues marquee items, reports progress to a listener, and can
 * drop or rebuild its items.
 */
package com.galmeto.kkcommon.room.flyway;

import android.opengl.GLSurfaceView;

import java.util.ArrayList;

public interface MarqueeController extends GLSurfaceView.Renderer {
    void appendItem(MarqueeItem text);
    ArrayList<MarqueeItem> getItems();

    /**
     * no transition
     */
    void clear();

    void setListener(MarqueeView.MarqueeListener listener);

    void reloadItems();
}
