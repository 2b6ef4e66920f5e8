package com.rd.kangdoctor.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.ContactInfo;
import com.rd.kangdoctor.util.StringUtil;

import java.util.List;

/**
 * Edits plan rows: the day offset and the text of row position are written into the step at
 * the same position of extraItems.
 */
public class PlanEditAdapter extends BaseAdapter {

	private Context context;
	private List items;
	List extraItems;

	public PlanEditAdapter(Context context, List items,List extraItems) {
		super();
		this.context = context;
		this.items = items;
		this.extraItems = extraItems;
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
	public View getView(final int position, View view, ViewGroup parent) {
		final PlanEditViewHolder holder;
		if (view == null) {
			holder = new PlanEditViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.cust_plan_edit_act_item, null);
			holder.tsText = (TextView) view.findViewById(R.id.et_cust_plan_desc_act_item_ts);
			holder.contentText = (TextView) view.findViewById(R.id.et_cust_plan_desc_act_item_content);
			view.setTag(holder);
		} else {
			holder = (PlanEditViewHolder) view.getTag();
		}
		// A recycled view drops the watchers of the row it showed before, so they cannot write into
		// that row's step.
		holder.tsText.removeTextChangedListener(holder.tsWatcher);
		holder.contentText.removeTextChangedListener(holder.contentWatcher);
		final ContactInfo step = (ContactInfo) items.get(position);
		holder.tsText.setText(step.getExetime());
		String editTag = step.getExetype();
		// An exetype of "0" marks a read-only row, which shows the caname with editing disabled.
		// Other non-empty values show the taskid text as editable. An empty value keeps the
		// recycled row's state.
		if (!StringUtil.isEmpty(editTag)) {
			if (editTag.equals("0")) {
				holder.contentText.setText(step.getCaname());
				holder.contentText.setEnabled(false);
				holder.contentText.setBackgroundResource(R.drawable.edt_name_notput);
			}else{
				holder.contentText.setText(step.getTaskid());
				holder.contentText.setEnabled(true);
				holder.contentText.setBackgroundResource(R.drawable.edt_name);
			}
		}
		// The watchers are added after setText above, so binding writes nothing back.
		holder.tsText.addTextChangedListener(holder.tsWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				ContactInfo coninfo = (ContactInfo) extraItems.get(position);
				coninfo.setExetime(arg0.toString());
				extraItems.set(position, coninfo);
				
			}
		});
		holder.contentText.addTextChangedListener(holder.contentWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				ContactInfo coninfo = (ContactInfo) extraItems.get(position);
				coninfo.setTaskid(s.toString());
				extraItems.set(position, coninfo);
				
			}
		});
		
		return view;
	}

}
