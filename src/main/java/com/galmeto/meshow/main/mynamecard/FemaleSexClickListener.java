/*
 * Click handler for the female option of the sex picker: shows the female image as pressed and the
 * male one as normal, and sets the activity's pending sex value to 0.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;
import android.widget.ImageView;

import com.tencent.tmgp.meshow.R;

class FemaleSexClickListener implements View.OnClickListener {
    final MyNameCardEdit activity;
    final ImageView femaleView;
    final ImageView maleView;

    FemaleSexClickListener(MyNameCardEdit activity, ImageView femaleView, ImageView maleView) {
        this.activity = activity;
        this.femaleView = femaleView;
        this.maleView = maleView;
    }

    @Override
    public void onClick(View v) {
        this.femaleView.setImageResource(R.drawable.kk_select_sex_woman_pressed);
        this.maleView.setImageResource(R.drawable.kk_select_sex_man_normal);
        // Only the pending value changes here. SexConfirmClickListener writes it into cardInfo,
        // and SexCancelClickListener reloads it from cardInfo.
        this.activity.sex = 0;
    }
}
