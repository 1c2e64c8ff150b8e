/*
 * Confirm handler for a nickname change: it builds a profile from the bundle and user settings,
 * sends it through the sns panel, and shows a loading dialog.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.DialogInterface;
import android.os.Bundle;

import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.sns.HttpManager;

class NicknameModifyListener implements DialogInterface.OnClickListener {
    final AbstractRoomFragment owner;
    final Bundle bundle;

    NicknameModifyListener(AbstractRoomFragment fragment, Bundle extras) {
        owner = fragment;
        bundle = extras;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserProfile nickinfo = new UserProfile();
        // A bundle without the newNickname key yields a null nickname here.
        nickinfo.setNickName(bundle.getString("newNickname"));
        // Gender goes into the status field and the city id into the rank field of the request
        // profile.
        nickinfo.setStatus(UserSettings.getInstance().getGender());
        nickinfo.setRank(AppSettings.getInstance().getCityId());
        PageResult request = HttpManager.getInstance().createRoomRequest(nickinfo);
        owner.snsPanel.sendRequest(request);
        owner.loadingDialog.setMessage(owner.getResString(R.string.kk_modifying_nickname));
        owner.loadingDialog.show();
        dialog.dismiss();
    }
}
