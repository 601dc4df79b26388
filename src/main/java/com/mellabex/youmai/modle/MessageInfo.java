/*
 * Serializable holder for one message's id, title, content and read flag. The flag is text, so an
 * unread check must compare against the string "0" rather than a number, and every field starts
 * empty.
 */
package com.mellabex.youmai.modle;

import java.io.Serializable;

/**
 * 消息或通知
 */
public class MessageInfo implements Serializable {

	private String id = "";
	private String title = "";
	private String content = "";
	private String isRed = "";// 0 未读

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsRed() {
		return isRed;
	}

	public void setIsRed(String isRed) {
		this.isRed = isRed;
	}
}
