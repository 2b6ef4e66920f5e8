/*
 * Handles a tap on a row's suggestion link by building a new EditDialog prefilled with the task's
 * current suggestion, wiring submit to SuggestConfirmListener and cancel to SuggestCancelListener,
 * then showing it.
 */
package com.rd.kangdoctor.adapter;

import android.view.View;

import com.rd.kangdoctor.dialog.EditDialog;
import com.rd.kangdoctor.model.CheckTask;

class SuggestClickListener implements View.OnClickListener {
	final SuggestAdapter adapter;
	private final CheckTask item;
	private final int position;
	SuggestClickListener(SuggestAdapter adapter, CheckTask item, int position) {
		this.adapter=adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		EditDialog ed = new EditDialog(adapter.context, item.getSuggest());
		ed.setSubmitListener(new SuggestConfirmListener(SuggestClickListener.this, ed, item, position));
		ed.setCancelListener(new SuggestCancelListener(SuggestClickListener.this, ed));
		ed.show();
	}
}
