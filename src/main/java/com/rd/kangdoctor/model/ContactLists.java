package com.rd.kangdoctor.model;

import java.io.Serializable;
import java.util.List;

/**
 * The four sections of a medical record (parseMedicalRecord).
 */
public class ContactLists implements Serializable {

	private static final long serialVersionUID = 1L;

	// CaseSummary (sickzd)
	private List contacts;
	// RegionItem (sickillness)
	private List messages;
	// CheckResultItem (sickbl)
	private List requests;
	// CaseItem (sickdrug)
	private List blacklist;

	public List getContacts() {
		return contacts;
	}

	public void setContacts(List contacts) {
		this.contacts = contacts;
	}

	public List getMessages() {
		return messages;
	}

	public void setMessages(List messages) {
		this.messages = messages;
	}

	public List getRequests() {
		return requests;
	}

	public void setRequests(List requests) {
		this.requests = requests;
	}

	public List getBlacklist() {
		return blacklist;
	}

	public void setBlacklist(List blacklist) {
		this.blacklist = blacklist;
	}
}
