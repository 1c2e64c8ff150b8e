/*
 * Shared click handler for the four amount buttons: it keeps one selected, records the matching
 * amount in selectedCoins, and refreshes the needed-money text from getTotalAmount.
 */
package com.galmeto.game.room.infocard;

import android.view.View;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.ResourceUtils;

// 点击红包金额的监听
class RedPacketCoinsListener implements View.OnClickListener {

    final RedPacketPopup owner;

    RedPacketCoinsListener(RedPacketPopup redPacketPopup) {
        owner = redPacketPopup;
    }

    /**
     * All four buttons are cleared first, so a click leaves only the tapped one selected; a view
     * with an unmatched id leaves all of them cleared and selectedCoins unchanged.
     */
    public void onClick(View view) {
        owner.coins1000Button.setSelected(false);
        owner.coins10000Button.setSelected(false);
        owner.coins30000Button.setSelected(false);
        owner.coins100000Button.setSelected(false);

        int id = view.getId();
        if (id == R.id.red_package_coins_1000) {
            owner.coins1000Button.setSelected(true);
            owner.selectedCoins = 1000;
        } else if (id == R.id.red_package_coins_10000) {
            owner.coins10000Button.setSelected(true);
            owner.selectedCoins = 10000;
        } else if (id == R.id.red_package_coins_30000) {
            owner.coins30000Button.setSelected(true);
            owner.selectedCoins = 30000;
        } else if (id == R.id.red_package_coins_100000) {
            owner.coins100000Button.setSelected(true);
            owner.selectedCoins = 100000;
        }

        // Example: picking 10000 with the horn on and the treasury off shows 20000, which is 10000
        // plus the 10000 horn fee.
        owner.needMoneyText.setText(CommonUtils.formatNumber(owner.getTotalAmount()) + ResourceUtils.getStringByName("kk_money"));
    }
}
