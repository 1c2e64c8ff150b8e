/*
 * Shows a payment failure screen with a title, a close button and a recharge button, each button
 * wired to its own listener that holds this activity.
 */
package com.galmeto.meshow.fillmoney;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.tencent.tmgp.meshow.R;

public class PayFailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_charge_fail_layout);
        ((TextView) findViewById(R.id.kk_title_text)).setText(com.galmeto.bangim.R.string.kk_pay_failed);
        findViewById(com.galmeto.bangim.R.id.left_bt).setOnClickListener(new PayFailCloseListener(this));
        ((Button) findViewById(R.id.recharge)).setOnClickListener(new PayFailBackListener(this));
    }
}
