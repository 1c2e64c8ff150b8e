/*
 * Third quantity tab of the pay dialog. A click marks tab three and unmarks the others, sets the
 * dialog's quantity to 6, then lets updatePayOptions refresh the price and amount texts, the
 * confirm button and the two pay icons.
 */
package com.galmeto.meshow.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class TabThreeClickListener implements View.OnClickListener{

    final PropsListActivity.LuckIdPayDialog dialog;
    final TextView tabOneText;
    final TextView tabTwoText;
    final TextView tabThreeText;
    final TextView tabFourText;
    final TextView priceText;
    final TextView amountText;
    final Button sureButton;
    final ImageView firstIcon;
    final ImageView secondIcon;

    TabThreeClickListener(PropsListActivity.LuckIdPayDialog dialog, TextView tabOneText, TextView tabTwoText,
                        TextView tabThreeText, TextView tabFourText, TextView priceText, TextView amountText,
                        Button sureButton, ImageView firstIcon, ImageView secondIcon) {
        this.dialog = dialog;
        this.tabOneText = tabOneText;
        this.tabTwoText = tabTwoText;
        this.tabThreeText = tabThreeText;
        this.tabFourText = tabFourText;
        this.priceText = priceText;
        this.amountText = amountText;
        this.sureButton = sureButton;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
    }

    @Override
    public void onClick(View v) {
        // Each click writes all four tab states, so exactly one tab ends up selected.
        dialog.setTextSelected(tabOneText, false);
        dialog.setTextSelected(tabTwoText, false);
        dialog.setTextSelected(tabThreeText, true);
        dialog.setTextSelected(tabFourText, false);
        // With the coin option selected, confirming after this tab makes GoodsBuyCallback call
        // buyXiubi with 6 and 0.
        dialog.quantity = 6;
        dialog.updatePayOptions(priceText, amountText, sureButton, firstIcon, secondIcon);
    }
}
