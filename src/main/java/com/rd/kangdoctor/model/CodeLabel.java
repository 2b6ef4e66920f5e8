package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * A code with its label, e.g. a province of the region directory.
 */
public class CodeLabel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int code;
	private String label;

	/**
	 * Defaults to code 0 and an empty label, so getLabel is not null for a default instance.
	 */
	public CodeLabel() {
		this(0, "");
	}

	public CodeLabel(int code, String label) {
		this.code = code;
		this.label = label;
	}

	public int getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}
}
