/*
 * Stores the string fields of an invitation-code or share response and builds the form parameters
 * for checking a code. Every field starts as an empty string, so a field never set reads as "" and
 * not null. Only toGetAuth turns state into a request. The other members just store what callers
 * set, and none of them parse or check the values.
 */
package com.mellabex.youmai.modle;

import java.util.LinkedList;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 邀请码 / 分享结果
 */
public class ShareCode {

	private String code = "";// 邀请码
	private String request = "";
	private String result = "";
	private String status = "";
	private String description = "";
	/**
	 * Kept as text exactly as received; nothing here converts it to a number.
	 */
	private String total_money = "";
	private String buildingId = "";
	private String buildingName = "";
	private String joinStatus = "";
	private String shareName = "";
	private String shareDetailUrl = "";
	private String shareTime = "";
	private String shareMember = "";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTotal_money() {
		return total_money;
	}

	public void setTotal_money(String total_money) {
		this.total_money = total_money;
	}

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public String getJoinStatus() {
		return joinStatus;
	}

	public void setJoinStatus(String joinStatus) {
		this.joinStatus = joinStatus;
	}

	public String getShareName() {
		return shareName;
	}

	public void setShareName(String shareName) {
		this.shareName = shareName;
	}

	public String getShareDetailUrl() {
		return shareDetailUrl;
	}

	public void setShareDetailUrl(String shareDetailUrl) {
		this.shareDetailUrl = shareDetailUrl;
	}

	public String getShareTime() {
		return shareTime;
	}

	public void setShareTime(String shareTime) {
		this.shareTime = shareTime;
	}

	public String getShareMember() {
		return shareMember;
	}

	public void setShareMember(String shareMember) {
		this.shareMember = shareMember;
	}

	/**
	 * 验证邀请码
	 */
	public LinkedList<NameValuePair> toGetAuth() {
		// Sends a single pair under the key "code", taken from the current code field. None of the
		// other fields go into this request, so setCode must be called before building it.
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("code", code));
		return params;
	}
}
