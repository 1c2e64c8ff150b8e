/*
 * Holds one family's data in private fields that are filled through setters and read through
 * getters, while copyFrom overwrites every field from another instance at once. Several rank
 * getters read fields whose setters carry other names, so the setter used decides what each rank
 * getter returns. The three reference fields owner, members and admins are shared, not copied,
 * both by copyFrom and by the list getters.
 */
package com.galmeto.meshow.struct;

import com.galmeto.meshow.room.sns.httpparser.MedalPrice;

import java.util.ArrayList;

/**
 * A family as the family info reply gives it: id, name, notice, medal, poster, honor counts,
 * leader, deputies and the medal prices.
 */
public class FamilyInfo {

    private int familyId;
    private String familyName;
    private String description;
    private String extra;
    private String banner;
    private String icon;
    private String notice;
    private String rules;
    private int level;
    private int memberCount;
    private int maxMembers;
    private int weekRank;
    private int monthRank;
    private int contribution;
    private int fame;
    private int rankBadge;
    private int ticket;
    private int todayGift;
    private int totalGift;
    /**
     * Kept as a long through both setCreateTime and getCreateTime; it is 0 until set.
     */
    private long createTime;
    private FamilyMemberInfo owner;
    private ArrayList<FamilyMemberInfo> members;
    private ArrayList<MedalPrice> admins;

    /** Takes every value of the other family. */
    public void copyFrom(FamilyInfo other) {
        // A null source leaves every field as it was instead of throwing.
        if (other == null) {
            return;
        }
        familyId = other.familyId;
        familyName = other.familyName;
        description = other.description;
        extra = other.extra;
        banner = other.banner;
        icon = other.icon;
        notice = other.notice;
        rules = other.rules;
        level = other.level;
        memberCount = other.memberCount;
        maxMembers = other.maxMembers;
        weekRank = other.weekRank;
        monthRank = other.monthRank;
        contribution = other.contribution;
        fame = other.fame;
        rankBadge = other.rankBadge;
        ticket = other.ticket;
        todayGift = other.todayGift;
        totalGift = other.totalGift;
        createTime = other.createTime;
        // owner, members and admins are assigned by reference, so both families then share the
        // same owner object and lists, and a change to a list through one shows in the other.
        owner = other.owner;
        members = other.members;
        admins = other.admins;
    }

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getCapacity() {
        // Returns the value given to setMaxMembers; there is no separate capacity field.
        return maxMembers;
    }

    public void setMaxMembers(int maxMembers) {
        this.maxMembers = maxMembers;
    }

    public int getWeekRank() {
        return weekRank;
    }

    public void setWeekRank(int weekRank) {
        this.weekRank = weekRank;
    }

    public int getMonthRank() {
        return monthRank;
    }

    public void setMonthRank(int monthRank) {
        this.monthRank = monthRank;
    }

    public void setContribution(int contribution) {
        this.contribution = contribution;
    }

    public void setFame(int fame) {
        this.fame = fame;
    }

    public void setRankBadge(int rankBadge) {
        this.rankBadge = rankBadge;
    }

    public void setTicket(int ticket) {
        this.ticket = ticket;
    }

    public void setTodayGift(int todayGift) {
        this.todayGift = todayGift;
    }

    public void setTotalGift(int totalGift) {
        this.totalGift = totalGift;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public FamilyMemberInfo getOwner() {
        return owner;
    }

    public void setOwner(FamilyMemberInfo owner) {
        this.owner = owner;
    }

    public ArrayList<FamilyMemberInfo> getMembers() {
        // Returns the stored list itself, so a caller that adds or removes entries changes this
        // family's list; it is null until setMembers or copyFrom supplies one.
        return members;
    }

    public void setMembers(ArrayList<FamilyMemberInfo> members) {
        this.members = members;
    }

    public ArrayList<MedalPrice> getAdmins() {
        // Like getMembers, this returns the stored list of MedalPrice entries itself, and it is
        // null until set.
        return admins;
    }

    public void setAdmins(ArrayList<MedalPrice> admins) {
        this.admins = admins;
    }
    /** Rank of the family by consumption. */
    public int getConsumeRank() {
        // Reads the field set by setTodayGift; there is no separate consumption-rank field.
        return todayGift;
    }

    /** Rank of the family by medals. */
    public int getMedalRank() {
        // Reads the field set by setTotalGift.
        return totalGift;
    }

    /** Rank of the family by members (popularity). */
    public int getPopularityRank() {
        // Reads the field set by setFame.
        return fame;
    }

    /** Rank of the family by live time. */
    public int getTotalLiveRank() {
        // Reads the field set by setTicket.
        return ticket;
    }

    /** Rank of the family by crowns. */
    public int getCrownCountRank() {
        // Reads the field set by setContribution.
        return contribution;
    }

    /** Rank of the family by diamonds. */
    public int getDiamondCountRank() {
        // Reads the field set by setRankBadge.
        return rankBadge;
    }

    public long getCreateTime() {
        return createTime;
    }
}
