/*
 * Runs after each edit of the phone field to set the delete button's visibility and whether the
 * get-code button is enabled, then refreshes the login button and reports a completed entry.
 */
package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class PhoneInputWatcher2 implements TextWatcher {
    final StartPhoneLogin login;

    PhoneInputWatcher2(StartPhoneLogin login) {this.login = login;}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (TextUtils.isEmpty(text)) {
            login.deletePhoneButton.setVisibility(View.GONE);
            login.getCodeButton.setEnabled(false);
        } else {
            login.deletePhoneButton.setVisibility(View.VISIBLE);
        }
        // Get-code is enabled only at exactly 11 characters and only while no countdown runs; 10
        // or 12 characters keep it disabled.
        if (text.length() == 11) {
            if (login.countingDown) {
                login.getCodeButton.setEnabled(false);
            } else {
                login.getCodeButton.setEnabled(true);
            }
        } else {
            login.getCodeButton.setEnabled(false);
        }
        // updateLoginButton runs on every change, after the get-code state is settled.
        login.updateLoginButton();
        // 输入手机号完成上报数据
        if (login.phoneEdit.getText().length() == 11) {
            RemarkReporter.insertLoginPhoneRemark("30", "3006", text);
        }
    }
}
