package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One nursing sheet (parseNursingSheets); selected marks it as chosen.
 */
public class Notice implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nsId;
	// nsname
	private String name;
	// nsdesc
	private String description;
	// createat
	private String createTime;
	private String creator;
	private String createOrg;
	private boolean selected;

	public String getNsId() {
		return nsId;
	}

	public void setNsId(String nsId) {
		this.nsId = nsId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setCreateOrg(String createOrg) {
		this.createOrg = createOrg;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
