/*
 * Reacts to the horn toggle. It stores the flag, recomputes the needed money, switches the send
 * button between a delayed-send label and a plain one, and reports a page event.
 */
package com.galmeto.game.room.infocard;

import android.widget.CompoundButton;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.util.ResourceUtils;

// 点击喇叭的监听
class RedPacketHornListener implements CompoundButton.OnCheckedChangeListener {

    final RedPacketPopup owner;

    RedPacketHornListener(RedPacketPopup redPacketPopup) {
        owner = redPacketPopup;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.hornChecked = isChecked;
        owner.needMoneyText.setText(CommonUtils.formatNumber(owner.getTotalAmount()) + ResourceUtils.getStringByName("kk_money"));
        // The delayed label takes delaySeconds from the config, so the plain label is used while
        // no config is present.
        if (owner.hornChecked && owner.redPacketInfo != null)
            owner.sendButton.setText(owner.context.getResources().getString(R.string.kk_redpacket_send_delay_xs, owner.redPacketInfo.delaySeconds));
        else
            owner.sendButton.setText(owner.context.getResources().getString(R.string.kk_redpacket_send));
        // The event code differs between the on and off states.
        RemarkReporter.insertNormalPage(owner.context, "18", owner.hornChecked ? "1804" : "1805");
    }
}
