/*
 * Chat panel that tracks the user's horn tickets and builds the hint text from them. A 10006060
 * result sets hornCount from ticket id 100001, and updateImCount then sets hornActive and either
 * shows the count or hides the panel. onSunshineInfo caches four amounts that onDelayed formats
 * into a price hint while no horns are active. Sending picks visible or hidden mode from
 * hornActive, and the send result either spends a ticket or stores money, then asks for fresh
 * sunshine info.
 */
package com.galmeto.meshow.room.UI;

import android.text.Html;
import android.view.View;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.UI.listeners.AbstractRoomFragment;
import com.galmeto.meshow.room.UI.listeners.BaseChatPanel;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.struct.GiftTicket;

import java.util.ArrayList;

public class HornTipView extends BaseChatPanel {

    /**
     * Set the first time the emoji panel is shown and never reset in this class.
     */
    private boolean tipShown = false;
    /**
     * True while updateImCount last saw a nonzero count; it picks the request mode in
     * onHornStatus.
     */
    private boolean hornActive = false;
    private int hornCount = 0;

    /**
     * These four amounts are written only by onSunshineInfo and read only by onDelayed.
     */
    private long currentAmount;
    private long thresholdAmount;
    private long svipPrice;
    private long normalPrice;

    public HornTipView(AbstractRoomFragment host, View container) {
        super(host, container);
    }

    @Override
    protected void onDelayed() {
        // A price hint is built only when no horns are active, because updateImCount already set a
        // count hint otherwise.
        if (!hornActive) {
            // For profile value 100004 the shown price depends on the cached amounts: current 500
            // with threshold 1000 shows normalPrice, while current 1000 or more shows svipPrice,
            // both with thousands separators.
            if (UserSettings.getInstance().getProfileIntG() == 100004) {
                if (currentAmount < thresholdAmount) {
                    hornHint = Html.fromHtml(activity.getResources().getString(R.string.kk_horn_tip_svip, CommonUtils.formatThousands(normalPrice)));
                } else {
                    hornHint = Html.fromHtml(activity.getResources().getString(R.string.kk_horn_tip_svip, CommonUtils.formatThousands(svipPrice)));
                }
            } else {
                hornHint = Html.fromHtml(activity.getResources().getString(R.string.kk_horn_tip, "10,000"));
            }
        }
    }

    @Override
    protected void onSunshineInfo(long currentAmount, long thresholdAmount, long svipPrice, long normalPrice) {
        this.currentAmount = currentAmount;
        this.thresholdAmount = thresholdAmount;
        this.svipPrice = svipPrice;
        this.normalPrice = normalPrice;
        // chatHandler can be null, in which case the hide message is skipped.
        if (chatHandler != null) {
            chatHandler.sendEmptyMessage(MSG_HIDE_PANEL);
        }
    }

    @Override
    protected void onHornStatus(String itemName, String remark) {
        if (hornActive) {
            HttpManager.getInstance().createCommentRequest(itemName, remark, MODE_VISIBLE);
        } else {
            HttpManager.getInstance().createCommentRequest(itemName, remark, MODE_HIDDEN);
        }
    }

    @Override
    protected void onHornSent(int mode, long sender) {
        // A visible send spends a ticket only when one remains, so hornCount never drops below
        // zero; a hidden send stores the sender value as money.
        if (mode == MODE_VISIBLE && hornCount > 0) {
            hornCount--;
            updateImCount(hornCount);
        } else if (mode == MODE_HIDDEN) {
            AppSettings.getInstance().setMoney(sender);
        }
        // Runs after either mode so the cached amounts are refreshed.
        requestSunshineInfo();
    }

    @Override
    public void hideEditPanel() {
        super.hideEditPanel();
    }

    @Override
    public void showEditPanel() {
        super.showEditPanel();
        if (hornMode) {
            showEmoPanel();
        }
    }

    private void showEmoPanel() {
        if (!tipShown) {
            tipShown = true;
        }
        host.onHornPanelShown();
    }

    public void updateImCount(int count) {
        // Zero clears hornActive and hides the panel; any other count sets the hint, e.g. 3 fills
        // kk_horn_num with "3".
        if (count == 0) {
            hornActive = false;
            if (chatHandler != null) {
                chatHandler.sendEmptyMessage(MSG_HIDE_PANEL);
            }
        } else {
            hornActive = true;
            hornHint = Html.fromHtml(activity.getResources().getString(R.string.kk_horn_num, String.valueOf(count)));
        }
    }

    @Override
    public void onMsg(AppMessage msg) {
        super.onMsg(msg);
        switch (msg.getMessageType()) {
            case 10006060:
                if (msg.getResultCode() == 0) {
                    ArrayList<GiftTicket> preciousList = (ArrayList<GiftTicket>) msg.getData();
                    if (preciousList != null && preciousList.size() > 0) {
                        for (int i = 0; i < preciousList.size(); i++) {
                            // ticketId is compared as a string. If several entries have id 100001
                            // the last one wins; if none do, hornCount keeps its old value.
                            if (preciousList.get(i) != null && "100001".equals(String.valueOf(preciousList.get(i).ticketId))) {
                                hornCount = preciousList.get(i).remainCount;
                            }
                        }
                    }
                    // Runs even for a null or empty list, re-applying the current hornCount.
                    updateImCount(hornCount);
                }
                break;
            default:
                break;
        }
    }
}
