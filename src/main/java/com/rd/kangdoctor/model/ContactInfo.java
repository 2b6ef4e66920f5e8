package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One step of a care plan (parseExecRecords); the plan editor sends exetime, exetype, taskid
 * and caid back.
 */
public class ContactInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	// seqid
	private String name;
	// offsday (days after the start)
	private String phone;
	// exetype; "0" = a follow-up form
	private String address;
	// caid
	private String idCard;
	// taskid
	private String gender;
	// execount
	private String birthday;
	// caname
	private String remark;

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getExetime() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getExetype() {
		return address;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getCaid() {
		return idCard;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getTaskid() {
		return gender;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
