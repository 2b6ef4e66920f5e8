/*
 * Holds one chat message for display as a mutable bean: content, sender avatar, local file path, a
 * type code, a duration, a flag and a timestamp. Each of these has a getter and a setter. The ids
 * of both sides, otherId and myId, can only be set.
 */
package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One chat message as the chat screen shows it; the time is in milliseconds.
 */
public class CaseRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private String headUrl;
	private String localPath;
	private int ctype;
	private int duration;
	private int flag;
	// milliseconds
	private long time;
	private String otherId;
	private String myId;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public int getCtype() {
		return ctype;
	}

	public void setCtype(int ctype) {
		this.ctype = ctype;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public long getTime() {
		return time;
	}

	/**
	 * Takes the time as a long, so millisecond values far past the int range fit without overflow.
	 */
	public void setTime(long time) {
		this.time = time;
	}

	public void setOtherId(String otherId) {
		this.otherId = otherId;
	}

	public void setMyId(String myId) {
		this.myId = myId;
	}
}
