/*
 * Pairs a price count with a list of BuildingPrice entries. The list starts empty rather than
 * null.
 */
package com.mellabex.youmai.modle;

import java.util.ArrayList;

/**
 * 楼盘的价格信息列表
 */
public class BuildingPriceList {
    /**
     * Stored independently of the list, so it may differ from buildingPrices.size(); setting
     * either one does not update the other.
     */
    private int priceCount;// 价格的数量
    private ArrayList<BuildingPrice> buildingPrices = new ArrayList<BuildingPrice>();

    public int getPriceCount() {
        return priceCount;
    }

    public void setPriceCount(int priceCount) {
        this.priceCount = priceCount;
    }

    public ArrayList<BuildingPrice> getBuildingPrices() {
        return buildingPrices;
    }

    public void setBuildingPrices(ArrayList<BuildingPrice> buildingPrices) {
        this.buildingPrices = buildingPrices;
    }
}
