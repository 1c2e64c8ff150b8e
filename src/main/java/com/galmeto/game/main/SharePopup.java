/*
 * Share popup that supplies its own layout to SharePopupWindow: getView inflates the panel, makes
 * it focusable and wires the friend, circle and cancel buttons to listeners held by the base
 * class. The four strings go to the base constructor unchanged.
 */
package com.galmeto.game.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.popup.SharePopupWindow;

public class SharePopup extends SharePopupWindow
{
    public SharePopup(final Context context, final String s, final String s2, final String s3, final String s4)
    {
        super(context, s, s2, s3, s4);
    }

    @Override
    public View getView()
    {
        // rootView is replaced on every call, so each call inflates a fresh view and rewires the
        // listeners.
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.kk_bang_actionweb_share_pop, null);
        this.rootView.setFocusable(true);
        this.rootView.findViewById(R.id.weixin_share_friend).setOnClickListener(this.friendShareListener);
        this.rootView.findViewById(R.id.weixin_share_circle).setOnClickListener(this.circleShareListener);
        this.rootView.findViewById(R.id.cancel_btn).setOnClickListener(this.cancelListener);
        return this.rootView;
    }
}
