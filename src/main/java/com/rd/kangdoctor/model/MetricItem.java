package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One report entry (parseReports): id, URL and name.
 */
public class MetricItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String reportId;
	private String url;
	private String reportName;

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}
}
