/*
 * Holds one medal price option and orders options by ascending period, so Collections.sort puts
 * the shortest period first.
 */
package com.galmeto.meshow.room.sns.httpparser;

public class MedalPrice implements Comparable{

   public int period;
   public long price;

    @Override
    public int compareTo(Object another) {
        return comparePeriod((MedalPrice)another);
    }

    public int comparePeriod(MedalPrice another){
        return (another.period > period) ? -1 : 1;
    }

}
