/*
 * Shows the service agreement: sets the title, hides the right button, attaches a close listener
 * to the left button and renders the agreement string resource in a text view.
 */
package com.galmeto.meshow.account;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.tencent.tmgp.meshow.R;

public class ServiceAgreementActivity extends BaseActivity {
    private static final String TAG = ServiceAgreementActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_service_agreement);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        ImageView closeIv = (ImageView) findViewById(com.galmeto.bangim.R.id.left_bt);
        closeIv.setOnClickListener(new AgreementCloseClickListener(this));
        findViewById(R.id.right_bt).setVisibility(View.GONE);
        TextView textView = (TextView) findViewById(R.id.kk_title_text);
        textView.setText(R.string.kk_meshow_agreement_title);

        TextView agreementTv = (TextView) findViewById(R.id.textView);
        // Html.fromHtml turns the markup in the string resource into styled text before it is
        // displayed.
        agreementTv.setText(Html.fromHtml(getString(R.string.service_agreement)));
    }
}
