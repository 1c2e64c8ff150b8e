/*
 * Opens the air-ticket dialog when its view is clicked, then permanently clears both "new feature"
 * flags in AppSettings and hides the tip and red point that initViews showed for them.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;

import com.galmeto.meshow.AppSettings;

class AirTicketClickListener implements View.OnClickListener {
    final ChatInputView chatInput;

    AirTicketClickListener(ChatInputView view) {
        super();
        chatInput = view;
    }

    @Override
    public void onClick(View v) {
        chatInput.showAirTicketDialog();
        AppSettings.getInstance().setChatHasNewFunction(false);
        AppSettings.getInstance().setAirTicketNew(false);
        chatInput.airTicketTip.setVisibility(View.INVISIBLE);
        chatInput.redPoint.setVisibility(View.GONE);
    }
}
