/*
 * Holds the user details for one third-party login and carries out its steps. fetchUserInfo asks
 * YSDK for the WX platform's user data, register sends the stored struct to the server through
 * HttpManager, and cancel sends its openId and accessToken. release drops the struct, so cancel,
 * which reads its fields, must run before release.
 */
package com.galmeto.meshow.account;

import android.content.Context;

import com.galmeto.meshow.account.openplatform.OpenPlatformLoginer;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.struct.UserInfoStruct;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

public class OpenPlatformUserInfoHolder  implements OpenPlatformLoginer{
    private static final long serialVersionUID = 1L;
    
    public UserInfoStruct userInfo = new UserInfoStruct();
    
    public UserInfoStruct getUserInfo()
    {
        return userInfo;
    }
  
    public void setUserInfo(UserInfoStruct userInfo)
    {
        this.userInfo = userInfo;
    }
    
    @Override
    public void fetchUserInfo(Context context)
    {
        //通过YSDK拉取微信用户信息
    	YSDKApi.queryUserInfo(ePlatform.WX);
    }
   
    @Override
    public void register(Context context)
    {
        HttpManager.getInstance().registerByOpenPlatform(userInfo, 2);

    }
    
    @Override
    public void cancel( )
    {
        HttpManager.getInstance().cancelOpenPlatformLogin(20, userInfo.openId, userInfo.accessToken);
    }
    
    @Override
    public void release()
    {
        this.userInfo = null;
    }
    
    /**
     * cancel passes the same 20 to cancelOpenPlatformLogin.
     */
    @Override
    public int getPlatformType()
    {
        return 20;
    }
}
