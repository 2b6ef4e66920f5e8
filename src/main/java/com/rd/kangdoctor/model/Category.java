/*
 * Describes one follow-up form by id, name, type code, memo and creating org. It adds a selected
 * flag that a pick list can toggle without changing any of the server fields.
 */
package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One follow-up form of the catalog (parseCategories); selected marks it in a pick list.
 */
public class Category implements Serializable {

	private static final long serialVersionUID = 1L;

	private String caId;
	private String caName;
	// type code, compared with ValueOption codes
	private String caType;
	private String memo;
	private String createOrg;
	private boolean selected;

	public void setCaId(String caId) {
		this.caId = caId;
	}

	/**
	 * getCaid and getId both return caId, so callers using either name always see the same id.
	 */
	public String getCaid() {
		return caId;
	}

	public String getId() {
		return caId;
	}

	public void setCaName(String caName) {
		this.caName = caName;
	}

	public String getCaname() {
		return caName;
	}

	public void setCaType(String caType) {
		this.caType = caType;
	}

	public String getCategoryCode() {
		return caType;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setCreateOrg(String createOrg) {
		this.createOrg = createOrg;
	}

	/**
	 * A new Category starts unselected, because a boolean field defaults to false.
	 */
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
