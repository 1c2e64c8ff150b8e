/*
 * Shows the apply guide screen with a confirm button and a back button that share one click
 * listener. The activity registers itself with ApplyManager when created. Both the system back key
 * and onBack unregister it before finishing with a slide-down exit animation.
 */
package com.galmeto.kkplugin.apply;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkplugin.R;

public class ApplyGuideActivity extends BaseActivity {
    private Button confirmButton;
    private ImageView backButton;
    private TextView titleText;
    /**
     * Built at field initialisation with a reference to this activity, before onCreate runs. Both
     * buttons reuse this single instance.
     */
    private View.OnClickListener clickListener = new ApplyGuideClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_apply_guide_activity);
        com.e.a.f.a(this, "stream_identify");
        this.confirmButton = (Button) findViewById(R.id.btn_apply_go);
        this.backButton = (ImageView) findViewById(R.id.left_bt);
        this.titleText = (TextView) findViewById(R.id.kk_title_text);
        this.confirmButton.setOnClickListener(this.clickListener);
        this.backButton.setOnClickListener(this.clickListener);
        this.titleText.setText(getString(R.string.main_apply_live_title));
        ApplyManager.getInstance().addActivity(this);
    }


    /**
     * Routed through onBack so the system back key also unregisters the activity and plays the
     * same exit animation.
     */
    @Override
    public void onBackPressed() {
        onBack();
    }


    final void onBack() {
        // Balances the addActivity call in onCreate before the activity finishes.
        ApplyManager.getInstance().removeActivity(this);
        finish();
        overridePendingTransition(R.anim.kk_activity_in_no_anim, R.anim.kk_activity_up_to_down);
    }
}
