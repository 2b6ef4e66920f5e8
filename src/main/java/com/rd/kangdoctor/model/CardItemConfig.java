package com.rd.kangdoctor.model;

import java.io.Serializable;
import java.util.List;

/**
 * Element configuration of one follow-up form item (attachElements): input type, the label
 * and unit of a number field, and the options of a single choice.
 */
public class CardItemConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String eid;
	// label of a number field
	private String ename;
	// unit of a number field
	private String eunit;
	// 1 text, 2 number, 3 single choice, 4 picture, 5 date
	private String etype;
	private String eclass;
	private int eprecis;
	private int emax;
	private int emin;
	// CardOption entries
	private List elementValues;

	public void setEid(String eid) {
		this.eid = eid;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	/**
	 * Getter names follow the form screen, not the fields: getNumName reads ename, getNumUnit
	 * reads eunit, getInputType reads etype.
	 */
	public String getNumName() {
		return ename;
	}

	public void setEunit(String eunit) {
		this.eunit = eunit;
	}

	public String getNumUnit() {
		return eunit;
	}

	public void setEtype(String etype) {
		this.etype = etype;
	}

	/**
	 * The type is text, so compare it with "1" to "5" using equals; an unset item returns null.
	 */
	public String getInputType() {
		return etype;
	}

	public void setEclass(String eclass) {
		this.eclass = eclass;
	}

	public void setEprecis(int eprecis) {
		this.eprecis = eprecis;
	}

	public void setEmax(int emax) {
		this.emax = emax;
	}

	public void setEmin(int emin) {
		this.emin = emin;
	}

	public void setElementValues(List elementValues) {
		this.elementValues = elementValues;
	}

	/**
	 * Returns the stored raw list itself, so each element needs a cast to CardOption.
	 */
	public List getOptions() {
		return elementValues;
	}
}
