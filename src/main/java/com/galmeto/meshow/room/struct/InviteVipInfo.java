/*
 * Immutable after construction: the constructor sets all five fields and only getters follow, so
 * an invite's inviter, goods, type and price can't change once built. inviteId is text while
 * inviterId is a number.
 */
package com.galmeto.meshow.room.struct;

/**
 * 房间里别人邀请开通 VIP（或送 VIP）的邀请：邀请人、邀请号、商品和价格。
 */
public class InviteVipInfo {

    private long inviterId;
    private String inviteId;
    private int goodsId;
    private int goodsType;
    private long price;

    public InviteVipInfo(long inviterId, String inviteId, int goodsId, int goodsType, long price) {
        this.inviterId = inviterId;
        this.inviteId = inviteId;
        this.goodsId = goodsId;
        this.goodsType = goodsType;
        this.price = price;
    }

    public long getInviterId() {
        return inviterId;
    }

    public String getInviteId() {
        return inviteId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public long getPrice() {
        return price;
    }
}
