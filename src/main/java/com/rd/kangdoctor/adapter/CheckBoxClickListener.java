package com.rd.kangdoctor.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import com.rd.kangdoctor.dialog.CancelVisitDialog;
import com.rd.kangdoctor.model.Category;

/**
 * Handles a tap on the checkbox itself. Only a selected item opens the cancel dialog, and tapping
 * an unselected one does not select it.
 */
class CheckBoxClickListener implements OnClickListener {
	
	final CustSfCallDefineAdapter adapter;
	CheckBox checkBox;
	
	public CheckBoxClickListener(CustSfCallDefineAdapter adapter, CheckBox checkBox) {
		this.adapter = adapter;
		this.checkBox = checkBox;
	}
	
	@Override
	public void onClick(View view) {
		Category currentItem = (Category) view.getTag();
		if (currentItem.isSelected()) {
			CancelVisitDialog dialog = new CancelVisitDialog(adapter.context);
			dialog.setSubmitListener(new CancelDialogListener(this, dialog, currentItem));
			dialog.show();
		}
		// The box shows only on the selected item, and selecting it cleared the others, so this
		// clears nothing the dialog's answer would keep.
		adapter.uncheckAllExcept(currentItem.getCaid());
	}
}
