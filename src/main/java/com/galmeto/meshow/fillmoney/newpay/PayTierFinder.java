/*
 * Picks configuration entries by range. findTier finds the channel tier whose half-open range
 * [pageSize, page) holds a yuan amount. findLevelRate does the same over the plan entries, keyed
 * by the user's stored level and the range [count, type). When no range matches and the key is
 * above the first entry's lower bound, each falls back to the last entry, scanning from the end,
 * whose hasMore or enabled flag is set. Otherwise each returns null.
 */
package com.galmeto.meshow.fillmoney.newpay;

import com.galmeto.kkcommon.config.ConfigData;
import com.galmeto.kkcommon.data.ResultList;
import com.galmeto.kkcommon.data.RoomTicket;
import com.galmeto.meshow.AppSettings;

public class PayTierFinder {
    /**
     * 人民币逻辑分层处理
     * @param rmb  充值人民币
     */
    public static ResultList findTier(int rmb, ConfigData configData) {
        if (configData == null || rmb <= 0)
            return null;

        ResultList tierByRmb = null;
        for (ResultList tier : configData.getChannels()) {
            if (tier == null)
                continue;

            // Upper bound is exclusive: for a tier with pageSize 100 and page 500, an amount of
            // 100 matches but 500 does not. The first match in list order wins.
            if (rmb >= tier.pageSize && rmb < tier.page) {
                tierByRmb = tier;
                break;
            }
        }

        if (tierByRmb == null) {
            ResultList tierTop = getFirstTier(configData);
            // The fallback applies only above the first tier's lower bound. For example, with a
            // first pageSize of 10, an amount of 5 that matches nothing returns null.
            if (tierTop != null && rmb > tierTop.pageSize) {
                // no matching range: take the last enabled tier
                for (int i = configData.getChannels().size() - 1; i >= 0; i--) {
                    ResultList maxTier = configData.getChannels().get(i);
                    if (maxTier != null && maxTier.hasMore) {
                        tierByRmb = maxTier;
                        break;
                    }

                }
            }
        }

        return tierByRmb;
    }

    public static ResultList getFirstTier(ConfigData configData) {
        // Returns null for null config or an empty channel list.
        return configData != null && configData.getChannels().size() > 0 ? configData.getChannels().get(0) : null;
    }

    /**
     * 获取某人民币级别对应的充值优惠
     */
    public static RoomTicket findLevelRate(int level, ConfigData configData) {
        // The range test uses the level stored in AppSettings, not the level parameter.
        int userLevel = AppSettings.getInstance().getLevel();
        if (configData == null)
            return null;

        RoomTicket roomTicket = null;
        for (RoomTicket ticket : configData.getPlans()) {
            if (ticket == null)
                continue;
            // Same half-open rule as findTier: userLevel 3 matches count 3, type 5, but userLevel
            // 5 does not.
            if (userLevel >= ticket.count && userLevel < ticket.type) {
                roomTicket = ticket;
                break;
            }
        }

        if (roomTicket == null) {
            RoomTicket topTicket = getFirstLevelRate(configData);
            // Falls back only when userLevel is above the first plan's count; otherwise the result
            // stays null.
            if (topTicket != null && userLevel > topTicket.count) {
                // no matching range: take the last enabled entry
                for (int i = configData.getPlans().size() - 1; i >= 0; i--) {
                    RoomTicket maxTicket = configData.getPlans().get(i);
                    if (maxTicket != null && maxTicket.enabled) {
                        roomTicket = maxTicket;
                        break;
                    }

                }
            }
        }

        return roomTicket;
    }

    public static RoomTicket getFirstLevelRate(ConfigData configData) {
        // Returns null for null config or an empty plan list.
        return configData != null && configData.getPlans().size() > 0 ? configData.getPlans().get(0) : null;
    }
}
