/*
 * One shape serves notices, claim results and claim details, so any given instance fills only some
 * groups of fields and leaves the rest at null or zero. propList and sPropList have the
 * ArrayList<Integer> type that RoomUtils.formatPropList returns.
 */
package com.galmeto.meshow.room.struct;

import java.util.ArrayList;

/**
 * 房间红包：红包 id、发红包人、领取人、礼物和金额。同一个结构既用于红包通知，也用于领取结果和领取明细。
 */
public class RedPacketGift {
    public String redPaperId;
    public long giveTime;
    public long getRedTime;
    public long moneyCount;
    public int redCount;

    // 发红包人
    public long userId;
    public String nickname;
    public String portrait;
    public int richLevel;
    public ArrayList<Integer> propList;
    public long sUserId;
    public String sNickname;
    public String sPortrait;
    public int sRichLevel;
    public ArrayList<Integer> sPropList;

    // 领取人
    public long dUserId;
    public String dNickname;

    // 领到的礼物
    public int giftId;
    public String giftName;
    public int giftCount;
    public String unit;

    // 聊天区显示的红包消息
    public long senderId;
    public String senderName;
    public String senderPortrait;
    public String packetId;
    public long amount;
    public int packetType;
    public String blessing;
    public long receiverId;
    public String receiverName;
    public String receiverPortrait;
    public int receivedCount;
    public long receivedAmount;
}
