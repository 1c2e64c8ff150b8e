/*
 * A TabActivity that hosts UserServiceCenter and ServerServiceCenter under the tags "user" and
 * "service". The built-in tab indicators are blank Views, and two text labels with a sliding
 * indicator bar act as the visible tabs. A click calls selectTab, which updates currentTab, the
 * label colours and the TabHost. animateIndicator then slides the bar from lastTab to currentTab,
 * and only after that is lastTab updated, so this order must be kept.
 */
package com.galmeto.meshow.main.more;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

public class ServiceCenter extends TabActivity {
    private static int unselectedColor = Color.parseColor("#626262");
    private static int selectedColor = Color.parseColor("#f4645e");
    private TextView titleText;
    private View indicatorView;
    private TextView userTab;
    private TextView serviceTab;
    /**
     * Centres a bar 60 * scaleFactor wide inside one half of the width. Example: baseWidth 720 and
     * scaleFactor 2 give (360 - 120) / 2 = 120. The value is computed when the instance is
     * constructed, using AppStorage at that moment.
     */
    private final int indicatorLeftMargin = (int) ((AppStorage.baseWidth / 2 - 60 * AppStorage.scaleFactor) / 2f);
    private int lastTab;
    /**
     * Tab index, 0 for user and 1 for service. It defaults to 0, so the user tab is shown first.
     */
    int currentTab;
    private LayoutParams indicatorParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_service_center);
        initViews();
    }

    /**
     * Translates the bar by tab index times half the width; with baseWidth 720, moving from tab 0
     * to tab 1 goes from 0 to 360. fillAfter keeps the bar at the end position, since a view
     * animation does not move the layout. No new animation starts while one is still running.
     */
    private void animateIndicator(int currentTab) {
        if (indicatorView.getAnimation() == null || indicatorView.getAnimation().hasEnded()) {
            int from = lastTab * AppStorage.baseWidth / 2;
            int to = currentTab * AppStorage.baseWidth / 2;
            TranslateAnimation translateAnimation = new TranslateAnimation(from, to, 0, 0);
            translateAnimation.setDuration(250);
            translateAnimation.setFillAfter(true);
            translateAnimation.setFillEnabled(true);
            indicatorView.startAnimation(translateAnimation);
        }
    }

    private void initViews() {
        titleText = (TextView) findViewById(com.tencent.tmgp.meshow.R.id.kk_title_text);
        titleText.setText(getString(com.galmeto.kkplugin.R.string.kk_customer_service_center_title));
        indicatorView = findViewById(R.id.tab_service_idx_view);
        ((ImageView) findViewById(com.galmeto.bangim.R.id.left_bt)).setOnClickListener(new ServiceCenterBackListener(this));
        findViewById(com.tencent.tmgp.meshow.R.id.right_bt).setVisibility(View.INVISIBLE);
        userTab = (TextView) findViewById(R.id.tab_user);
        serviceTab = (TextView) findViewById(R.id.tab_service);

        TabHost tabHost = getTabHost();
        View userView = new View(this);
        Intent userIntent = new Intent(this, UserServiceCenter.class);
        TabSpec userSpec = tabHost.newTabSpec("user");
        userSpec.setIndicator(userView);
        userSpec.setContent(userIntent);
        tabHost.addTab(userSpec);

        View serivceView = new View(this);
        Intent serviceIntent = new Intent(this, ServerServiceCenter.class);
        TabSpec serviceSpec = tabHost.newTabSpec("service");
        serviceSpec.setIndicator(serivceView);
        serviceSpec.setContent(serviceIntent);
        tabHost.addTab(serviceSpec);
        // On the first call both indices are 0, so the bar starts with a zero-length slide at the
        // left margin set below.
        selectTab(currentTab);
        animateIndicator(currentTab);
        lastTab = currentTab;
        // The cast requires the bar's parent to be a RelativeLayout.
        indicatorParams = (LayoutParams) indicatorView.getLayoutParams();
        indicatorParams.leftMargin = indicatorLeftMargin;
        indicatorView.setLayoutParams(indicatorParams);
    }

    /**
     * Taps on the tab that is already current are ignored, so nothing is animated or reported.
     */
    public void userClick(View v) {
        if (currentTab != 0) {
            selectTab(0);
            animateIndicator(currentTab);
            lastTab = currentTab;
            RemarkReporter.insertNormalPage(ServiceCenter.this, "170", "17001");
        }
    }

    public void serviceClick(View v) {
        if (currentTab != 1) {
            selectTab(1);
            animateIndicator(currentTab);
            lastTab = currentTab;
            RemarkReporter.insertNormalPage(ServiceCenter.this, "171", "17101");
        }
    }

    /**
     * Indices other than 0 and 1 leave currentTab, the colours and the TabHost unchanged.
     */
    private void selectTab(final int index) {
        TabHost tabHost = getTabHost();
        String tag = null;
        switch (index) {
        case 0:
            currentTab = 0;
            tag = "user";
            userTab.setTextColor(selectedColor);
            serviceTab.setTextColor(unselectedColor);
            break;
        case 1:
            currentTab = 1;
            tag = "service";
            userTab.setTextColor(unselectedColor);
            serviceTab.setTextColor(selectedColor);
            break;
        default:
            break;
        }
        if (null != tag) {
            tabHost.setCurrentTabByTag(tag);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!this.isFinishing()) {
            AppMessage message = new AppMessage(2000, 0, 0, null, null, null);
            MessageCenter.getInstance().postMessage(message);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly with a slide-out transition instead of calling super.onBackPressed().
        finish();
        overridePendingTransition(com.galmeto.bangim.R.anim.kk_stay_here, com.galmeto.bangim.R.anim.kk_out_to_right);
    }

}
