/*
 * Supplies a PopupManager with the content of the history popup menu through the PopupContent
 * interface. The panel is full width and as tall as its content, sits at offset 0,0, has a white
 * background and an animation style, and can be touched outside. The view is inflated on the first
 * getView call and cached until release clears it. Both rows, rootfirst and rootsecond, get the
 * one stored click listener, and only at inflation time. For that reason setClickListener has to
 * be called before the first getView.
 */
package com.galmeto.meshow.viewed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.popup.PopupContent;
import com.tencent.tmgp.meshow.R;

public class HistoryPopupView implements PopupContent {

    private View contentView;
    private Context context;
    private TextView deleteText;
    private RelativeLayout rootFirst;
    private RelativeLayout rootSecond;

    /**
     * This listener is attached to both rows when the view is inflated, so setting it later does
     * not reach a view that is already inflated.
     */
    private View.OnClickListener clickListener;

    public HistoryPopupView(Context context) {
        this.context = context;
    }


    @SuppressLint("InflateParams")
    @Override
    public View getView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.kk_meshow_pop_viewed, null);
            rootFirst = (RelativeLayout) contentView.findViewById(com.galmeto.kkplugin.R.id.rootfirst);
            rootSecond = (RelativeLayout) contentView.findViewById(com.galmeto.kkplugin.R.id.rootsecond);
            deleteText = (TextView) contentView.findViewById(com.galmeto.kkplugin.R.id.delete);
            rootFirst.setOnClickListener(clickListener);
            rootSecond.setOnClickListener(clickListener);
        }
        return contentView;
    }

    @Override
    public void release() {
        // Drops the cached view, so the next getView inflates and wires a new one with the current
        // listener.
        contentView = null;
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
    public int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(com.galmeto.bangim.R.color.kk_background_white);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean getOutsideTouchable() {
        return true;
    }
}
