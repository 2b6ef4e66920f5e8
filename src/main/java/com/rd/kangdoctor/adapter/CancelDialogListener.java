/*
 * Confirms the cancel dialog opened by tapping the check box itself. It takes the same steps as
 * the row's cancel path, but it reaches the box and the adapter through the CheckBoxClickListener
 * that opened it.
 */
package com.rd.kangdoctor.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.rd.kangdoctor.dialog.CancelVisitDialog;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.model.Category;

class CancelDialogListener implements OnClickListener {
	
	final CheckBoxClickListener parent;
	private final CancelVisitDialog dialog;
	private final Category item;
	
	CancelDialogListener(CheckBoxClickListener parent, CancelVisitDialog dialog, Category item) {
		this.parent = parent;
		this.dialog = dialog;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		item.setSelected(false);
		parent.checkBox.setChecked(false);
		parent.checkBox.setVisibility(View.INVISIBLE);
		Bundle bundle=new Bundle();
		EventBus.getInstance().post(8, 0, bundle);
		// The redraw goes through the parent's adapter, so all rows rebind from the cleared flag.
		parent.adapter.notifyDataSetChanged();
	}
}
