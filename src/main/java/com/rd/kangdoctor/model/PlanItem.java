package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One step of a patient's task list (parseTaskList).
 */
public class PlanItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String seqId;
	private String exeTime;
	// "0" = a follow-up form
	private String exeType;
	private String caId;
	private String caName;
	private String taskId;
	private String doStatus;
	private String doTime;
	private String tid;

	public void setSeqId(String seqId) {
		this.seqId = seqId;
	}

	public void setExeTime(String exeTime) {
		this.exeTime = exeTime;
	}

	public String getDate() {
		return exeTime;
	}

	public void setExeType(String exeType) {
		this.exeType = exeType;
	}

	public String getStatus() {
		return exeType;
	}

	public void setCaId(String caId) {
		this.caId = caId;
	}

	public void setCaName(String caName) {
		this.caName = caName;
	}

	public String getContent() {
		return caName;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getPlanContent() {
		return taskId;
	}

	public void setDoStatus(String doStatus) {
		this.doStatus = doStatus;
	}

	public void setDoTime(String doTime) {
		this.doTime = doTime;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
}
