/*
 * Copies the dialog's text into the adapter's suggest field, dismisses the dialog, records the
 * row's seqId and position on the adapter, then calls submitSuggest, which reads those fields, so
 * the assignments must stay before that call.
 */
package com.rd.kangdoctor.adapter;

import android.view.View;

import com.rd.kangdoctor.dialog.EditDialog;
import com.rd.kangdoctor.model.CheckTask;

class SuggestConfirmListener implements View.OnClickListener {
	final SuggestClickListener parent;
	private final EditDialog dialog;
	private final CheckTask item;
	private final int position;
	SuggestConfirmListener(SuggestClickListener parent, EditDialog editDialog, CheckTask item, int position) {
		this.parent = parent;
		dialog = editDialog;
		this.item = item;
		this.position = position;
		
	}
	@Override
	public void onClick(View v) {
		parent.adapter.suggest = dialog.editText.getText().toString();
		System.out.println("suggest--1"+parent.adapter.suggest);
		dialog.dismiss();
		parent.adapter.seqId = item.getSeqId();
		parent.adapter.position = position;
		parent.adapter.submitSuggest();
	}
}
