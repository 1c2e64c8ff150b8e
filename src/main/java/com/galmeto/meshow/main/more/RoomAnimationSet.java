/*
 * Shows four switches whose initial states come from four AppSettings flags, with each switch
 * wired to its own toggle listener. onResume and onBackPressed report page "163" with the codes
 * "99" and "97".
 */
package com.galmeto.meshow.main.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.SwitchButton;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

public class RoomAnimationSet extends BaseActivity {
    private SwitchButton giftSwitch;
    private SwitchButton screenFlySwitch;
    private SwitchButton emoSwitch;
    private SwitchButton flowSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_setting_room_anim);
        ((TextView) findViewById(R.id.kk_title_text)).setText(com.galmeto.bangim.R.string.more_room_anim);
        ((ImageView) findViewById(com.galmeto.bangim.R.id.left_bt)).setOnClickListener(new RoomAnimationSetCloseListener(this));
        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
        giftSwitch = (SwitchButton) findViewById(R.id.gift_set);
        screenFlySwitch = (SwitchButton) findViewById(R.id.screen_fly_set);
        emoSwitch = (SwitchButton) findViewById(R.id.emo_set);
        flowSwitch = (SwitchButton) findViewById(R.id.flow_set);
        boolean isGiftEnabled = AppSettings.getInstance().isGiftEnabled();
        boolean isScreenFlyEnabled = AppSettings.getInstance().isScreenFlyEnabled();
        boolean isEmoEnabled = AppSettings.getInstance().isEmoEnabled();
        boolean isFlowEnabled = AppSettings.getInstance().isFlowEnabled();
        giftSwitch.setChecked(isGiftEnabled);
        screenFlySwitch.setChecked(isScreenFlyEnabled);
        emoSwitch.setChecked(isEmoEnabled);
        flowSwitch.setChecked(isFlowEnabled);
        // Listeners are attached only after the initial setChecked calls, so loading the stored
        // states never reaches them.
        giftSwitch.setOnCheckedChangeListener(new RoomAnimationFirstToggleListener(this));
        screenFlySwitch.setOnCheckedChangeListener(new RoomAnimationSecondToggleListener(this));
        emoSwitch.setOnCheckedChangeListener(new RoomAnimationThirdToggleListener(this));
        flowSwitch.setOnCheckedChangeListener(new RoomAnimationFourthToggleListener(this));
    }

    @Override
    public void onBackPressed() {
        // Reported after super.onBackPressed(), which has already started finishing the activity.
        super.onBackPressed();
        RemarkReporter.insertNormalPage(RoomAnimationSet.this, "163", "97");
    }

    @Override
    protected void onResume() {
        super.onResume();
        RemarkReporter.insertNormalPage(RoomAnimationSet.this, "163", "99");
    }
}
