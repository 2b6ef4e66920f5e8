/*
 * Cancel handler for the suggestion EditDialog: it only dismisses the dialog, so no adapter field
 * changes and nothing is sent.
 */
package com.rd.kangdoctor.adapter;

import android.view.View;

import com.rd.kangdoctor.dialog.EditDialog;

class SuggestCancelListener implements View.OnClickListener {
	final SuggestClickListener parent;
	private final EditDialog dialog;
	SuggestCancelListener(SuggestClickListener parent, EditDialog editDialog) {
		this.parent = parent;
		dialog = editDialog;		
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
