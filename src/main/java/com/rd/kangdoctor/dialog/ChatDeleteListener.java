/*
 * Set through ChatDeleteDialog.setListener; it is called once for each confirm click.
 */
package com.rd.kangdoctor.dialog;

/**
 * 删除会话的回调
 */
public interface ChatDeleteListener {

	void onDelete();
}
