/*
 * Shows the apply-pass screen: a tip in three colored parts and a start-live button whose listener
 * depends on ApplyLiveManager.applyPassState. requestStartLive shows a loading dialog and submits
 * an ApplyDetailRequest whose ApplyPassDataCallback receives the result. hideLoadingDialog is
 * package-visible so that dialog can be closed from outside the activity.
 */
package com.galmeto.kkplugin.apply;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.apply.request.ApplyDetailRequest;

public class ApplyPassActivity extends BaseActivity {

    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kk_activity_apply_pass);

        initTitleBar(ResourceUtils.getString2(R.string.main_apply_live_title));

        TextView txtTips = (TextView) findViewById(R.id.txt_tips1);
        TextView txtTipInfo = (TextView) findViewById(R.id.family_info);

        // The first and third parts share one color, the middle part has another, and a space is
        // appended between the second and third parts.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString span1 = new SpannableString(ResourceUtils.getString2(R.string.kk_request_join_family_1));
        span1.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(R.color.kk_color_474747)), 0, span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString span2 = new SpannableString(ResourceUtils.getString2(R.string.kk_request_join_family_2));
        span2.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(R.color.kk_color_ffab50)), 0, span2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString span3 = new SpannableString(ResourceUtils.getString2(R.string.kk_request_join_family_3));
        span3.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(R.color.kk_color_474747)), 0, span3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(span1).append(span2).append(" ").append(span3);
        txtTips.setText(spannableStringBuilder);

        View startLiveBtn = findViewById(R.id.start_live);
        int applyPassState = ApplyLiveManager.getInstance().applyPassState;
        // State 0 keeps the tips and uses the start listener. State 11222 hides the family info
        // and the tips and uses the retry listener. Any other state shows applyTip in the family
        // info line, hides the tips and uses the status listener.
        if (applyPassState == 0) {
            startLiveBtn.setOnClickListener(new ApplyPassClickListener(this));
        } else if (applyPassState==11222){
            txtTipInfo.setVisibility(View.GONE);
            hideTipsView();
            startLiveBtn.setOnClickListener(new ApplyPassRetryListener(this));
        } else {
            txtTipInfo.setText(ApplyLiveManager.getInstance().applyTip);
            hideTipsView();
            startLiveBtn.setOnClickListener(new ApplyPassStatusListener(this));
        }
    }

    private void hideTipsView() {
        View tips = findViewById(R.id.tips);
        tips.setVisibility(View.GONE);
    }

    /**
     * The page id is passed to the request unchanged.
     */
    protected void requestStartLive(int pageId) {
        showLoadingDialog();
        ApplyDetailRequest request = new ApplyDetailRequest(this, pageId,
                new ApplyPassDataCallback(this));
        TaskManager.getInstance().submit(request);
    }

    /**
     * Built once and reused. It can be cancelled with back but not by touching outside it.
     */
    private void showLoadingDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setMessage(getString(R.string.kk_prepare_start_live));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
        }
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    final void hideLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
