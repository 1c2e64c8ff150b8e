/*
 * Applies one user-info change reported by the page. It refreshes the owner's userinfo map when
 * the key already exists, and mirrors the keys sex, nickName, currentMoney, richLv and vipType
 * into AppSettings.
 */
package com.galmeto.meshow;

import android.text.TextUtils;

import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.util.LogUtils2;

class GameUserInfoUpdateRunnable implements Runnable {
    final ActionWebview.GameInterface gameInterface;
    final String key;
    final String value;

    GameUserInfoUpdateRunnable(ActionWebview.GameInterface gameInterface, String key, String value) {
        this.gameInterface = gameInterface;
        this.key = key;
        this.value = value;
    }
    @Override
    public void run() {
        // Both key and value must be non-empty; otherwise nothing changes.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            // Keys not already in userinfo are not added, but the AppSettings updates below still
            // run for them.
            if (gameInterface.owner.userinfo.containsKey(key)) {
                gameInterface.owner.userinfo.remove(key);
                gameInterface.owner.userinfo.put(key, value);
            }
            if (key.equals("sex")) {
                try {
                    // Non-numeric text such as abc makes Integer.valueOf throw; the exception is
                    // caught and logged, and the setting is left unchanged.
                    AppSettings.getInstance().setSex(Integer.valueOf(value));
                } catch (Exception e) {
                    LogUtils2.info(ActionWebview.TAG, "js return value error:" + value);
                }
            }
            if (key.equals("nickName")) {
                AppSettings.getInstance().setNickname(value);
            }
            if (key.equals("currentMoney")) {
                try {
                    AppSettings.getInstance().setMoney(Long.valueOf(value));
                    // Message 10091 is posted only after setMoney succeeds, since a parse failure
                    // jumps straight to the catch.
                    MessageCenter.getInstance().postMessage(
                            new AppMessage(10091, 0, 0, null, null, null));
                } catch (Exception e) {
                    LogUtils2.info(ActionWebview.TAG, "js return value error:" + value);
                }
            }
            if (key.equals("richLv")) {
                try {
                    AppSettings.getInstance().setLevel(Integer.valueOf(value));
                } catch (Exception e) {
                    LogUtils2.info(ActionWebview.TAG, "js return value error:" + value);
                }
            }
            if (key.equals("vipType")) {
                try {
                    AppSettings.getInstance().setVipType(Integer.valueOf(value));
                } catch (Exception e) {
                    LogUtils2.info(ActionWebview.TAG, "js return value error:" + value);
                }
            }
        }
    }
}
