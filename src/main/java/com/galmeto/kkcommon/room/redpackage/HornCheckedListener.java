/*
 * Attached to the horn switch of RedPacketActivity, it writes straight into that activity's fields
 * and views on every toggle. It stores the new state, shows the recomputed total, relabels the
 * send button and reports the toggle. Each step reads the activity's state at the moment of the
 * toggle, so nothing is cached here.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.widget.CompoundButton;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

/**
 * Keeps the horn flag, the needed amount and the send-button label in step whenever the horn
 * switch is toggled.
 */
class HornCheckedListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Package-private fields of the activity (isHornOn, needMoneyText, sendButton, config) are
     * used directly through this reference.
     */
    final RedPacketActivity activity;

    HornCheckedListener(RedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.isHornOn = isChecked;
        // The total is recomputed after isHornOn changes, because getTotalAmount reads the flag
        // that was just set.
        activity.needMoneyText.setText(CommonUtils.formatNumber(activity.getTotalAmount()));
        // The delay label needs config; until the config request succeeds, the plain send label is
        // shown even with the horn on.
        if (activity.isHornOn && activity.config != null) {
            // config.sendDelay is the format argument of kk_redpacket_send_delay, so the label
            // shows the current config's delay.
            activity.sendButton.setText(activity.getResources().getString(R.string.kk_redpacket_send_delay,
                    activity.config.sendDelay));
        } else {
            activity.sendButton.setText(activity.getResources().getString(R.string.kk_redpacket_send));
        }
        // Reports "1804" when the horn is turned on and "1805" when it is turned off.
        RemarkReporter.insertNormalPage(activity, "18", activity.isHornOn ? "1804" : "1805");
    }
}
