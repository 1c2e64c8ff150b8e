/*
 * Handles taps on the bar's back button. It tells the bar's listener to go back, then logs two
 * remark records with fixed codes.
 */
package com.galmeto.meshow.room.UI;

import android.view.View;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.RemarkReporter;

    class BackClickListener implements View.OnClickListener {

        final TopIconsBar owner;

        BackClickListener(TopIconsBar topIconsBar) {
            this.owner = topIconsBar;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, nothing happens, including the remark reports.
            if (owner.listener != null) {
                owner.listener.onBack();
                RemarkReporter.insertNormalPage(owner.context, "2",
                        "220");
                // The app-wide start time from AppStorage is sent along with the fixed codes.
                RemarkReporter.insert2RoomRemark(owner.context, "2",
                        "98",
                        AppStorage.startTime, null, null);
            }
        }
    }
