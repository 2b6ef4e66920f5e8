/*
 * Shows prescription drug rows and groups neighbouring items that share a number under one title
 * row. getView reuses rows through OutPrescriptionViewHolder. It compares each item's number with
 * the previous item's to choose between the title and a separator line. It also uses the item's
 * type to pick the medicine image and the count text.
 */
package com.rd.kangdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.OutPrescriptionItem;
import com.rd.kangdoctor.util.StringUtil;

import java.util.List;

public class OutPrescriptionDescAdapter extends BaseAdapter {

	private Context context;
	private List items;

	public OutPrescriptionDescAdapter(Context context, List items) {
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
		OutPrescriptionViewHolder holder = null;
		if (view == null) {
			holder = new OutPrescriptionViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.cust_outprescriptiondesc_act_item, null);
			holder.titleLayout = (LinearLayout) view.findViewById(R.id.ll_cust_outprescriptiondesc_act_title);
			holder.medicineTypeImage = (ImageView) view.findViewById(R.id.iv_cust_outprescriptiondesc_act_medicinetype);
			holder.lineView = view.findViewById(R.id.view_cust_outprescriptiondesc_act_line);
			holder.numberText = (TextView) view.findViewById(R.id.tv_cust_outprescriptiondesc_act_number);
			holder.sumText = (TextView) view.findViewById(R.id.tv_cust_outprescriptiondesc_act_sum);
			holder.ywNameText = (TextView) view.findViewById(R.id.tv_cust_outprescriptiondesc_act_ywname);
			holder.ywUsageText = (TextView) view.findViewById(R.id.tv_cust_outprescriptiondesc_act_ywyf);
			holder.ywDoseText = (TextView) view.findViewById(R.id.tv_cust_outprescriptiondesc_act_ywyl);
			holder.ywNpcText = (TextView) view.findViewById(R.id.tv_cust_outprescriptiondesc_act_ywnpc);
			view.setTag(holder);
		} else {
			holder = (OutPrescriptionViewHolder) view.getTag();
		}
		OutPrescriptionItem item = (OutPrescriptionItem) items.get(position);
		String currentnumber = item.getNumber();
		// Stays empty at position 0, where the else branch shows the title without comparing.
		String lastnumber = "";
		// the title row is shown only where the prescription number changes
		if (position > 0) {
			if (position - 1 >= 0) {
				OutPrescriptionItem lastitem = (OutPrescriptionItem) items.get(position - 1);
				lastnumber = lastitem.getNumber();
			}
			// For example, numbers A, A, B give title, line, title. Only neighbours are compared,
			// so grouping depends on the list being ordered by number.
			if (!lastnumber.equals(currentnumber)) {
				holder.titleLayout.setVisibility(View.VISIBLE);
				holder.lineView.setVisibility(View.GONE);
			}else{
				holder.titleLayout.setVisibility(View.GONE);
				holder.lineView.setVisibility(View.VISIBLE);
			}
		}else{
			holder.titleLayout.setVisibility(View.VISIBLE);
			holder.lineView.setVisibility(View.GONE);
		}
		
		holder.numberText.setText(item.getNumber());
		String medType = item.getMedicineType();
		// Only items whose type equals this literal get the drawable named chinese and a count.
		// Any other type, or an empty one, gets the western drawable.
		if (!StringUtil.isEmpty(medType)&&medType.equals("中草药")) {
			holder.medicineTypeImage.setBackgroundResource(R.drawable.img_chinese_outprescription_pic);
			String tempsum = item.getSum();
			// An empty count or "0" shows nothing. Otherwise the count is followed by a unit
			// suffix, so "3" displays as 3 with that suffix.
			if (!StringUtil.isEmpty(tempsum)&&!tempsum.equals("0")) {
				holder.sumText.setText(item.getSum()+"付");
			}else{
				holder.sumText.setText("");
			}
			
		}else{
			holder.medicineTypeImage.setBackgroundResource(R.drawable.img_western_outprescription_pic);
			// The count is cleared explicitly because rows are recycled, and a previous row's
			// count would otherwise remain.
			holder.sumText.setText("");
		}
		holder.ywNameText.setText(item.getDrugName());
		holder.ywUsageText.setText(item.getUsage());
		// Joins the dose and the trimmed unit with no space, so dose "10" and unit " mg " show
		// "10mg". The unit must not be null, because it is trimmed.
		holder.ywDoseText.setText(item.getDosage()+item.getDosageUnit().trim());
		holder.ywNpcText.setText(item.getNpc());
		return view;
	}

}
