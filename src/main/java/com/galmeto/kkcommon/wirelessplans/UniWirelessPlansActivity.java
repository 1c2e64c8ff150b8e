/*
 * Builds the data plan screen in code: a back title, a state line and five buttons. Each button's
 * listener gets the activity, page titles and the manager's extra URL. openPage starts
 * WirelessPlansWebview with the "title" and "url" extras that page reads. The activity registers
 * with MessageCenter in onCreate and removes itself by the returned key in onDestroy. A type 10098
 * message redraws the state through the handler and offers the live rooms in a dialog.
 */
package com.galmeto.kkcommon.wirelessplans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.tencent.tmgp.meshow.R;

/**
 * The free data plan screen: the plan state and the buttons to buy, order, change number and
 * read the rules; each page opens in WirelessPlansWebview. When the plan becomes active it offers
 * to go and watch live rooms.
 */
public class UniWirelessPlansActivity extends Activity implements MessageCenter.MessageListener2 {

    /** 17559: the plan is refreshed; 17557: the refresh is done. */
    final Handler handler = new Handler() {
        // Created as a field while the activity is constructed on the main thread, so it is bound
        // to the main looper and may touch views.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 17559) {
                stateText.setText(R.string.uni3gnet_get_buy_state);
            } else if (msg.what == 17557) {
                showState();
            }
        }
    };

    private TextView stateText;
    private String listenerKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WirelessPlanManager manager = WirelessPlanManager.getInstance(this);
        String url = manager.getExtraUrl();
        String buyTitle = getString(R.string.uni3gnet_buy_ok);
        String loginTitle = getString(R.string.uni3gnet_change_login);
        String numberTitle = getString(R.string.uni3gnet_change_number);
        String ruleTitle = getString(R.string.uni3gnet_rule_tip);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView back = new TextView(this);
        back.setText(R.string.uni3gnet_tile);
        back.setOnClickListener(new BackClickListener(this));
        root.addView(back);
        // stateText must exist before showState below, which writes to it.
        stateText = new TextView(this);
        root.addView(stateText);
        root.addView(button(buyTitle, new BuyPlanClickListener(this, buyTitle, url)));
        root.addView(button(getString(R.string.uni3gnet_ordered),
                new PlanOrderClickListener(this, loginTitle, url, buyTitle, url)));
        root.addView(button(loginTitle, new LoginPlanClickListener(this, loginTitle, url, buyTitle, url)));
        root.addView(button(numberTitle, new PlanSwitchClickListener(this, loginTitle, url, numberTitle, url)));
        root.addView(button(ruleTitle, new PlanLinkClickListener(this, ruleTitle, url)));
        setContentView(root);
        showState();
        // Registered last, after the views exist, because onMsg leads to writes on stateText. The
        // key is kept for removal.
        listenerKey = MessageCenter.getInstance().addListener(this);
    }

    private Button button(String text, View.OnClickListener listener) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(listener);
        return b;
    }

    private void showState() {
        // Reads the manager's flag on every call rather than caching it.
        stateText.setText(WirelessPlanManager.getInstance(this).getDataPlanActive()
                ? R.string.uni3gnet_buy_on : R.string.uni3gnet_buy_off);
    }

    /** Opens a plan page. */
    void openPage(String title, String url) {
        Intent intent = new Intent(this, WirelessPlansWebview.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    void onBack(View v) {
        finish();
    }

    @Override
    public void onMsg(AppMessage msg) {
        // 10098: free traffic is on; offer the live rooms
        if (msg.getMessageType() == 10098 && !isFinishing()) {
            // The state is redrawn through the handler rather than directly, so the view is
            // written on the main thread whatever thread delivers the message.
            handler.sendEmptyMessage(17557);
            CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
            builder.setMessage(R.string.uni3gnet_sub_success);
            builder.setPositiveButton(R.string.uni3gnet_buy_next, new OpenLiveDialogListener(this));
            builder.setNegativeButton(R.string.uni3gnet_buy_no_bnt, null);
            builder.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate did not reach the registration.
        if (listenerKey != null) {
            MessageCenter.getInstance().removeListener(listenerKey);
        }
    }
}
