/*
 * Treasury toggle handler: it stores the flag on the popup and recomputes the needed-money text,
 * because getTotalAmount subtracts boxMoney only while the flag is on.
 */
package com.galmeto.game.room.infocard;

import android.widget.CompoundButton;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.ResourceUtils;

// 点击仓库的监听
class RedPacketTreasuryListener implements CompoundButton.OnCheckedChangeListener {

    final RedPacketPopup owner;

    RedPacketTreasuryListener(RedPacketPopup redPacketPopup) {
        owner = redPacketPopup;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.treasuryChecked = isChecked;
        owner.needMoneyText.setText(CommonUtils.formatNumber(owner.getTotalAmount()) + ResourceUtils.getStringByName("kk_money"));
    }
}
