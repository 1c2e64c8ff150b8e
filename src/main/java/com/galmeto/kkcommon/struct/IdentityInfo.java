package com.galmeto.kkcommon.struct;

/**
 * The identity (real name) facts of an anchor application.
 */
public class IdentityInfo {

    public String realName;

    public int cardNo;

    public long operateId;

    public long typeId;

    public int identity;

    public int portrait;

    public long carId;

    public String carName;

    public int carLastDay;

    public long showMoney;

    public long propId;

    public int propLastDay;

    public String title;

    public int gender;

    public long identityNumber;

    public int identityPictureOnHand;

    public int identityPictureFont;

    public int identityPictureBack;

    public String mobile;

    public long qqNumber;

    public long wechatNumber;

    public long operatorId;

}

