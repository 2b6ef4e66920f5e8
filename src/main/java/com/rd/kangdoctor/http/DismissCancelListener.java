/*
 * When the loading dialog closes, cancels its current request task, aborting the NetClient call
 * and the AsyncTask; any other task type is left alone.
 */
package com.rd.kangdoctor.http;

import android.content.DialogInterface;

/**
 * 窗口消失时回调，取消异步任务
 */
class DismissCancelListener implements DialogInterface.OnDismissListener {

	final LoadingProgressDialog dialog;
	
	DismissCancelListener(LoadingProgressDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		if (dialog.task != null && dialog.task instanceof BaseRequestTask) {
			((BaseRequestTask) dialog.task).cancelTask(true);
		}
	}
}
