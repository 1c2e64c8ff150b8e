/*
 * Receives YSDK user callbacks, logs them, and forwards login and relation results through
 * MessageCenter as AppMessage objects. Login results go out with 2120 and relation results with
 * 2121 as the first constructor argument. Each message carries a result code of 0 on success or -1
 * otherwise, plus the raw YSDK result object as the last argument. Wakeup callbacks are only
 * logged.
 */
package com.galmeto.kkcommon.login;

import android.app.Activity;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

public class YsdkUserListener implements UserListener {

    public Activity activity;

    public YsdkUserListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        LogUtils2.info("YSDKCallback","called OnLoginNotify " +ret.toString());
        LogUtils2.debug("YSDKCallback", "ret.flag" + ret.flag);
        // Stays -1 unless the flag is 0 and the stored login record reports ret 0.
        int resultCode = -1;
        switch (ret.flag) {
            case 0:
                // For flag 0, the saved login record is fetched into a fresh UserLoginRet, and
                // success depends on that record's ret, not on the callback's.
                UserLoginRet userLoginRet = new UserLoginRet();
                YSDKApi.getLoginRecord(userLoginRet);
                LogUtils2.info("YSDKCallback","flag: " + userLoginRet.flag);
                LogUtils2.info("YSDKCallback","platform: " + userLoginRet.platform);
                if(userLoginRet.ret != 0)
                {
                    LogUtils2.debug("YSDKCallback","UserLogin error!!!");
                }else
                {
                    resultCode = 0;
                }
                break;
            // These flags are only logged. They, and any flag not listed, leave resultCode at -1.
            case 1002:
            case 1003:
            case 2000:
            case 2001:
            case 2002:
            case 2004:
            case 3100:
            case 3101:
                LogUtils2.debug("YSDKCallback", ret.toString());
                break;
        }
        // Posted for every flag, so receivers must check the result code. For example, flag 0 with
        // a record ret of 0 posts code 0, while flag 1002 posts -1.
        MessageCenter.getInstance().postMessage(new AppMessage(2120, resultCode, 0, null, null, ret));
    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        // Only logs the wakeup fields; nothing is posted.
        LogUtils2.info("YSDKCallback","called OnWakeupNotify " + ret.toString());
        LogUtils2.debug("YSDKCallback","flag:" + ret.flag);
        LogUtils2.debug("YSDKCallback","msg:" + ret.msg);
        LogUtils2.debug("YSDKCallback","platform:" + ret.platform);
    }

    @Override
    public void OnRelationNotify(UserRelationRet userRelationRet) {
        LogUtils2.info("YSDKCallback","called OnRelationNotify " + userRelationRet.toString());
        // This text feeds the debug log only and is not part of the posted message.
        String strFlag = "flag:" + userRelationRet.flag + "\n";
        strFlag += "msg:" + userRelationRet.msg + "\n";
        strFlag += "platform:" + userRelationRet.platform + "\n";
        String result = null;
        int resultCode = -1;
        // Only the first person is read. A null or empty list yields resultCode -1 and a short
        // error text.
        if(userRelationRet.persons != null && userRelationRet.persons.size() >0){
            PersonInfo info = userRelationRet.persons.firstElement();

            String nick_name = "nick_name: " + info.nickName + "\n";
            String open_id = "open_id: " + info.openId + "\n";
            String userId = "userId: " + info.userId + "\n";
            String gender = "gender: " + info.gender + "\n";
            String picture_small = "picture_small: " + info.pictureSmall + "\n";
            String picture_middle = "picture_middle: " + info.pictureMiddle + "\n";
            String picture_large = "picture_large: " + info.pictureLarge + "\n";
            String provice = "provice: " + info.province + "\n";
            String city = "city: " + info.city + "\n";
            String country = "country: " + info.country + "\n";
            String is_yellow_vip = "is_yellow_vip: " + info.is_yellow_vip + "\n";
            String is_yellow_year_vip = "is_yellow_year_vip: " + info.is_yellow_year_vip + "\n";
            String yellow_vip_level = "yellow_vip_level: " + info.yellow_vip_level + "\n";
            String is_yellow_high_vip = "is_yellow_high_vip: " + info.is_yellow_high_vip + "\n";
            result = strFlag + "UserInfoResponse json: " + "\n" + nick_name + open_id + userId + gender + picture_small + picture_middle + picture_large + provice + city + country + is_yellow_vip + is_yellow_year_vip + yellow_vip_level + is_yellow_high_vip;
            LogUtils2.info("YSDKCallback","OnRelationNotify: openId:" + info.openId + " userId:" + info.userId);
            resultCode = 0;
        }else{
            result = strFlag + "relationRet.persons is bad";
        }
        LogUtils2.debug("YSDKCallback","OnRelationNotify" + result);
        // Posted whether or not persons were found. The full userRelationRet goes with it, so
        // receivers can read every person, not just the first.
        MessageCenter.getInstance().postMessage(new AppMessage(2121, resultCode, 0, null, null, userRelationRet));
    }

}
