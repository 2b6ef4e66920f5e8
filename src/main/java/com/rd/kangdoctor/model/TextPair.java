package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * Result of an upload (parseUploadResult): the result code, the path and the server path.
 */
public class TextPair implements Serializable {

	private static final long serialVersionUID = 1L;

	private String path;
	private String serverPath;
	private int result;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getServerPath() {
		return serverPath;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
