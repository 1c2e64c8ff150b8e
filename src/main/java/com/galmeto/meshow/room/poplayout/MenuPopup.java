package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galmeto.kkcommon.popup.PopupContent;

/**
 * 房间顶部的菜单弹出层；菜单动作交给 OnMenuActionListener。
 */
public class MenuPopup implements PopupContent {

    /**
     * 动作号：1 关闭，2 商城，3 查看名片。
     */
    public interface OnMenuActionListener {
        void onMenuAction(int actionId, long userId, String name, boolean admin);
    }

    private final Context context;
    private LinearLayout view;

    public MenuPopup(Context context) {
        this.context = context;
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
