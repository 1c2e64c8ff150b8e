/*
 * Carries red packet limits as plain fields, with no checks between the minimum and maximum
 * values.
 */
package com.galmeto.kkcommon.struct;

import java.util.List;
import java.util.ArrayList;

/**
 * Red packet limits and options from the server.
 */
public class RedPacketConfig {

    public long boxMoney;

    public int delaySeconds;

    public int maxCount;

    public int minCount;

    public int level;

    public List<Integer> coinList;

    public int minLevel;

    public long minNum;

    public long maxNum;

    public long treasuryAmount;

    public int treasuryMax;

    public int hornDelay;

    public int validity;

    public int treasuryLimit;

    public long maxMoney;

    public long amount;

    public long validTime;

    public long timelag;

    public int minRichLevel;

    public long maxCoffers;

    public List<Integer> amountList;

    public int sendDelay;

    /**
     * Leaves every number at 0 and both lists null.
     */
    public RedPacketConfig() {
    }

    /**
     * Takes int arguments for the long fields amount, maxMoney, validTime and timelag, which widen
     * without loss. Fields it does not name stay 0 or null. coinList keeps the caller's list
     * reference, so later changes to that list show here.
     */
    public RedPacketConfig(int amount, int minCount, int maxCount, int maxMoney, int validTime, int timelag,
                           int minRichLevel, int treasuryMax, List<Integer> coinList) {
        this.amount = amount;
        this.minCount = minCount;
        this.maxCount = maxCount;
        this.maxMoney = maxMoney;
        this.validTime = validTime;
        this.timelag = timelag;
        this.minRichLevel = minRichLevel;
        this.treasuryMax = treasuryMax;
        this.coinList = coinList;
    }
}
