package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * A key with its value, e.g. a user id with its full avatar URL.
 */
public class KeyValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	private String value;

	/**
	 * Both parts are plain text with no check; either may be null.
	 */
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
