/*
 * Shows the ad ImageView with the kk_baidu drawable, adds dp-based left and bottom padding, and
 * raises it with a bottom margin inside its RelativeLayout parent.
 */
package com.galmeto.meshow;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.ResourceUtils;

final class BaiduChannelAdStyle implements ChannelType.ChannelAdStyle {
    public void decorate(Activity act) {
        ImageView adImgView = ((ImageView) act.findViewById(ResourceUtils.getId("ad")));
        adImgView.setVisibility(View.VISIBLE);
        adImgView.setImageResource(ResourceUtils.getDrawableId("kk_baidu"));
        adImgView.setPadding(CommonUtils.dpToPx(act, 12), 0, 0, CommonUtils.dpToPx(act, 4));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adImgView
                .getLayoutParams();
        // The bottom margin depends on AppStorage.scaleFactor: 2 or more gives 175 dp, anything
        // lower gives 145 dp, so a scaleFactor of 1.5 yields 145 dp converted to pixels.
        lp.setMargins(0, 0, 0,
                CommonUtils.dpToPx(act, AppStorage.scaleFactor >= 2 ? 175f : 145f));
        adImgView.setLayoutParams(lp);
    }

}
