/*
 * Validates the typed nickname on submit and, if it passes, stores it in the owner's userInfo and
 * calls submitNickname. The checks run on a lowercase copy against the dialog's blacklist pattern,
 * a dictionary filter loaded from assets and an all-digits rule.
 */
package com.galmeto.meshow.main;

import android.annotation.SuppressLint;
import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.CommonUtils;

import java.io.IOException;

import sensitive.word.filter.SensitiveWordFilter;

class NicknameSubmitListener implements View.OnClickListener {
    NicknameSubmitListener(NicknameDialog owner) {
        this.owner = owner;
    }

    final NicknameDialog owner;

    @Override
    @SuppressLint("DefaultLocale")
    public void onClick(View v) {
        // 首先，取出用户昵称并转成小写
        String nickname = owner.usernameEdit.getText().toString().toLowerCase();
        // 取得敏感字符词典
        if (!SensitiveWordFilter.isLoaded()) {
            // Loads the dictionary only while isLoaded reports false. An IOException is just
            // printed, and filtering still runs.
            try {
                SensitiveWordFilter.load(owner.context.getAssets().open(
                        "kktv/words.dict"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 判断是否含有敏感字符
        SensitiveWordFilter.MatchResult rs = SensitiveWordFilter.filter(nickname,
                '*');
        String word = rs.getSensitiveWords();
        // 匹配黑名单词典和敏感字符词典
        if (owner.sensitiveWordPattern.matcher(nickname).find()
                || (word != null && word.length() > 0)) {
            CommonUtils
                    .showShortToastRes(owner.context,
                            R.string.kk_user_register_account_has_sensitive_sre);
            return;
        } else if (CommonUtils.isAllDigits(nickname)) {
            CommonUtils.showShortToast(owner.context, owner.context
                    .getString(R.string.kk_name_series_number));
            return;
        }
        // The stored value keeps its original case and is trimmed, while the checks above used the
        // untrimmed lowercase text.
        owner.userInfo.setNickname(owner.usernameEdit.getText().toString().trim());
        owner.submitNickname();
    }
}
