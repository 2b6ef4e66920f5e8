package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * Common supertype of the status results the parser hands back.
 */
public class BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

}
