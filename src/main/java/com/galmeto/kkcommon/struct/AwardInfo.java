/*
 * A plain Serializable holder for a red packet, filled by assigning its public fields. Several
 * facts appear under more than one name, such as nickname and nickName, gender and sex, and the
 * many avatar and portrait URLs, so a writer must set the one its readers use.
 */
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

    public String nickname;

    public String avatar;

    public int level;

    public long amount;

    public int tag;

    public long awardId;

    public int roomAdmin;

    public long balance;

    public int status;

    public String avatarUrl;

    public String avatarUrlXLarge;

    public String avatarUrlLarge;

    public String avatarUrlMedium;

    public String avatarUrlSmall;

    public String portraitUrl;

    public String portraitTinyUrl;

    public String portraitSmallUrl;

    public String portraitMediumUrl;

    public String portraitLargeUrl;

    /**
     * Java serialization writes these lists too, so an instance with entries in receivers, getList
     * or records serializes only if TimedEntry is Serializable. No serialVersionUID is declared,
     * so changing the fields changes the derived id, and data serialized before the change no
     * longer loads.
     */
    public java.util.ArrayList<TimedEntry> receivers;

    public int gender;

    public long totalCount;

    public long totalAmount;

    public long sendTime;

    public int state;

    public String nickName;

    public String sendId;

    public String portraitOriginal;

    public String portrait1280;

    public String portrait256;

    public String portrait128;

    public String portrait48;

    public long count;

    public long dtime;

    public long getAmount;

    public long money;

    public java.util.ArrayList<TimedEntry> getList;

    public int sex;

    public long totalMoney;

    public int packetType;

    public List<TimedEntry> records;

}

