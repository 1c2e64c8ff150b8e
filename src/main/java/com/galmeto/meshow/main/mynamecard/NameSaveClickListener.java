/*
 * Save button of the nickname editor. It reads the entered name and rejects it with a toast in
 * these cases: blank, shorter than 3 characters after trimming, matched by the activity's name
 * pattern or the sensitive-word filter, or judged a number series. A name equal to the stored
 * nickname only closes the edit dialog. Any other name is trimmed, put into a profile built from
 * the card, and sent, with progress shown and a report event logged.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;
import android.widget.EditText;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;

import sensitive.word.filter.SensitiveWordFilter;

import java.io.IOException;

class NameSaveClickListener implements View.OnClickListener {
    final MyNameCardEdit activity;
    final EditText nameEdit;

    NameSaveClickListener(MyNameCardEdit activity, EditText nameEdit) {
        this.activity = activity;
        this.nameEdit = nameEdit;
    }

    @Override
    public void onClick(View v) {
        String nickName = this.nameEdit.getText().toString();
        LogUtils2.info("MyNameCardEdit", "change to ->" + nickName);
        // A name made only of whitespace counts as empty.
        if (nickName == null || "".equals(nickName.trim())) {
            CommonUtils.showShortToastRes(this.activity, R.string.kk_name_cant_null);
        } else if (nickName.trim().length() < 3) {
            CommonUtils.showShortToast(this.activity, this.activity.getString(R.string.kk_nick_name_length_min_tip, new Object[]{Integer.valueOf(3)}));
        } else {
            // The dictionary is read from the app assets only on the first check. If opening it
            // throws, the error is only printed and the check goes on.
            if (!SensitiveWordFilter.isInitialized()) {
                try {
                    SensitiveWordFilter.init(this.activity.getAssets().open("kktv/words.dict"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            String nick = SensitiveWordFilter.filter(nickName, '*').getSensitiveWords();
            // The pattern is matched anywhere in the untrimmed text. Any non-empty list of
            // sensitive words from the filter also rejects the name.
            if (this.activity.nameFilterPattern.matcher(nickName).find() || (nick != null && nick.length() > 0)) {
                CommonUtils.showShortToastRes(this.activity, R.string.kk_user_register_account_has_sensitive_sre);
            } else if (CommonUtils.isNumberSeries(nickName)) {
                CommonUtils.showShortToast(this.activity, this.activity.getString(R.string.kk_name_series_number));
            } else if (nickName.trim().equals(AppSettings.getInstance().getNickname())) {
                if (this.activity.editDialog != null && this.activity.editDialog.isShowing()) {
                    this.activity.editDialog.dismiss();
                    this.activity.editDialog = null;
                }
            } else {
                // The profile comes from the activity's current card, so a changed sex goes along
                // with the new name. The reply is not handled in this listener.
                this.activity.showModifyProgress();
                UserProfile profile = this.activity.buildCardInfo();
                profile.setNickName(nickName.trim());
                HttpManager.getInstance().createRoomRequest(profile);
                RemarkReporter.insertNormalPage(this.activity, "116", "11605");
            }
        }
    }
}
