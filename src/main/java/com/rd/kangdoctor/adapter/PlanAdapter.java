/*
 * Shows plan rows, each with a date and a content text, and reuses rows through PlanViewHolder.
 */
package com.rd.kangdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.PlanItem;
import com.rd.kangdoctor.util.StringUtil;

import java.util.List;

public class PlanAdapter extends BaseAdapter {

	private Context context;
	private List items;

	public PlanAdapter(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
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
		PlanViewHolder holder = null;
		// Inflates a row only when no recycled view is passed; otherwise the holder stored in the
		// tag supplies the cached fields.
		if (view == null) {
			holder = new PlanViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.cust_plan_act_item, null);
			holder.dateText = (TextView) view.findViewById(R.id.tv_cust_plan_act_item_date);
			holder.contentText = (TextView) view.findViewById(R.id.tv_cust_plan_act_item_content);
			view.setTag(holder);
		} else {
			holder = (PlanViewHolder) view.getTag();
		}
		PlanItem item = (PlanItem) items.get(position);
		holder.dateText.setText(item.getDate());
		String type = item.getStatus();
		// A status of "0" shows getContent and any other non-empty status shows getPlanContent. An
		// empty status leaves the text a recycled row last showed.
		if (!StringUtil.isEmpty(type)) {
			if (type.equals("0")) {
				holder.contentText.setText(item.getContent());
			}else{
				holder.contentText.setText(item.getPlanContent());
			}
		}
		return view;
	}

}
