/*
 * Plain mutable holder for four integer counters: an accumulated reward, a carbon count, and the
 * carbonPreDay and carbonRewDay values, each with an unchecked getter and setter. Fields never set
 * read as zero, since Java initialises int fields to 0.
 */
package com.midanor.publictransport.bean;

public class SignTipInfo {

    private int accumulatedReward;
    private int carbonCount;
    private int carbonPreDay;
    private int carbonRewDay;

    public int getAccumulatedReward() {
        return accumulatedReward;
    }

    public void setAccumulatedReward(int accumulatedReward) {
        this.accumulatedReward = accumulatedReward;
    }

    public int getCarbonCount() {
        return carbonCount;
    }

    public void setCarbonCount(int carbonCount) {
        this.carbonCount = carbonCount;
    }

    public int getCarbonPreDay() {
        return carbonPreDay;
    }

    public void setCarbonPreDay(int carbonPreDay) {
        this.carbonPreDay = carbonPreDay;
    }

    public int getCarbonRewDay() {
        return carbonRewDay;
    }

    public void setCarbonRewDay(int carbonRewDay) {
        this.carbonRewDay = carbonRewDay;
    }
}
