package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One menu entry (parseTypes): code, name, and the parent code as value.
 */
public class ValueOption implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	// parent code
	private String value;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
