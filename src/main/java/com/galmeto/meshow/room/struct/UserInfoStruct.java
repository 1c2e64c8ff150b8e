package com.galmeto.meshow.room.struct;

import java.util.Vector;

/**
 * 第三方平台（微信、QQ）登录得到的用户信息：openId、unionId、令牌、昵称、性别和头像。
 */
public class UserInfoStruct {
    public int platform;
    public String userId;
    public String openId;
    public String unionId;
    public String token;
    public String accessToken;
    public String refreshToken;
    public int expiresIn;
    public String scope;
    public String nickname;
    public int sex;
    public int gender;
    public String headImgUrl;
    public String avatarUrl;
    public Vector persons;
}
