/*
 * Holds one conversation row of the mail list as a mutable bean. Each field has a plain getter and
 * setter, and nothing is computed from them.
 */
package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One conversation of the mail list. The last time is kept as text (milliseconds).
 */
public class Email implements Serializable {

	private static final long serialVersionUID = 1L;

	private String custId;
	private String contactName;
	private String lastMsg;
	// head picture
	private String headPic;
	// milliseconds as text
	private String lastTime;
	private int unreadCount;
	// message type of the last message
	private int ctype;

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactName() {
		return contactName;
	}

	public void setLastMsg(String lastMsg) {
		this.lastMsg = lastMsg;
	}

	public String getLastMsg() {
		return lastMsg;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getHeadPic() {
		return headPic;
	}

	/**
	 * lastTime stays a String. A caller must parse it to a long before comparing or formatting it,
	 * because comparing the strings directly puts "900" after "1000".
	 */
	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public String getLastTime() {
		return lastTime;
	}

	/**
	 * A new row reads 0 unread until it is set.
	 */
	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public void setCtype(int ctype) {
		this.ctype = ctype;
	}

	public int getCtype() {
		return ctype;
	}
}
