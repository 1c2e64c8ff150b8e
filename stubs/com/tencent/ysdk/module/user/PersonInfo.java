// Stand-in for Tencent YSDK: a platform user's profile.
package com.tencent.ysdk.module.user;

public class PersonInfo {
    public String nickName = "";
    public String openId = "";
    public String gender = "";
    public String pictureSmall = "";
    public String pictureMiddle = "";
    public String pictureLarge = "";
    public String province = "";
    public String city = "";
    public String country = "";
    public long userId;
    public int is_yellow_vip;
    public int is_yellow_year_vip;
    public int yellow_vip_level;
    public int is_yellow_high_vip;
}
