package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * The logged-in doctor (parseLoginResult, parseDoctorInfo, parseUserProfile). One shared
 * instance lives in HealthOptionManager; setProfile / copyFrom copy a parsed profile into it.
 */
public class DoctorProfile implements Serializable {

	private static final long serialVersionUID = 1L;

	// user id (login id)
	private String name;
	// user name shown as the doctor's name
	private String gender;
	// sex code (dict 1006)
	private String address;
	// ID card number
	private String phone;
	// birthday
	private String education;
	// title code (dict 1126)
	private String office;
	// hospital orgid
	private String company;
	// hospital name
	private String position;
	// head picture path
	private String hospital;
	// server path of the head picture
	private String title;
	// introduction
	private String note;
	// department code (dict 1127)
	private String summary;
	// server message
	private String label;
	// verified: 1 = verified
	private int age;
	// refusetochat
	private int score;
	// server result
	private int type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getDoctorName() {
		return gender;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getOffice() {
		return office;
	}

	public void setOffice(String office) {
		this.office = office;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getOrgName() {
		return position;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getMessage() {
		return label;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getVerifyStatus() {
		return age;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return type;
	}

	/**
	 * Copies every field of other into this profile; a null other changes nothing.
	 */
	public synchronized void copyFrom(DoctorProfile other) {
		if (other == null) {
			return;
		}
		this.name = other.name;
		this.gender = other.gender;
		this.address = other.address;
		this.phone = other.phone;
		this.education = other.education;
		this.office = other.office;
		this.company = other.company;
		this.position = other.position;
		this.hospital = other.hospital;
		this.title = other.title;
		this.note = other.note;
		this.summary = other.summary;
		this.label = other.label;
		this.age = other.age;
		this.score = other.score;
		this.type = other.type;
	}

	public void setProfile(DoctorProfile other) {
		copyFrom(other);
	}
}
