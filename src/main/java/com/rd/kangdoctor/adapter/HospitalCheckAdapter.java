/*
 * Shows check records, each with a date and a hospital or item name, and reads each record
 * according to the type string given at construction. Rows are inflated from hospitalrecord_item
 * only when no recycled view is passed, and their views are cached in a HospitalCheckHolder tag.
 * Each bind then fills the date and name, sets the date label and hides the flag icon.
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
import com.rd.kangdoctor.model.CheckOutRecord;
import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HospitalCheckAdapter extends BaseAdapter {

    private List items = new ArrayList();
    private Context context;

    /**
     * Only "1" and "2" are handled. Any other value leaves the date and name views unset, and a
     * null type throws on equals.
     */
    private String type;

    public HospitalCheckAdapter(Context context , List list ,String type) {
        this.context = context;
        this.items = list;
        this.type = type;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        HospitalCheckHolder holder = null;

        if (convertView == null) {
            holder = new HospitalCheckHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.hospitalrecord_item, null);
            holder.hospitalName = (TextView) convertView.findViewById(R.id.txt_hospitalrecord_item_hospitalname);
            holder.dateText = (TextView) convertView.findViewById(R.id.txt_hospitalrecord_item_date);
            holder.divider = convertView.findViewById(R.id.view_hospitalrecord_item_view);
            holder.label = (TextView) convertView.findViewById(R.id.txt_hospitalrecord_item_tv);
            holder.flagIcon = (ImageView) convertView.findViewById(R.id.iv_hospitalrecord_item_mzFlag);

            convertView.setTag(holder);

        } else {
            holder = (HospitalCheckHolder) convertView.getTag();
        }

        CheckOutRecord item = (CheckOutRecord) items.get(position);
        if(type.equals("1")) {
            // Type "1" divides the time by 1000 before formatting, e.g. 1500000 becomes 1500. It
            // passes 14 and the name to lookupKey, and an empty name shows as blank text.
            holder.dateText.setText(DateUtils.formatDate(item.getTime() / 1000));
            holder.hospitalName.setText(StringUtil.isEmpty(item.getName()) ? "" : HealthOptionManager.getInstance().lookupKey(14 , item.getName()));
        }else if(type.equals("2")) {
            holder.hospitalName.setText(item.getHospitalName());
            // Type "2" keeps the first ten characters of the date, so the date must be non-null
            // and at least ten characters long, or substring throws.
            holder.dateText.setText(item.getDate().substring(0 , 10));
        }

        holder.label.setText("检查日期：");
        holder.flagIcon.setVisibility(View.INVISIBLE);

        // Only rows other than the last have their divider set here; the last row's divider is
        // left as it is.
        if(position != (items.size() - 1)) {
            holder.divider.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
