/*
 * Handles the pay option that clears xiubiSelected, then has the dialog redraw its two pay options
 * and confirm button from that flag. The views are captured at construction so the click can pass
 * them straight to updatePayOptions.
 */
package com.galmeto.meshow.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.util.LogUtils2;

class PayCoinClickListener implements View.OnClickListener{

    final PropsListActivity.LuckIdPayDialog dialog;
    final TextView firstText;
    final TextView secondText;
    final Button sureButton;
    final ImageView firstIcon;
    final ImageView secondIcon;

    PayCoinClickListener(PropsListActivity.LuckIdPayDialog dialog, TextView firstText,
                            TextView secondText, Button sureButton, ImageView firstIcon,
                            ImageView secondIcon) {
        this.dialog = dialog;
        this.firstText = firstText;
        this.secondText = secondText;
        this.sureButton = sureButton;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
    }

    @Override
    public void onClick(View v) {
        LogUtils2.debug("hsw", "payType money=false");
        // With the flag false, GoodsBuyCallback later passes 0 as the last argument of buyXiubi.
        dialog.xiubiSelected = false;
        dialog.updatePayOptions(firstText, secondText, sureButton, firstIcon,
                secondIcon);
    }
}
