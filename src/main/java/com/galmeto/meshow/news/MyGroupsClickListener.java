/*
 * Handles a tap that opens the signed-in user's group list. With no network it shows a short
 * toast, and for a guest it asks the owning NewsFragment to open login. Otherwise it starts the
 * MyGroups activity with the user id and records a page event through RemarkReporter.
 */
package com.galmeto.meshow.news;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.main.liveroom.contacts.MyGroups;
import com.tencent.tmgp.meshow.R;

class MyGroupsClickListener implements View.OnClickListener {
    
    final NewsFragment contactsFragment;

    MyGroupsClickListener(NewsFragment myContacts) {
        contactsFragment = myContacts;
    }
    
    @Override
    public void onClick(View v) {
        // A network type of 0 is treated as no connection, so neither login nor the group screen
        // is opened.
        if (CommonUtils.getNetworkType(contactsFragment.getActivity()) == 0) {
            Toast.makeText(contactsFragment.getActivity(), R.string.kk_error_no_network, Toast.LENGTH_SHORT)
            .show();
        } else {
            if (AppSettings.getInstance().isGuest()) {
                contactsFragment.openLogin();
            } else {
                final Intent groupIntent = new Intent(contactsFragment.getActivity(), MyGroups.class);
                // MyGroups gets the current user id under the extra key userId.
                groupIntent.putExtra("userId", AppSettings.getInstance().getUserId());
                contactsFragment.getActivity().startActivity(groupIntent);
                // tongji
                RemarkReporter.insertNormalPage(contactsFragment.getActivity(), "140", "14006");
            }
        }
    }
    
}
