/*
 * Lists prescription records in rows showing date, department and prescription number. getView
 * inflates a row once, caches its three text views in a PrescriptionItemHolder tag, and on reuse
 * only rebinds the text from the PrescriptionItem at that position.
 */
package com.rd.kangdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.PrescriptionItem;

import java.util.List;

public class PrescriptionAdapter extends BaseAdapter {
	private List prescriptions;
	private Context context;

	public PrescriptionAdapter(Context context, List prescriptions) {
		this.context = context;
		this.prescriptions = prescriptions;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getItem and getView are not called for it.
		return (prescriptions == null) ? 0 :prescriptions.size();
	}

	@Override
	public Object getItem(int position) {
		return prescriptions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		PrescriptionItemHolder holder = null;
		// Only a new row is inflated and searched; recycled rows reuse the holder from their tag.
		if (view == null) {
			holder = new PrescriptionItemHolder();
			view = LayoutInflater.from(context).inflate(R.layout.cust_outprescription_act_item, null);
			holder.dateView = (TextView) view.findViewById(R.id.tv_cust_outprescription_act_item_date);
			holder.departmentView = (TextView) view.findViewById(R.id.tv_cust_outprescription_act_item_depart);
			holder.numberView = (TextView) view.findViewById(R.id.tv_cust_outprescription_act_item_number);
			view.setTag(holder);
		} else {
			holder = (PrescriptionItemHolder) view.getTag();
		}
		
		// Every element must be a PrescriptionItem; all three texts are set on every call so
		// reused rows never keep the previous entry.
		PrescriptionItem entity = (PrescriptionItem) prescriptions.get(position);
		holder.dateView.setText(entity.getDate());
		holder.departmentView.setText(entity.getDepartment());
		holder.numberView.setText(entity.getNumber());
		
		return view;
	}

}
