package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galmeto.kkcommon.popup.PopupContent;

/**
 * 房间信息弹出层（主播资料、守护、座驾）；没有座驾时交给 NoCarCallback，返回键先问 BackInterceptor/BackListener。
 */
public class RoomInfoPop implements PopupContent {

    public interface NoCarCallback {
        void onAction();
    }

    public interface BackInterceptor {
        boolean onBackIntercept();
    }

    public interface BackListener {
        boolean onBackIntercept();
    }

    private final Context context;
    private LinearLayout view;

    public RoomInfoPop(Context context) {
        this.context = context;
    }

    /**
     * 收起依附在本层上的子弹层。
     */
    public void dismiss() {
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
