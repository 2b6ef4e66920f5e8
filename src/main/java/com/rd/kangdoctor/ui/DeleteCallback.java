/*
 * Callback contract reporting whether a delete request succeeded, with a result object and
 * message.
 */
package com.rd.kangdoctor.ui;

/**
 * 功能：删除数据监听回调
 *
 */
public interface DeleteCallback {
    void onDeleteResult(boolean success, Object code, String msg);
}
