package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * The logged-in doctor (parseLoginResult, parseDoctorInfo, parseUserProfile). One shared
 * instance lives in HealthOptionManager; setProfile / copyFrom copy a parsed profile into it.
 */
public class DoctorProfile implements Serializable {

	private static final long serialVersionUID = 1L;

	// user id (login id)
	private String userId;
	// user name shown as the doctor's name
	private String doctorName;
	// sex code (dict 1006)
	private String sex;
	// ID card number
	private String idCard;
	// birthday
	private String birthday;
	// title code (dict 1126)
	private String jobTitle;
	// hospital orgid
	private String orgId;
	// hospital name
	private String orgName;
	// head picture path
	private String headUrl;
	// server path of the head picture
	private String serverPath;
	// introduction
	private String introduction;
	// department code (dict 1127)
	private String deptId;
	// server message
	private String label;
	// verified: 1 = verified
	private int verifyStatus;
	// refusetochat
	private int refuseToChat;
	// server result
	private int type;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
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

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Same text as getLabel, the server message.
	 */
	public String getMessage() {
		return label;
	}

	public int getVerifyStatus() {
		return verifyStatus;
	}

	public void setVerifyStatus(int verifyStatus) {
		this.verifyStatus = verifyStatus;
	}

	public int getRefuseToChat() {
		return refuseToChat;
	}

	public void setRefuseToChat(int refuseToChat) {
		this.refuseToChat = refuseToChat;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns type, the server result, not verifyStatus.
	 */
	public int getStatus() {
		return type;
	}

	/**
	 * Copies every field of other into this profile; a null other changes nothing.
	 */
	public synchronized void copyFrom(DoctorProfile other) {
		// Locks only this object; other is read without its lock, and the plain getters take no
		// lock, so a reader during the copy may see some fields already replaced.
		if (other == null) {
			return;
		}
		// A field added to the class must be copied here as well, or the shared instance keeps its
		// old value after setProfile.
		this.userId = other.userId;
		this.doctorName = other.doctorName;
		this.sex = other.sex;
		this.idCard = other.idCard;
		this.birthday = other.birthday;
		this.jobTitle = other.jobTitle;
		this.orgId = other.orgId;
		this.orgName = other.orgName;
		this.headUrl = other.headUrl;
		this.serverPath = other.serverPath;
		this.introduction = other.introduction;
		this.deptId = other.deptId;
		// label and type are copied too, so the shared profile also takes the last server message
		// and result.
		this.label = other.label;
		this.verifyStatus = other.verifyStatus;
		this.refuseToChat = other.refuseToChat;
		this.type = other.type;
	}

	/**
	 * Copies into this instance instead of replacing it, so every holder of the shared reference
	 * sees the new values.
	 */
	public void setProfile(DoctorProfile other) {
		copyFrom(other);
	}
}
