package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One signed-service record (parseSignRecords); the image URL is the sort key.
 */
public class ArticleItem implements Serializable {

	private static final long serialVersionUID = 1L;

	// sickid
	private String title;
	// createorg
	private String content;
	// bcreateat, the sort key
	private String imageUrl;
	// seqid
	private int sortOrder;
	// tid
	private String code;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
