package com.galmeto.meshow.room.struct;

import java.util.Vector;

import com.galmeto.kkcommon.struct.BaseUserInfo;

/**
 * 第三方平台（微信、QQ）登录得到的用户信息：openId、unionId、令牌、昵称、性别和头像。
 */
public class UserInfoStruct extends BaseUserInfo {
    public int platform;
    public String token;
    public String accessToken;
    public String refreshToken;
    public int expiresIn;
    public String scope;
    public int sex;
    public String headImgUrl;
    public Vector persons;
}
