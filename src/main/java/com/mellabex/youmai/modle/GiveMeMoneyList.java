/*
 * Groups a rule URL, an item count and a list of GiveMeMoney items.
 */
package com.mellabex.youmai.modle;

import java.util.ArrayList;

/**
 * 领钱
 */
public class GiveMeMoneyList {

    private String ruleUrl="";
    private int getMoneyPocketCount=0;

    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public int getGetMoneyPocketCount() {
        return getMoneyPocketCount;
    }

    public void setGetMoneyPocketCount(int getMoneyPocketCount) {
        this.getMoneyPocketCount = getMoneyPocketCount;
    }

    public ArrayList<GiveMeMoney> getGetMoneyPocketItems() {
        return getMoneyPocketItems;
    }

    public void setGetMoneyPocketItems(ArrayList<GiveMeMoney> getMoneyPocketItems) {
        this.getMoneyPocketItems = getMoneyPocketItems;
    }
    /**
     * Declared after its accessors but behaves like any other field. It is null until
     * setGetMoneyPocketItems is called and is independent of getMoneyPocketCount.
     */
    private ArrayList<GiveMeMoney> getMoneyPocketItems;

}
