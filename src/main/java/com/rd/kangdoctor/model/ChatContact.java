package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One patient card of the follow-up list (parseSickCards).
 */
public class ChatContact implements Serializable {

	private static final long serialVersionUID = 1L;

	// sickid
	private String id;
	// topname
	private String name;
	// sickname
	private String headUrl;
	// sex
	private String remark;
	// phone
	private String localImg;
	// txiyzd
	private String message;
	// headurl
	private String localPath;
	// serverpath
	private String extra;
	// tid
	private int count;
	// count
	private int ctype;
	// birthday
	private long time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLocalImg() {
		return localImg;
	}

	public void setLocalImg(String localImg) {
		this.localImg = localImg;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCtype() {
		return ctype;
	}

	public void setCtype(int ctype) {
		this.ctype = ctype;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
