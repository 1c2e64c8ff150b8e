/*
 * Plain data holder with public fields and no behaviour. Ids are ints, prices and time left are
 * longs, and each picture has two string fields, such as icon and iconUrl.
 */
package com.galmeto.kkcommon.shop;

/**
 * A car (room entrance vehicle) of the shop or of a user: names, pictures, prices and time left.
 */
public class Car {

    public int id;
    public int ucId;
    public String name;
    public String icon;
    public String iconUrl;
    public String photo;
    public String photoUrl;
    public long price;
    public long nowPrice;
    public long origPrice;
    public long leftTime;
}
