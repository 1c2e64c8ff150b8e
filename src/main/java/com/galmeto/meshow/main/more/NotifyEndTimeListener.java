/*
 * Time-picker callback that stores the chosen end hour and minute on the time-settings activity,
 * shows them as a label, saves the settings, and reports the pick.
 */
package com.galmeto.meshow.main.more;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

class NotifyEndTimeListener implements TimePickerDialog.OnTimeSetListener
{
    final NotifyTimeSetActivity activity;

    NotifyEndTimeListener(NotifyTimeSetActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
    {
        activity.endHour = hourOfDay;
        activity.endMinute = minute;
        // The label is built from the fields just set, so it matches what saveSettings persists.
        activity.endText.setText(CommonUtils.twoDigitString(activity.endHour) + ":"
                + CommonUtils.twoDigitString(activity.endMinute));
        activity.saveSettings();

        // The report uses the raw values, so 7 and 5 give "7:5", unlike the label; false here
        // versus true in the start-time listener.
        RemarkReporter.insertTimeRemark("145", "14505", false, hourOfDay + ":" + minute);
    }
}
