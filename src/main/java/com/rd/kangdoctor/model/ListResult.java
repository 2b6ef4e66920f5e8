package com.rd.kangdoctor.model;

import java.io.Serializable;
import java.util.List;

/**
 * A cached list of form items with the time it was saved (milliseconds).
 */
public class ListResult implements Serializable {

	private static final long serialVersionUID = 1L;

	// CallDetail entries
	private List items;
	private long updateTime;

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
