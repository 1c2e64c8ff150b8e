/*
 * Lazily creates a single vertical container that the popup shows. reset removes its child rows
 * but keeps the container, while release drops it so the next getView builds a new one. Width
 * fills the parent, height wraps, the background is transparent and touches outside dismiss the
 * popup.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galmeto.kkcommon.popup.PopupContent;

/**
 * 房间管理面板（踢人、禁言的对象列表）；面板关闭时 reset 清掉已选的对象。
 */
public class PanelPopLayout implements PopupContent {

    private final Context context;
    /**
     * Package-private so popups in this package share the one container; null until getView and
     * again after release.
     */
    LinearLayout view;

    public PanelPopLayout(Context context) {
        this.context = context;
    }

    public void reset() {
        // Before getView or after release there is nothing to clear, so the call is a no-op.
        if (view != null) {
            view.removeAllViews();
        }
    }

    @Override
    public View getView() {
        if (view == null) {
            // Vertical, so the rows of targets stack one under another.
            view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
        }
        return view;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getAnimationStyle() {
        return 0;
    }

    @Override
    public int getX() {
        return 0;
    }

    @Override
    public int getY() {
        return 0;
    }

    @Override
    public Drawable getBackground() {
        // A color of 0 is fully transparent, so the popup has no visible background of its own.
        return new ColorDrawable(0);
    }

    @Override
    public boolean getOutsideTouchable() {
        return true;
    }

    @Override
    public void release() {
        // The container is dropped rather than cleared; any rows in it go with it.
        view = null;
    }
}
