package com.galmeto.kkcommon.struct;

import java.util.List;
import java.util.ArrayList;

/**
 * Red packet limits and options from the server.
 */
public class RedPacketConfig {

    public long boxMoney;

    public int delaySeconds;

    public long maxCount;

    public long minCount;

    public int level;

    public List<Object> coinList;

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

    public int timelag;

    public int minRichLevel;

    public int maxCoffers;

    public List<Object> amountList;

}

