/*
 * Popup content with two tappable areas, shown through the chat's layout helper. getView inflates
 * the layout and attaches the first and second click listeners to those areas, so both setters
 * must be called before getView for them to take effect. The popup spans the parent's width, wraps
 * its height, sits at offset 0,0, reports outside touches as allowed, and uses a white background
 * and a fixed animation style.
 */
package com.galmeto.meshow.news.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.popup.PopupContent;
import com.tencent.tmgp.meshow.R;

public class ResendPopup implements PopupContent {

    private View view;
    private RelativeLayout rootFirstView;
    private RelativeLayout rootSecondView;
    private View.OnClickListener secondClickListener;
    private View.OnClickListener firstClickListener;
    private Context context;

    public ResendPopup(Context context) {
        this.context = context;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView() {
        View view = LayoutInflater.from(context).inflate(R.layout.kk_im_resend_pop, null);

        rootFirstView = (RelativeLayout) view.findViewById(com.galmeto.kkplugin.R.id.rootfirst);
        rootSecondView = (RelativeLayout) view.findViewById(com.galmeto.kkplugin.R.id.rootsecond);

        rootFirstView.setOnClickListener(firstClickListener);
        rootSecondView.setOnClickListener(secondClickListener);

        return view;
    }

    @Override
    public void release() {
        view = null;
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
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void setSecondClickListener(View.OnClickListener listen) {
        secondClickListener = listen;
    }

    public void setFirstClickListener(View.OnClickListener l) {
        firstClickListener = l;
    }

    @Override
    public boolean getOutsideTouchable() {
        return true;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @Override
    public Drawable getBackground() {
        // Each call loads the colour resource as a new drawable from the stored context.
        return context.getResources().getDrawable(com.galmeto.bangim.R.color.kk_background_white);
    }
}
