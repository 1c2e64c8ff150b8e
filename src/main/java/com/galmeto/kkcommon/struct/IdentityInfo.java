/*
 * A public-field holder for an identity application: real name, identity number and three identity
 * picture URLs, contact numbers, car and prop entries with their remaining days, and an operator
 * id, all set by direct assignment.
 */
package com.galmeto.kkcommon.struct;

/**
 * The identity (real name) facts of an anchor application.
 */
public class IdentityInfo {

    public String realName;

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

    public String identityNumber;

    public String identityPictureOnHand;

    public String identityPictureFont;

    public String identityPictureBack;

    public String mobile;

    public String qqNumber;

    public String wechatNumber;

    public long operatorId;

}

