/*
 * Indeterminate progress dialog that cannot be closed by touching outside it and that holds the
 * task it is waiting on. Each show inflates the custom loading layout with the message and
 * attaches a DismissCancelListener, so closing the dialog cancels that task.
 */
package com.rd.kangdoctor.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rd.kangdoctor.R;

public class LoadingProgressDialog extends ProgressDialog {
	
	private Context context;
	private String message;
	/**
	 * Package-private so RequestBuilder can point a reused dialog at a new task.
	 */
	AsyncTask task;

	public LoadingProgressDialog(Context context, String message, AsyncTask task) {
		super(context);
		this.context = context;
		this.message = message;
		this.task = task;
		this.setCanceledOnTouchOutside(false);
		this.setIndeterminate(true);
	}

	private void inflateContent() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(
				R.layout.loading_self_progress, null);
		((TextView) contentView.findViewById(R.id.progressContent))
				.setText(message);
		setContentView(contentView);
	}

	private void bindDismissListener() {
		this.setOnDismissListener(new DismissCancelListener(this));
	}

	@Override
	public void show() {
		super.show();
		this.inflateContent();
		this.bindDismissListener();
	}
}
