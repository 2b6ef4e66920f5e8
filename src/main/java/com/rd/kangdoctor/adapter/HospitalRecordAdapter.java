/*
 * Shows lab test records, each with a date and a hospital or item name, choosing how to read each
 * CheckItem by the type string passed to the constructor. Rows are inflated from
 * hospitalrecord_item only when no recycled view is passed, and their views are cached in a
 * HospitalRecordHolder tag. Each bind fills the date and name, sets the date label and hides the
 * flag icon.
 */
package com.rd.kangdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.CheckItem;
import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HospitalRecordAdapter extends BaseAdapter {

    private List items = new ArrayList();
    private Context context;

    /**
     * Only "1" and "2" are handled. Any other value leaves the date and name views unset, and a
     * null type throws on equals.
     */
    private String type;

    public HospitalRecordAdapter(Context context, List list ,String type) {
        this.context = context;
        this.items = list;
        this.type = type;
    }

    public int getCount() {
        // A null list reports zero rows, so the ListView never asks for one.
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        HospitalRecordHolder holder = null;

        if (convertView == null) {
            holder = new HospitalRecordHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.hospitalrecord_item, null);
            holder.dateLabel = (TextView) convertView.findViewById(R.id.txt_hospitalrecord_item_tv);
            holder.hospitalName = (TextView) convertView.findViewById(R.id.txt_hospitalrecord_item_hospitalname);
            holder.dateText = (TextView) convertView.findViewById(R.id.txt_hospitalrecord_item_date);
            holder.divider = convertView.findViewById(R.id.view_hospitalrecord_item_view);
            holder.flagIcon = (ImageView) convertView.findViewById(R.id.iv_hospitalrecord_item_mzFlag);

            convertView.setTag(holder);

        } else {
            holder = (HospitalRecordHolder) convertView.getTag();
        }

        CheckItem item = (CheckItem) items.get(position);
        if(type.equals("1")) {
            // Type "1" formats the time divided by 1000, e.g. 1500000 gives 1500. The name comes
            // from lookupKey(54, code), and an empty code shows as blank text.
            holder.dateText.setText(DateUtils.formatDate(item.getTime()/1000));
            holder.hospitalName.setText(StringUtil.isEmpty(item.getCode()) ? "" : HealthOptionManager.getInstance().lookupKey(54 , item.getCode()));
        }else if(type.equals("2")) {
            // Type "2" shows the hospital name as given and the first ten characters of the date,
            // which must be non-null and at least ten characters long.
            holder.hospitalName.setText(item.getHospitalName());
            holder.dateText.setText(item.getDate().substring(0 , 10));
        }

        holder.dateLabel.setText("检验日期：");
        holder.flagIcon.setVisibility(View.INVISIBLE);

        // Every row but the last hides its divider; the last shows it.
        if(position != (items.size() - 1)) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
