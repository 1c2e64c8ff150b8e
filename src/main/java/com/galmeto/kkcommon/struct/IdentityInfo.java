package com.galmeto.kkcommon.struct;

/**
 * The identity (real name) facts of an anchor application.
 */
public class IdentityInfo {

    public String realName;

    public String cardNo;

    public String operateId;

    public long typeId;

    public int identity;

    public String portrait;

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

    public String identityPictureFont;

    public String identityPictureBack;

    public String mobile;

    public String qqNumber;

    public String wechatNumber;

    public long operatorId;

}

