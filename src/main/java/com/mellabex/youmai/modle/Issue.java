/*
 * Holds two lists, SecondHouse entries under oneStep and RentHouseInfo entries under twoStep, each
 * with its own int count.
 */
package com.mellabex.youmai.modle;

import java.util.ArrayList;

public class Issue {
    private ArrayList<SecondHouse> oneStep;
    /**
     * Counts default to 0 and are set separately from the lists, which start null, so neither
     * count tracks its list's size.
     */
    private int oneStepCount=0,twoStepCount=0;

    public int getOneStepCount() {
        return oneStepCount;
    }

    public void setOneStepCount(int oneStepCount) {
        this.oneStepCount = oneStepCount;
    }

    public ArrayList<SecondHouse> getOneStep() {

        return oneStep;
    }

    public void setOneStep(ArrayList<SecondHouse> oneStep) {
        this.oneStep = oneStep;
    }

    public int getTwoStepCount() {
        return twoStepCount;
    }

    public void setTwoStepCount(int twoStepCount) {
        this.twoStepCount = twoStepCount;
    }

    private ArrayList<RentHouseInfo> twoStep;

    public ArrayList<RentHouseInfo> getTwoStep() {
        return twoStep;
    }

    public void setTwoStep(ArrayList<RentHouseInfo> twoStep) {
        this.twoStep = twoStep;
    }
}
