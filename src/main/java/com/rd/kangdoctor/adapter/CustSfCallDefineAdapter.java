/*
 * Lists categories as rows, each with a check box shown only for a selected item. Tapping a row
 * opens a select or a cancel dialog, depending on the box's checked state. The confirm listeners
 * then set the item's flag, post to the EventBus and redraw; confirming a selection clears the
 * other items' flags. The adapter also listens on the EventBus through MessageDispatcher, which
 * hands results to ResultHandler, so a code 9 carrying a caid cancels that item on the handler's
 * thread.
 */
package com.rd.kangdoctor.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.dialog.CancelVisitDialog;
import com.rd.kangdoctor.dialog.SelectVisitDialog;
import com.rd.kangdoctor.event.ActivityResultListener;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.model.Category;

import java.util.List;

public class CustSfCallDefineAdapter extends BaseAdapter implements OnClickListener {

	private List items;
	private Category currentItem;
	Context context;
	/**
	 * Holds the holder most recently bound by getView; cancelItem unchecks that holder's box.
	 */
	private CustSfCallDefineViewHolder holder;
	private ActivityResultListener eventListener = new MessageDispatcher(this);
	Handler resultHandler = new ResultHandler(this);

	public CustSfCallDefineAdapter(Context context, List items) {
		// Registered until the owner calls unregister, when it drops the adapter or is destroyed.
		EventBus.getInstance().register(eventListener);
		this.context = context;
		this.items = items;
	}

	public void unregister() {
		EventBus.getInstance().unregister(eventListener);
	}
	
	/**
	 * Clears the selected flag of every item whose caid differs from id. The item with that caid
	 * keeps its flag, and callers redraw afterwards.
	 */
	final void uncheckAllExcept(String id) {
		for (int i = 0; i < items.size(); i++) {
			Category item = (Category) items.get(i);
			if (!item.getCaid().equals(id)) {
				item.setSelected(false);
			}
		}
	}
	
	/**
	 * Unselects each item whose caid matches id and posts code 8, with an empty bundle, once per
	 * match. ResultHandler calls this for code 9 and then redraws.
	 */
	final void cancelItem(String id) {
		for (int i = 0; i < items.size(); i++) {
			Category item = (Category) items.get(i);
			if (item.getCaid().equals(id)) {
				item.setSelected(false);
				holder.checkBox.setChecked(false);
				Bundle bundle=new Bundle();
				EventBus.getInstance().post(8, 0, bundle);
			}
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		// Inflates a row only when no recycled view is passed; otherwise the holder stored in the
		// tag gives the cached children.
		if (view == null) {
			holder = new CustSfCallDefineViewHolder(this);
			view = LayoutInflater.from(context).inflate(
					R.layout.custsfcalldefine_child_item, null);
			holder.nameText = (TextView) view.findViewById(R.id.tv_custsfcalldefine_child_caname);
			holder.checkBox = (CheckBox) view.findViewById(R.id.cb_custsfcalldefine_sel);
			holder.layout = (LinearLayout) view.findViewById(R.id.llt_custsfcalldefine_all);
			holder.lineView = view.findViewById(R.id.view_custsddefine_child_view);
			view.setTag(holder);
		} else {
			holder = (CustSfCallDefineViewHolder) view.getTag();
		}
		currentItem = (Category) items.get(position);
		holder.nameText.setText(currentItem.getCaname());
		holder.checkBox.setChecked(currentItem.isSelected());
		// The box carries its item and the row layout carries its box, so onClick can reach the
		// item from the tapped layout.
		holder.checkBox.setTag(currentItem);
		
		if (currentItem.isSelected()) {
			holder.checkBox.setVisibility(View.VISIBLE);
		}else{
			holder.checkBox.setVisibility(View.INVISIBLE);
		}
		
		holder.layout.setTag(holder.checkBox);
		holder.layout.setOnClickListener(this);
		holder.checkBox.setOnClickListener(new CheckBoxClickListener(this, holder.checkBox));
		((ViewGroup)view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		 
		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.llt_custsfcalldefine_all:
			CheckBox checkBox = (CheckBox) view.getTag();
			final Category currentItem = (Category) checkBox.getTag();
			// An unchecked box leads to the select dialog and a checked one to the cancel dialog.
			// Nothing changes until that dialog's submit listener runs.
			if (!checkBox.isChecked()) {
				SelectVisitDialog dialog = new SelectVisitDialog(context);
				dialog.setSubmitListener(new CheckConfirmListener(this, dialog, currentItem, checkBox));
				dialog.show();
			}else{
				CancelVisitDialog dialog = new CancelVisitDialog(context);
				dialog.setSubmitListener(new CancelConfirmListener(this, dialog, currentItem, checkBox));
				dialog.show();
			}
			break;

		default:
			break;
		}
	}

	

}
