/*
 * Time-picker callback that stores the chosen start hour and minute on the time-settings activity,
 * shows them as a label, saves the settings, and reports the pick.
 */
package com.galmeto.meshow.main.more;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

class NotifyStartTimeListener implements TimePickerDialog.OnTimeSetListener
{
    final NotifyTimeSetActivity activity;

    NotifyStartTimeListener(NotifyTimeSetActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
    {
        activity.startHour = hourOfDay;
        activity.startMinute = minute;
        // The label is built from the fields just set, so it matches what saveSettings persists.
        activity.startText.setText(CommonUtils.twoDigitString(activity.startHour) + ":"
                + CommonUtils.twoDigitString(activity.startMinute));
        activity.saveSettings();

        // The report uses the raw values, so 9 and 0 give "9:0", unlike the label; true here
        // versus false in the end-time listener.
        RemarkReporter.insertTimeRemark("145", "14504", true, hourOfDay + ":" + minute);
    }
}
