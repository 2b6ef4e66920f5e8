package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One nursing item of the home page (parseNursingItems); level holds its nsid.
 */
public class UserProfile implements Serializable {

	private static final long serialVersionUID = 1L;

	// nsid
	private int level;
	private String name;
	private String phone;
	private String email;
	private String address;
	// full image URL
	private String remark;
	// milliseconds
	private long updateTime;
	private String avatar;
	private String city;
	private String nickname;
	private String zone;
	private long birthTime;
	private int gender;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public void setBirthTime(long birthTime) {
		this.birthTime = birthTime;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}
}
