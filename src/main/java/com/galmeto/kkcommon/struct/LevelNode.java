/*
 * Holds one level and its values, written through setters and read through getters. The two sets
 * differ: bonus, levelValue, maxValue, minValue and penalty can be set but not read here, while
 * currentValue, levelStart and levelEnd can be read but not set.
 */
package com.galmeto.kkcommon.struct;

/**
 * A level with its experience range.
 */
public class LevelNode {

    private int currentValue;

    public int getCurrentValue() {
        return currentValue;
    }

    private int level;

    public int getLevel() {
        return level;
    }

    /**
     * setLevel is the only setter with a matching getter, so a level set here reads back unchanged
     * through getLevel.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    private int levelEnd;

    public int getLevelEnd() {
        return levelEnd;
    }

    private int levelStart;

    public int getLevelStart() {
        return levelStart;
    }

    private int bonus;

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    private int consume;

    public void setConsume(int consume) {
        this.consume = consume;
    }

    private int earn;

    public void setEarn(int earn) {
        this.earn = earn;
    }

    private int levelValue;

    public void setLevelValue(int levelValue) {
        this.levelValue = levelValue;
    }

    private int maxValue;

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    private int minValue;

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    private int penalty;

    public void setPenalty(int penalty) {
        this.penalty = penalty;
    }

    /** What the user has earned (set by setEarn). */
    public int getIncome() {
        return earn;
    }

    /** What the user has spent (set by setConsume). */
    public int getSendAmount() {
        return consume;
    }
}
