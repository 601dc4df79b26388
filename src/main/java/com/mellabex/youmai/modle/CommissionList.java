/*
 * Holds several money-related text values and a list of Commission entries, all exposed through
 * getters and setters.
 */
package com.mellabex.youmai.modle;

import java.util.ArrayList;

/**
 * 返佣
 */
public class CommissionList {
	/**
	 * All amounts are Strings defaulting to "". Callers must parse them before doing arithmetic,
	 * and they never see null unless a setter stored it.
	 */
	private String cashMoney="",rewardMoney="",commission="",monthMoney="",myCommissionCount="";
	// 返佣
	private ArrayList<Commission> commissions = null;

	public String getMonthMoney() {
		return monthMoney;
	}

	public void setMonthMoney(String monthMoney) {
		this.monthMoney = monthMoney;
	}

	/**
	 * Returns null until setCommissions is called, because the list starts as null.
	 */
	public ArrayList<Commission> getCommissions() {
		return commissions;
	}

	public void setCommissions(ArrayList<Commission> commissions) {
		this.commissions = commissions;
	}

	public String getCashMoney() {
		return cashMoney;
	}

	public void setCashMoney(String cashMoney) {
		this.cashMoney = cashMoney;
	}

	public String getRewardMoney() {
		return rewardMoney;
	}

	public void setRewardMoney(String rewardMoney) {
		this.rewardMoney = rewardMoney;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getMyCommissionCount() {
		return myCommissionCount;
	}

	public void setMyCommissionCount(String myCommissionCount) {
		this.myCommissionCount = myCommissionCount;
	}



}
