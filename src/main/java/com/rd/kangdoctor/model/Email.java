package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One conversation of the mail list. The last time is kept as text (milliseconds).
 */
public class Email implements Serializable {

	private static final long serialVersionUID = 1L;

	private String custId;
	private String nickname;
	// last message
	private String sign;
	// head picture
	private String extra;
	// milliseconds as text
	private String lastTime;
	private int unreadCount;
	// message type of the last message
	private int max;

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getContactId() {
		return custId;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getDoctorName() {
		return nickname;
	}

	public String getContactName() {
		return nickname;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getLastMsg() {
		return sign;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getHeadPic() {
		return extra;
	}

	public String getContactHead() {
		return extra;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public String getTime() {
		return lastTime;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public int getCount() {
		return unreadCount;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getType() {
		return max;
	}
}
