package com.rd.kangdoctor.datacenter;

import android.os.Bundle;

/**
 * Receives the outcome of each queued database request, keyed by its message type.
 */
public interface DataCenterCallback {

	/**
	 * 返回异步执行的结果
	 * 
	 * @param msgType
	 *            消息类型
	 * @param success
	 *            是否成功
	 * @param bundle
	 *            数据对象
	 */
	public void onResult(int msgType, boolean success, Bundle bundle);
}
