/*
 * Shows a successful payment from intent extras: the paid amount, an optional package whose rank
 * is displayed, and an optional grade whose amount is applied as a percentage of the paid amount.
 * The extras are read before initViews, which fills the texts and hides each optional row when its
 * object is missing. finish always sets RESULT_OK, so every exit reports success to the caller.
 */
package com.galmeto.meshow.fillmoney;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.data.ResultList;
import com.galmeto.kkcommon.data.RoomTicket;
import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.tmgp.meshow.R;

public class PaySuccessActivity extends FromWhereActivity{

    private ResultList packageInfo;
    private RoomTicket gradeInfo;
    private long xiubiAmount;
    private TextView orderMoneyText, gradeMoneyText, packageMoneyText;
    private View gradeTextLayout, packageTextLayout, moneyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_charge_success_layout);
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras(){
        Bundle bundle = getIntent().getExtras();
        // Without extras, the amount stays 0 and both optional rows are hidden.
        if (bundle != null){
            // getLong returns 0 when the key is absent.
            xiubiAmount = bundle.getLong("xiubi");
            packageInfo = (ResultList) bundle.getSerializable("package");
            gradeInfo = (RoomTicket) bundle.getSerializable("grade");
        }
    }

    private void initViews(){
        ((TextView)findViewById(R.id.kk_title_text)).setText(com.galmeto.bangim.R.string.kk_fill_money_success);
        findViewById(com.galmeto.bangim.R.id.left_bt).setOnClickListener(new PaySuccessBackListener(this));
        orderMoneyText = (TextView) findViewById(R.id.kk_order_money);
        gradeTextLayout = findViewById(R.id.grade_text_layout);
        packageTextLayout = findViewById(R.id.package_text_layout);
        gradeMoneyText = (TextView) findViewById(R.id.kk_grade_money);
        packageMoneyText = (TextView) findViewById(R.id.kk_package_money);
        moneyLayout = findViewById(R.id.money_layout);
        orderMoneyText.setText(CommonUtils.formatNumber(xiubiAmount));
        if (packageInfo != null){
            packageTextLayout.setVisibility(View.VISIBLE);
            packageMoneyText.setText(CommonUtils.formatNumber(packageInfo.rank));
        }
        else
            packageTextLayout.setVisibility(View.GONE);
        if (gradeInfo != null){
            gradeTextLayout.setVisibility(View.VISIBLE);
            // The amount is read as a percentage. With 5000 paid and amount 10, 10 / 100f = 0.1
            // and 5000 * 0.1 = 500. The long cast drops any fraction.
            long gradeNums = (long) (xiubiAmount * (gradeInfo.amount / 100f));
            gradeMoneyText.setText(CommonUtils.formatNumber(gradeNums));
        }
        else {
            gradeTextLayout.setVisibility(View.GONE);
        }
        findViewById(R.id.btnFinish).setOnClickListener(new PaySuccessCloseListener(this));
    }

    @Override
    public void finish() {
        // Setting the result here means any call to finish, including the one reached through
        // back, returns RESULT_OK.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
