package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * A city of the region directory: code, name and the code of its province.
 */
public class City implements Serializable {

	private static final long serialVersionUID = 1L;

	private int code;
	private String name;
	// province code
	private int parentCode;

	/**
	 * Defaults to code 0, an empty name and province 0, so getName is not null for a default city.
	 */
	public City() {
		this(0, "", 0);
	}

	public City(int code, String name, int parentCode) {
		this.code = code;
		this.name = name;
		this.parentCode = parentCode;
	}

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
