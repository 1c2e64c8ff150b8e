/*
 * Shows a switch that turns notifications on or off and two time fields for a start time and an
 * end time. initViews reads the stored flag and passes it to updateSwitchState, which fades the
 * time layout in or out and reloads the four time fields and labels from AppSettings.
 * startTimeClick and endTimeClick open 24-hour TimePickerDialogs seeded from those cached fields,
 * and the results go to NotifyStartTimeListener and NotifyEndTimeListener. saveSettings writes the
 * flag and all four time fields back in one call and reports one of two pairs of page codes.
 */
package com.galmeto.meshow.main.more;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.SwitchButton;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

public class NotifyTimeSetActivity extends BaseActivity {
    private SwitchButton notifySwitch;
    View timeLayout;
    TextView startText;
    TextView endText;

    /**
     * Gates both time pickers and selects which pair of codes saveSettings reports.
     */
    boolean notifyEnabled;
    /**
     * These four fields are cached copies of the stored times, refreshed on every
     * updateSwitchState call; they seed the dialogs and are the values saveSettings persists.
     */
    int startHour;
    int startMinute;
    int endHour;
    int endMinute;
    /**
     * Set true in the hide path; once it is true, later hides only run the fade and skip the
     * explicit setVisibility(INVISIBLE).
     */
    boolean layoutHidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_notify_time_set);
        initViews();
    }

    @Override
    protected void onResume() {
        // Assigned before super.onResume(), so the value is already in place for anything the base
        // class does during resume.
        BaseActivityCallback.pendingPage = "145";
        super.onResume();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.kk_title_text)).setText(com.galmeto.bangim.R.string.more_setting_notify_time_set);
        ((ImageView) findViewById(com.galmeto.bangim.R.id.left_bt)).setOnClickListener(new NotifyTimeSetCloseListener(this));
        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
        notifyEnabled = AppSettings.getInstance().isNotifyEnabled();
        timeLayout = findViewById(R.id.newslater_timeseeting_layout);
        notifySwitch = (SwitchButton) findViewById(R.id.notify_choice);
        startText = (TextView) findViewById(R.id.start_text);
        endText = (TextView) findViewById(R.id.end_text);
        // The listener is attached before updateSwitchState, which then calls setChecked on this
        // same switch.
        notifySwitch.setOnCheckedChangeListener(new NotifyTimeSwitchListener(this));
        updateSwitchState(notifyEnabled);
    }

    /**
     * A true argument fades the layout from 0.1 to 1.0 alpha over 500 ms, and false fades it from
     * 1.0 to 0.1. Either way, the labels end up showing what AppSettings returns at the moment of
     * the call, not any earlier picks.
     */
    final void updateSwitchState(boolean checked) {
        if (checked) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setAnimationListener(new NotifyShowAnimationListener(this));
            notifySwitch.setChecked(true);
            timeLayout.startAnimation(alphaAnimation);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setAnimationListener(new NotifyHideAnimationListener(this));
            if (layoutHidden) {
                notifySwitch.setChecked(false);
                timeLayout.startAnimation(alphaAnimation);
            } else {
                timeLayout.setVisibility(View.INVISIBLE);
                notifySwitch.setChecked(false);
                timeLayout.startAnimation(alphaAnimation);
                layoutHidden = true;
            }
        }

        AppSettings appSettings = AppSettings.getInstance();
        startHour = appSettings.getNotifyStartHour();
        startMinute = appSettings.getNotifyStartMinute();
        endHour = appSettings.getNotifyEndHour();
        endMinute = appSettings.getNotifyEndMinute();
        // Each part goes through CommonUtils.twoDigitString, and hour and minute are joined with a
        // colon.
        startText.setText(CommonUtils.twoDigitString(startHour) + ":" + CommonUtils.twoDigitString(startMinute));
        endText.setText(CommonUtils.twoDigitString(endHour) + ":" + CommonUtils.twoDigitString(endMinute));
    }

    /**
     * Built once per activity instance and reused by every dialog that is opened.
     */
    private TimePickerDialog.OnTimeSetListener startTimeListener = new NotifyStartTimeListener(this);

    private TimePickerDialog.OnTimeSetListener endTimeListener = new NotifyEndTimeListener(this);

    /**
     * The View argument is ignored. Nothing opens while notifications are off, or while the
     * activity is finishing, because a dialog shown on a finishing activity has no valid window to
     * attach to.
     */
    public void startTimeClick(View v) {
        if (notifyEnabled && !isFinishing()) {
            TimePickerDialog startTimeDialog = new TimePickerDialog(this,
                    startTimeListener, startHour, startMinute,
                    true);
            startTimeDialog.show();
        }
    }

    public void endTimeClick(View v) {
        if (notifyEnabled && !isFinishing()) {
            TimePickerDialog endTimeDialog = new TimePickerDialog(this,
                    endTimeListener, endHour, endMinute, true);
            endTimeDialog.show();
        }
    }

    /**
     * The end time is passed before the start time, so any change to these arguments must keep the
     * order saveNotifyTime expects.
     */
    final void saveSettings() {
        AppSettings.getInstance()
                .saveNotifyTime(notifyEnabled, endHour, endMinute, startHour, startMinute);

        if (notifyEnabled) {
            RemarkReporter.insertNormalPage(this, "144", "14408");
            RemarkReporter.insertNormalPage(this, "145", "14502");
        } else {
            RemarkReporter.insertNormalPage(this, "144", "14409");
            RemarkReporter.insertNormalPage(this, "145", "14503");
        }
    }
}
