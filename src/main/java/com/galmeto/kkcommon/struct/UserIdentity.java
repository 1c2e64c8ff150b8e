/*
 * Holds a user's identity, car and prop facts as plain fields with no logic, all 0 or null until
 * set.
 */
package com.galmeto.kkcommon.struct;

/**
 * The identity of a user (roles and flags).
 */
public class UserIdentity {

    public int identity;

    public String portrait;

    public long carId;

    public String carName;

    public int carLastDay;

    public long showMoney;

    public long propId;

    public int propLastDay;

    public String title;

}

