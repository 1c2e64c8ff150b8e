/*
 * Holds four int values set by setters. Only type and score are readable, so count and bonus can
 * be written but not read back through this class.
 */
package com.galmeto.meshow.struct;

/**
 * One guard price as GuardListParser fills it: period in type, extra days in count, now price in
 * score, original price in bonus.
 */
public class SubItemInfo {

    private int type;
    private int count;
    private int score;
    private int bonus;

    public void setType(int type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public int getType() {
        return type;
    }

    public int getScore() {
        return score;
    }
}
