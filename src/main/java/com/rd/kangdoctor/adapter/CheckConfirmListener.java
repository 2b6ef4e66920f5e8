package com.rd.kangdoctor.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import com.rd.kangdoctor.dialog.SelectVisitDialog;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.model.Category;

/**
 * Confirms a selection. It marks the item, posts the item under "list" with code 7, clears the
 * other items, and then redraws the list.
 */
class CheckConfirmListener implements OnClickListener {
	
	final CustSfCallDefineAdapter adapter;
	private final SelectVisitDialog dialog;
	private final Category item;
	private final CheckBox checkBox;
	
	CheckConfirmListener(CustSfCallDefineAdapter adapter, SelectVisitDialog dialog, Category bean, CheckBox cb) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.item = bean;
		this.checkBox = cb;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
		// The flag is set before notifyDataSetChanged, because the rebind restores the checkbox
		// from the flag.
		item.setSelected(true);
		checkBox.setVisibility(View.VISIBLE);
		Bundle bundle=new Bundle();
		bundle.putSerializable("list", item);
		EventBus.getInstance().post(7, 0, bundle);
		checkBox.setChecked(true);
		System.out.println("bean.getCaid():"+item.getCaid());
		adapter.uncheckAllExcept(item.getCaid());
		adapter.notifyDataSetChanged();
	}
}
