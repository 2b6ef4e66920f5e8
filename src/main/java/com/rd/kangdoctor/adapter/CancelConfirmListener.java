/*
 * Confirms cancelling a selection from a row's cancel dialog. It closes the dialog, unmarks the
 * item, hides and unchecks its box, posts code 8 with an empty bundle, and then redraws the list.
 */
package com.rd.kangdoctor.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import com.rd.kangdoctor.dialog.CancelVisitDialog;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.model.Category;

class CancelConfirmListener implements OnClickListener {
	
	final CustSfCallDefineAdapter adapter;
	private final CancelVisitDialog dialog;
	private final Category item;
	private final CheckBox checkBox;
	
	CancelConfirmListener(CustSfCallDefineAdapter adapter, CancelVisitDialog dialog, Category bean, CheckBox cb) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.item = bean;
		this.checkBox = cb;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		item.setSelected(false);
		checkBox.setVisibility(View.INVISIBLE);
		Bundle bundle=new Bundle();
		EventBus.getInstance().post(8, 0, bundle);
		checkBox.setChecked(false);
		// Redrawing comes last so getView rebinds every row from the items' updated selected
		// flags.
		adapter.notifyDataSetChanged();
	}
}
