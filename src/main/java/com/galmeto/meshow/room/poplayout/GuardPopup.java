package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galmeto.kkcommon.popup.PopupContent;

/**
 * 房间守护列表弹出层；菜单动作交给 OnMenuActionListener，关闭时 onPopDismiss。
 */
public class GuardPopup implements PopupContent {

    /**
     * 动作号：1 关闭，2 开通守护（商城），3 需要登录，4 切回竖屏标签。
     */
    public interface OnMenuActionListener {
        void onGuardMenuAction(int actionId, long userId, String name, boolean admin);
    }

    private final Context context;
    private LinearLayout view;

    public GuardPopup(Context context) {
        this.context = context;
    }

    public void onPopDismiss() {
        if (view != null) {
            view.removeAllViews();
        }
    }

    @Override
    public View getView() {
        if (view == null) {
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
        return new ColorDrawable(0);
    }

    @Override
    public boolean getOutsideTouchable() {
        return true;
    }

    @Override
    public void release() {
        view = null;
    }
}
