/*
 * Holds a notice count and a list of MessageInfo entries. The list starts empty, and the count is
 * set on its own rather than taken from the list size.
 */
package com.mellabex.youmai.modle;

import java.util.ArrayList;

public class MessageInfoList {
	private int myNoticeCount=0;
	private ArrayList<MessageInfo> messageInfos=new ArrayList<MessageInfo>();

	public int getMyNoticeCount() {
		return myNoticeCount;
	}
	public void setMyNoticeCount(int myNoticeCount) {
		this.myNoticeCount = myNoticeCount;
	}
	public ArrayList<MessageInfo> getMessageInfos() {
		return messageInfos;
	}
	public void setMessageInfos(ArrayList<MessageInfo> messageInfos) {
		this.messageInfos = messageInfos;
	}

}
