package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One step of a care plan (parseExecRecords); the plan editor sends exetime, exetype, taskid
 * and caid back.
 */
public class ContactInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	// seqid
	private String seqid;
	// offsday (days after the start)
	private String exetime;
	// exetype; "0" = a follow-up form
	private String exetype;
	// caid
	private String caid;
	// taskid
	private String taskid;
	// execount
	private String execount;
	// caname
	private String caname;

	public void setSeqid(String seqid) {
		this.seqid = seqid;
	}

	public void setExetime(String exetime) {
		this.exetime = exetime;
	}

	/**
	 * A day offset kept as text; parse it before adding, e.g. "3" means three days after the
	 * start.
	 */
	public String getExetime() {
		return exetime;
	}

	public void setExetype(String exetype) {
		this.exetype = exetype;
	}

	/**
	 * Text, so test for a form with "0".equals(...) rather than ==.
	 */
	public String getExetype() {
		return exetype;
	}

	public void setCaid(String caid) {
		this.caid = caid;
	}

	public String getCaid() {
		return caid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public String getTaskid() {
		return taskid;
	}

	public void setExecount(String execount) {
		this.execount = execount;
	}

	public String getCaname() {
		return caname;
	}

	public void setCaname(String caname) {
		this.caname = caname;
	}
}
