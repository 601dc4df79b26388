/*
 * Holds one trade record, which also serves as the user found by a scan: id, text, status,
 * nickname and cash amount, all as strings with getters and setters.
 */
package com.mellabex.youmai.modle;

/**
 * 交易记录 / 扫码得到的用户
 */
public class TradeInfo {

	private String tradeId = "";
	private String info = "";
	private String status = "";
	private String id = "";// customer_id
	private String nickname = "";
	/**
	 * Kept as text; any arithmetic on the amount has to parse it first.
	 */
	private String cashMoney = "";

	public String getTradeId() {
		return tradeId;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCashMoney() {
		return cashMoney;
	}

	public void setCashMoney(String cashMoney) {
		this.cashMoney = cashMoney;
	}
}
