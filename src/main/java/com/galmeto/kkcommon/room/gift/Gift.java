/*
 * Holds one gift's catalog data and selection state. It orders gifts by price, and two gifts are
 * equal when their runtime classes share a simple name and their giftId matches.
 */
package com.galmeto.kkcommon.room.gift;

import android.text.TextUtils;

public class Gift implements Comparable {
    private String name;
    private String picUrl;
    private long price;
    private int giftId;
    private int type;
    private int order;
    private boolean hidden = false;
    private int weight;
    private boolean selected;

    private int position;

    /**
     * The argument is cast, so comparing with anything that is not a Gift throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        // Returns 0 for equal-priced gifts.
        return compareByPrice((Gift) another);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public long getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * A subclass instance and a plain Gift with the same giftId are not equal, because their
     * simple class names differ; price and name take no part in the comparison.
     */
    @Override
    public boolean equals(Object o) {
        return null != o
                && o.getClass().getSimpleName()
                .equals(getClass().getSimpleName())
                && ((Gift) o).getGiftId() == this.giftId;
    }

    /**
     * With this.price at 100, a price of 200 gives -1, 100 gives 0 and 50 gives 1.
     */
    public int compareByPrice(Gift otherGift) {
        int result = 1;
        if (otherGift.getPrice() > this.price) {
            result = -1;
        } else if (otherGift.getPrice() == this.price) {
            result = 0;
        }
        return result;
    }

    /**
     * A null argument changes nothing. An empty name or picUrl in the source keeps this gift's own
     * value, and hidden and selected are never copied.
     */
    public void copyFrom(Gift otherGift) {
        if (null != otherGift) {
            this.giftId = otherGift.getGiftId();

            if (!TextUtils.isEmpty(otherGift.getName())) {
                this.name = otherGift.getName();
            }

            this.price = otherGift.getPrice();

            if (!TextUtils.isEmpty(otherGift.getPicUrl())) {
                this.picUrl = otherGift.getPicUrl();
            }
            this.type = otherGift.getType();
            this.order = otherGift.getOrder();
            this.weight = otherGift.getWeight();
            this.position = otherGift.getPosition();
        }
    }

    @Override
    public String toString() {
        return "Gift[id=" + giftId + ",name=" + name + "]";
    }
}
