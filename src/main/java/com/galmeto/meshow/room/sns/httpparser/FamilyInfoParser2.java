/*
 * Turns one family-detail JSON response into a FamilyInfo, which is stored in the public family
 * field, and returns the response's TagCode as an int. parse first reads TagCode and stops unless
 * it is 0. It then reads pathPrefix, which it puts in front of every image path it copies. It
 * fills family from the top-level fields, then from the leader object, the optional deputy array,
 * the honor rankings and the medal info, whose price list is sorted by MedalPrice's ordering. Any
 * exception on the way is printed and makes the result -1, and family keeps whatever was set
 * before the failure.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.meshow.struct.FamilyInfo;
import com.galmeto.meshow.struct.FamilyMemberInfo;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class FamilyInfoParser2 extends BaseParser {

    /**
     * Replaced by a new object each time parse gets past the TagCode check; if a later step
     * throws, it stays partly filled while parse returns -1, so read it only after parse returns
     * 0.
     */
    public FamilyInfo family;

    /** 家族id */
    private final String familyIdKey = "familyId";
    /** 家族名称 */
    private final String familyNameKey = "familyName";
    /** 家族房间Id */
    private final String familyRoomIdKey = "familyRoomId";
    /** 家族房间来源 */
    private final String roomSourceKey = "roomSource";
    /** 家族海报信息 */
    private final String familyPosterKey = "familyPoster";
    /** 家族公告图片 */
    private final String path222Key = "path_222";
    /** 家族图标 */
    private final String path270Key = "path_270";
    /** 家族勋章 */
    private final String familyMedalKey = "familyMedal";
    /** 家族艺人数量 */
    private final String actorCountKey = "actorCount";
    /** 家族成员数量 */
    private final String memberCountKey = "memberCount";
    /** 家族公告内容 */
    private final String familyNoticeKey = "familyNotice";
    /** 家族创建时间 */
    private final String createTimeKey = "createTime";
    /** 家族族长信息 */
    private final String familyLeaderKey = "familyLeader";
    /** 家族副族长信息 */
    private final String familyDeputyKey = "familyDeputy";
    /** 家族荣誉列表 */
    private final String familyHonorKey = "familyHonor";
    /** 族长副族长Id */
    private final String userIdKey = "userId";
    /** 族长副族长头像 */
    private final String portraitPath128Key = "portrait_path_128";
    /** 族长副族长名字 */
    private final String nicknameKey = "nickname";
    /** 是否是艺人 */
    private final String actorTagKey = "actorTag";
    /** 土豪等级 */
    private final String memberGradeKey = "memberGrade";
    /** 天榜等级 */
    private final String richLevelKey = "richLevel";
    /** 星榜等级 */
    private final String actorLevelKey = "actorLevel";
    /** 消费总排名 */
    private final String consumeTotalRankKey = "consumeTotalRank";
    /** 勋章数排名 */
    private final String medalCountRankKey = "medalCountRank";
    /** 成员数排名 */
    private final String memberCountRankKey = "memberCountRank";
    /** 直播总排名 */
    private final String totalLiveRankKey = "totalLiveRank";
    /** 皇冠数排名 */
    private final String crownCountRankKey = "crownCountRank";
    /** 钻石数排名 */
    private final String diamondCountRankKey = "diamondCountRank";
    /** 勋章信息*/
    private final String medalInfoKey = "medalInfo";
    /** 勋章Id*/
    private final String medalIdKey = "medalId";
    /** 勋章名字*/
    private final String medalTitleKey = "medalTitle";
    /** 勋章价格*/
    private final String medalPriceKey = "medalPrice";
    /** 周期*/
    private final String periodKey = "period";
    /** 价格*/
    private final String priceKey = "price";

    @Override
    public int parse(String jsonStr) {
        try {
            json = new JSONObject(jsonStr);

            // 解析状态
            int code = -1;
            // A missing TagCode returns -1 at once. A TagCode that is not a decimal integer makes
            // parseInt throw, and the catch at the end also turns that into -1.
            if (json.has("TagCode")) {
                String codeStr = json.getString("TagCode");
                if (codeStr != null) {
                    code = Integer.parseInt(codeStr);
                }
            } else {
                return code;
            }
            // status
            if (code != 0)
                return code;

            // pathPrefix defaults to empty, so image paths are stored as sent when it is absent.
            // With prefix "img/" and path_222 "a.jpg", setNotice receives "img/a.jpg".
            String prefix = "";
            if (json.has("pathPrefix")) {
                prefix = json.getString("pathPrefix");
            }

            // 解析对象
            family = new FamilyInfo();
            // 家族Id
            family.setFamilyId(json.getInt(familyIdKey));
            // 家族名字
            family.setFamilyName(json.optString(familyNameKey, ""));
            // 家族海报
            if(json.has(familyPosterKey)) {
                // The poster value is taken as text and parsed again into its own object. Text
                // that is not a JSON object throws here and ends the whole parse with -1, even
                // though the poster itself is optional.
                JSONObject poster = new JSONObject(json.getString(familyPosterKey));
                //公告
                if (poster.has(path222Key)) {
                    family.setNotice(prefix + poster.getString(path222Key));
                }
                //家族图标
                if (poster.has(path270Key)) {
                    family.setIcon(prefix + poster.getString(path270Key));
                }
            }
            //家族勋章
            if (json.has(familyMedalKey))
                family.setBanner(json.getString(familyMedalKey));
            //家族主播数
            if (json.has(actorCountKey))
                family.setMemberCount(json.getInt(actorCountKey));
            //家族成员数
            if (json.has(memberCountKey))
                family.setLevel(json.getInt(memberCountKey));
            //家族公告
            if (json.has(familyNoticeKey))
                family.setDescription(json.getString(familyNoticeKey));
            //家族房间Id
            if (json.has(familyRoomIdKey))
                family.setMaxMembers(json.getInt(familyRoomIdKey));
            //家族房间来源
            if (json.has(roomSourceKey))
                family.setWeekRank(json.getInt(roomSourceKey));
            //屏幕类型，缺省为1
            family.setMonthRank(json.optInt("screenType", 1));

            //创建时间
            if (json.has(createTimeKey))
                family.setRules(json.getString(createTimeKey));
            // 家族族长信息
            JSONObject leaderObj = json.getJSONObject(familyLeaderKey);
            // familyLeader is required: getJSONObject on the line above throws when it is missing,
            // so the parse returns -1. The leader's userId is read as a long. The prefixed
            // portrait path is stored through setNickName and the nickname through setAvatar, so
            // readers of FamilyMemberInfo must look there.
            FamilyMemberInfo auchor = new FamilyMemberInfo();
            // Id
            auchor.setMemberId(leaderObj.getLong(userIdKey));
            // 头像
            if (leaderObj.has(portraitPath128Key))
                auchor.setNickName(prefix + leaderObj.getString(portraitPath128Key));
            // 名字
            if (leaderObj.has(nicknameKey))
                auchor.setAvatar(leaderObj.getString(nicknameKey));
            // 天榜等级
            if (leaderObj.has(richLevelKey))
                auchor.setGender(leaderObj.getInt(richLevelKey));
            // 星榜等级
            if (leaderObj.has(actorLevelKey))
                auchor.actorLevel = leaderObj.getInt(actorLevelKey);
            // 是否是主播
            if (leaderObj.has(actorTagKey))
                auchor.setLevel(leaderObj.getInt(actorTagKey));
            // 是否是土豪
            if (leaderObj.has(memberGradeKey))
                auchor.setRank(leaderObj.getInt(memberGradeKey));
            // The owner is attached only after every optional leader field has been read, so a
            // throw inside the leader block leaves family with no owner.
            family.setOwner(auchor);

            // 家族副族长信息
            ArrayList<FamilyMemberInfo> deputes;
            // Deputies are optional. If the array is present but empty, deputes stays null, the
            // loop does nothing and setMembers is not called, so the members value keeps its
            // earlier state.
            if (json.has(familyDeputyKey)) {
                JSONArray deputyArr = json.getJSONArray(familyDeputyKey);
                if (deputyArr.length() > 0)
                    deputes = new ArrayList<FamilyMemberInfo>();
                else
                    deputes = null;
                for (int i = 0; i < deputyArr.length(); i++) {
                    // getJSONObject throws when an element is not an object, which ends the whole
                    // parse with -1 instead of skipping that one deputy.
                    JSONObject deputyObj = deputyArr.getJSONObject(i);
                    if (deputyObj != null) {
                        // Each deputy uses the same field-to-setter mapping as the leader, except
                        // that userId is read with getInt, so an id outside int range throws here
                        // and fails the parse.
                        FamilyMemberInfo depute = new FamilyMemberInfo();
                        // Id
                        depute.setMemberId(deputyObj.getInt(userIdKey));
                        // 头像
                        if (deputyObj.has(portraitPath128Key))
                            depute.setNickName(prefix + deputyObj.getString(portraitPath128Key));
                        // 名字
                        if (deputyObj.has(nicknameKey))
                            depute.setAvatar(deputyObj.getString(nicknameKey));
                        // 天榜等级
                        if (deputyObj.has(richLevelKey))
                            depute.setGender(deputyObj.getInt(richLevelKey));
                        // 星榜等级
                        if (deputyObj.has(actorLevelKey))
                            depute.actorLevel = deputyObj.getInt(actorLevelKey);
                        // 是否是主播
                        if (deputyObj.has(actorTagKey))
                            depute.setLevel(deputyObj.getInt(actorTagKey));
                        // 是否是土豪
                        if (deputyObj.has(memberGradeKey))
                            depute.setRank(deputyObj.getInt(memberGradeKey));
                        deputes.add(depute);
                    }
                }
                if (deputes != null)
                    family.setMembers(deputes);
            }
            // family rank
            if (json.has(familyHonorKey)) {
                // The honor object carries six rank integers, each copied only when its key is
                // present; a missing key leaves that FamilyInfo value untouched.
                JSONObject familyHonor = json.getJSONObject(familyHonorKey);
                // todayGift
                if (familyHonor.has(consumeTotalRankKey))
                    family.setTodayGift(familyHonor.getInt(consumeTotalRankKey));
                // totalGift
                if (familyHonor.has(medalCountRankKey))
                    family.setTotalGift(familyHonor.getInt(medalCountRankKey));
                // fame
                if (familyHonor.has(memberCountRankKey))
                    family.setFame(familyHonor.getInt(memberCountRankKey));
                // ticket
                if (familyHonor.has(totalLiveRankKey))
                    family.setTicket(familyHonor.getInt(totalLiveRankKey));
                // contribution
                if (familyHonor.has(crownCountRankKey))
                    family.setContribution(familyHonor.getInt(crownCountRankKey));
                // rankBadge
                if (familyHonor.has(diamondCountRankKey))
                    family.setRankBadge(familyHonor.getInt(diamondCountRankKey));
            }
            //勋章信息
            if (json.has(medalInfoKey)) {
                // Medal info is optional as a whole and field by field. The medal id, a long, goes
                // to setCreateTime and the title goes to setExtra.
                JSONObject medalInfo = json.getJSONObject(medalInfoKey);
                // medalId
                if (medalInfo.has(medalIdKey))
                    family.setCreateTime(medalInfo.getLong(medalIdKey));
                // medalName
                if (medalInfo.has(medalTitleKey))
                    family.setExtra(medalInfo.getString(medalTitleKey));
                // medalPrice
                if (medalInfo.has(medalPriceKey)) {
                    JSONArray priceArray = medalInfo.getJSONArray(medalPriceKey);
                    // An empty price array means setAdmins is not called, which mirrors how an
                    // empty deputy list is handled.
                    if (priceArray.length() > 0) {
                        ArrayList<MedalPrice> admins = new ArrayList<MedalPrice>();
                        for (int i = 0; i < priceArray.length(); i++) {
                            JSONObject priceObj = priceArray.getJSONObject(i);
                            if (priceObj != null) {
                                MedalPrice item = new MedalPrice();
                                // A price entry that lacks period or price keeps Java's default of
                                // 0 for that field, so an entry with no period sorts before any
                                // entry with a positive period.
                                if (priceObj.has(periodKey))
                                    item.period = priceObj.getInt(periodKey);
                                if (priceObj.has(priceKey))
                                    item.price = priceObj.getLong(priceKey);
                                admins.add(item);
                            }
                        }
                        // Uses MedalPrice.compareTo, which gives ascending period: periods 30, 7
                        // and 90 become 7, 30 and 90 before the list is passed to setAdmins.
                        Collections.sort(admins);
                        family.setAdmins(admins);
                    }
                }
            }
            // Reached only when TagCode was 0, so a completed parse always returns 0.
            return code;
        } catch (Exception e) {
            // Every failure ends here, including a missing familyId or familyLeader, and parse
            // then returns -1.
            e.printStackTrace();
        }

        return -1;
    }

}
