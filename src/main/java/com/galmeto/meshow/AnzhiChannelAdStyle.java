/*
 * Shows the ad ImageView with the kk_anzhi drawable and pins it to the right edge of its
 * RelativeLayout parent.
 */
package com.galmeto.meshow;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.util.ResourceUtils;

final class AnzhiChannelAdStyle implements ChannelType.ChannelAdStyle {
    @Override
    public void decorate(Activity act) {
        // The layout must hold an ImageView with id ad inside a RelativeLayout, or a cast or the
        // null view throws.
        ImageView adView = (ImageView) act.findViewById(ResourceUtils.getId("ad"));
        adView.setVisibility(View.VISIBLE);
        adView.setImageResource(ResourceUtils.getDrawableId("kk_anzhi"));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adView.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.setMargins(0, 0, 30, 0);
		adView.setLayoutParams(lp);
    }
}
