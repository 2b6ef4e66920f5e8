package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * A saved login user: the user id, the password, the save time and whether the password is
 * saved.
 */
public class LoginUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String password;
	private int saveTime;
	private boolean passwordSaved;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSaveTime(int saveTime) {
		this.saveTime = saveTime;
	}

	public boolean isPasswordSaved() {
		return passwordSaved;
	}

	public void setPasswordSaved(boolean passwordSaved) {
		this.passwordSaved = passwordSaved;
	}
}
