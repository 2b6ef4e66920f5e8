package com.rd.kangdoctor.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The dictionary download (parseDictionary): dictionary entries and the hospital map
 * (orgname -> orgid).
 */
public class DataBundle implements Serializable {

	private static final long serialVersionUID = 1L;

	// DictItem entries
	private List dictItems;
	// orgname -> orgid
	private Map hospitals;

	public void setDictItems(List dictItems) {
		this.dictItems = dictItems;
	}

	/**
	 * getList and getEntries return the same list.
	 */
	public List getList() {
		return dictItems;
	}

	public List getEntries() {
		return dictItems;
	}

	public void setHospitals(Map hospitals) {
		this.hospitals = hospitals;
	}

	/**
	 * getMap and getValueMap return the same map, keyed by orgname, so two hospitals sharing one
	 * name keep a single orgid.
	 */
	public Map getMap() {
		return hospitals;
	}

	public Map getValueMap() {
		return hospitals;
	}
}
