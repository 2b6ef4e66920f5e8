/*
 * Binds CaseItem items to rows that show a treatment date and a summary joined from drug name,
 * usage, dosage and frequency. Row views keep their two TextViews in a MedicalHistoryViewHolder
 * stored as the view tag, so recycled rows skip the lookups.
 */
package com.rd.kangdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.CaseItem;

import java.util.List;

/**
 * @description 本类实现病历记录列表的加载
 */
public class MedicalHistoryAdapter extends BaseAdapter {

    private Context context;
    /**
     * 记录项目
     */
    private List items;


    public MedicalHistoryAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView still expect a non-null list and a
        // valid position.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MedicalHistoryViewHolder holder = null;

        if (convertView == null) {
            // Only a freshly inflated row gets a new holder; a recycled row reuses the holder from
            // its tag.
            holder = new MedicalHistoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.myillness_act_ywzl_item, null);//记录listview布局
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_myillness_act_ywzlitem_ywtime);//时间
            holder.descText = (TextView) convertView.findViewById(R.id.tv_myillness_act_ywzlitem_ywsm);//说明

            convertView.setTag(holder);
        } else {
            holder = (MedicalHistoryViewHolder) convertView.getTag();
        }

        CaseItem item = (CaseItem) items.get(position);
        String usage = item.getUsage();
        String frequency = item.getFrequency();

        holder.timeText.setText(item.getTreatDate());
        // Joins four fields with slashes; for example drug "A", usage "oral", dosage "5mg" and
        // frequency "tid" give "A/oral/5mg/tid". Java string concatenation writes a null field as
        // the text "null".
        holder.descText.setText(item.getDrugName() + "/" + usage + "/" + item.getDosage() + "/" + frequency);

        return convertView;
    }

}
