/*
 * Holds the data for one patient card as a plain mutable bean. Each field is stored and returned
 * exactly as set, through a matching getter and setter, with no checks or conversion.
 */
package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One patient card of the follow-up list (parseSickCards).
 */
public class ChatContact implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String topName;
	private String sickName;
	private String sex;
	private String phone;
	// txiyzd
	private String diagnosis;
	private String headUrl;
	private String serverPath;
	// follow-up type id
	private int tid;
	private int count;
	// milliseconds
	private long birthday;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTopName() {
		return topName;
	}

	public void setTopName(String topName) {
		this.topName = topName;
	}

	public String getSickName() {
		return sickName;
	}

	public void setSickName(String sickName) {
		this.sickName = sickName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDiagnosis() {
		return diagnosis;
	}

	public void setDiagnosis(String diagnosis) {
		this.diagnosis = diagnosis;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getServerPath() {
		return serverPath;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getBirthday() {
		return birthday;
	}

	/**
	 * Takes the birthday as epoch milliseconds in a long. A caller that shows a date or an age
	 * must convert it. A card whose birthday was never set reads 0.
	 */
	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}
}
