package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * Result code and message of a plain server answer (parseStatus).
 */
public class ResponseStatus extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;
	private String label;

	public void setType(int type) {
		this.type = type;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
