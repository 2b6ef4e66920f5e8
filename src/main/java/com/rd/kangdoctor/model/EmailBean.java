/*
 * Holds one local contact row as a mutable bean. Unlike Email, it keeps the last time as a long
 * rather than as text. myId can only be set, while every other field has both a getter and a
 * setter.
 */
package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One contact row of the local contact table.
 */
public class EmailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sendId;
	private String sendName;
	private String myId;
	private String remark;
	private String headUrl;
	private int unreadNum;
	private int ctype;
	private long lastTime;

	public void setSendId(String sendId) {
		this.sendId = sendId;
	}

	public String getSendId() {
		return sendId;
	}

	public void setSendName(String sendName) {
		this.sendName = sendName;
	}

	public String getSendName() {
		return sendName;
	}

	public void setMyId(String myId) {
		this.myId = myId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setUnreadNum(int unreadNum) {
		this.unreadNum = unreadNum;
	}

	public int getUnreadNum() {
		return unreadNum;
	}

	public void setCtype(int ctype) {
		this.ctype = ctype;
	}

	public int getCtype() {
		return ctype;
	}

	/**
	 * Returns the raw long, so contact rows can be ordered by plain numeric comparison without any
	 * parsing.
	 */
	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}
}
