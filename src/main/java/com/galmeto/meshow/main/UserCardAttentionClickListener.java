/*
 * Toggles following for the user shown on a name card. A guest, or a session with an empty token,
 * is sent to the settings page and no request is made. Otherwise the branch depends on whether
 * AppSettings already marks the user as followed. Each branch executes its own request through the
 * card's snsManager, sets a matching progress message and reports its own page event. The shared
 * progress dialog is then shown in either case.
 */
package com.galmeto.meshow.main;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkplugin.R;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;

/**
 * 用户名称卡关注按钮监听器。
 */
class UserCardAttentionClickListener implements View.OnClickListener {
    private final NameUserCard userCard;

    UserCardAttentionClickListener(NameUserCard card) {
        this.userCard = card;
    }

    @Override
    public void onClick(View view) {
        if (AppSettings.getInstance().isGuest() || TextUtils.isEmpty(AppSettings.getInstance().getToken())) {
            userCard.openSettingsPage();
            return;
        }
        if (AppSettings.getInstance().isFollowing(userCard.userId)) {
            PageResult request = HttpManager.getInstance().createFriendCountRequest(userCard.userId);
            // A null request is skipped, but the progress dialog below is still shown.
            if (request != null) {
                userCard.snsManager.execute(request);
            }
            userCard.progressDialog.setMessage(userCard.getString(R.string.kk_cancel_attention_ing));
            RemarkReporter.insertNormalPage(userCard, "130", "11521");
        } else {
            userCard.progressDialog.setMessage(userCard.getString(R.string.kk_add_attention_ing));
            PageResult request = HttpManager.getInstance().createRoomPasswordRequest(userCard.userId, "kktv.File");
            if (request != null) {
                userCard.snsManager.execute(request);
            }
            RemarkReporter.insertNormalPage(userCard, "130", "11522");
        }
        userCard.progressDialog.show();
    }
}
