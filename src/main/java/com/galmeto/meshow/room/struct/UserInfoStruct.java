/*
 * Adds third-party login fields to BaseUserInfo, all public and set directly. persons is a raw
 * Vector, so the type of its elements isn't checked.
 */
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
    /** QQ 登录的 pf 与 pfKey（支付用）。 */
    public String pf;
    public String pfKey;
    public int sex;
    public String headImgUrl;
    public Vector persons;
}
