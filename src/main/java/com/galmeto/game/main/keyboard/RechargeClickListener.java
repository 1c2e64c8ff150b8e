/*
 * Tapping the recharge text logs a "room_recharge" analytics event, then opens payment for the
 * stored user id. Both calls use the layout's context.
 */
package com.galmeto.game.main.keyboard;

import android.view.View;

import com.analytics.agent.EventReporter;
import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.util.CommonUtils;

class RechargeClickListener implements View.OnClickListener {
    final CustomKeyBoardLayout layout;

    RechargeClickListener(CustomKeyBoardLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        EventReporter.onEvent(layout.context, "room_recharge");
        CommonUtils.gotoPayment(layout.context,
                GamePreferences.getInstance().getUserId());
    }
}
