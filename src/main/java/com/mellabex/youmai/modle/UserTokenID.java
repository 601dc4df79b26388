/*
 * Holds the token and member id pair; the fields are protected, so subclasses can read and write
 * them directly.
 */
package com.mellabex.youmai.modle;

/**
 * 每个请求都带的 token 和 member_id.
 */
public class UserTokenID {

	protected String token = "";
	protected String memberId = "";

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
}
