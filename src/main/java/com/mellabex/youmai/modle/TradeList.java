/*
 * Holds a list of trade records together with a count field, with no logic.
 */
package com.mellabex.youmai.modle;

import java.util.ArrayList;

/**
 * 交易列表
 */
public class TradeList {

	private int listCount = 0;
	/**
	 * Null until set; listCount is stored separately and is not derived from this list's size.
	 */
	private ArrayList<TradeInfo> tradeInfos = null;

	public int getListCount() {
		return listCount;
	}

	public void setListCount(int listCount) {
		this.listCount = listCount;
	}

	public ArrayList<TradeInfo> getTradeInfos() {
		return tradeInfos;
	}

	public void setTradeInfos(ArrayList<TradeInfo> tradeInfos) {
		this.tradeInfos = tradeInfos;
	}
}
