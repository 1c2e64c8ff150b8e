package com.galmeto.kkcommon.struct;

import java.util.List;
import java.util.ArrayList;

/**
 * A red packet: its sender, amounts, state and the users who grabbed it.
 */
public class AwardInfo implements java.io.Serializable {

    public long roomId;

    public int msgTag;

    public long senderId;

    public long userId;

    public int nickname;

    public String avatar;

    public int level;

    public long amount;

    public int tag;

    public long awardId;

    public int roomAdmin;

    public long balance;

    public int status;

    public String avatarUrl;

    public int avatarUrlXLarge;

    public int avatarUrlLarge;

    public int avatarUrlMedium;

    public int avatarUrlSmall;

    public String portraitUrl;

    public String portraitTinyUrl;

    public String portraitSmallUrl;

    public String portraitMediumUrl;

    public String portraitLargeUrl;

    public java.util.ArrayList<TimedEntry> receivers;

    public int gender;

    public long totalCount;

    public long totalAmount;

    public long sendTime;

    public int state;

    public String nickName;

    public String sendId;

    public int portraitOriginal;

    public int portrait1280;

    public int portrait256;

    public int portrait128;

    public int portrait48;

    public long count;

    public int dtime;

    public long getAmount;

    public long money;

    public java.util.ArrayList<TimedEntry> getList;

    public int sex;

    public long totalMoney;

    public int packetType;

    public List<Object> records;

}

