package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One nursing item of the home page (parseNursingItems).
 */
public class UserProfile implements Serializable {

	private static final long serialVersionUID = 1L;

	private int nsId;
	private String name;
	private String nsType;
	private String source;
	private String title;
	// full image URL
	private String imageUrl;
	// milliseconds
	private long checkTime;
	private String orgId;
	private String description;
	private String createOrg;
	private String creator;
	private long createTime;
	private int status;

	public int getNsId() {
		return nsId;
	}

	public void setNsId(int nsId) {
		this.nsId = nsId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNsType() {
		return nsType;
	}

	public void setNsType(String nsType) {
		this.nsType = nsType;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public long getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(long checkTime) {
		this.checkTime = checkTime;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCreateOrg(String createOrg) {
		this.createOrg = createOrg;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
