/*
 * Click handler for the male option of the sex picker: shows the male image as pressed and the
 * female one as normal, and sets the activity's pending sex value to 1.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;
import android.widget.ImageView;

import com.tencent.tmgp.meshow.R;

class MaleSexClickListener implements View.OnClickListener {
    final MyNameCardEdit activity;
    final ImageView maleView;
    final ImageView femaleView;

    MaleSexClickListener(MyNameCardEdit activity, ImageView maleView, ImageView femaleView) {
        this.activity = activity;
        this.maleView = maleView;
        this.femaleView = femaleView;
    }

    @Override
    public void onClick(View v) {
        this.maleView.setImageResource(R.drawable.kk_select_sex_man_pressed);
        this.femaleView.setImageResource(R.drawable.kk_select_sex_woman_normal);
        // This value is what SexConfirmClickListener treats as male. Until the dialog is confirmed
        // it is only a pending choice.
        this.activity.sex = 1;
    }
}
