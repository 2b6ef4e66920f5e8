/*
 * Holds one dictionary entry as three strings. setTypeId feeds getTypeCode, setDictId feeds
 * getCode and setDictName feeds getName, with no conversion.
 */
package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One dictionary entry: type code, code and name.
 */
public class DictItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String typeId;
	private String dictId;
	private String dictName;

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeCode() {
		return typeId;
	}

	public void setDictId(String dictId) {
		this.dictId = dictId;
	}

	public String getCode() {
		return dictId;
	}

	public void setDictName(String dictName) {
		this.dictName = dictName;
	}

	public String getName() {
		return dictName;
	}
}
