/*
 * Shows a static screen with a set title and a close button wired to a listener that holds this
 * activity, with both right-side title bar controls hidden.
 */
package com.galmeto.meshow.fillmoney;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.tencent.tmgp.meshow.R;

public class ChargeReturnActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_charge_return_layout);
        initViews();
    }

    private void initViews(){
        ((TextView)findViewById(R.id.kk_title_text)).setText(R.string.kk_charge_return_title);
        ((ImageView)findViewById(com.galmeto.bangim.R.id.left_bt)).setOnClickListener(new ChargeReturnCloseListener(this));
        // The right button and its text label are separate views, and each is set to GONE so
        // neither takes layout space.
        findViewById(R.id.right_bt).setVisibility(View.GONE);
        ((TextView)findViewById(com.galmeto.bangim.R.id.right_bt_text)).setVisibility(View.GONE);
    }
}
