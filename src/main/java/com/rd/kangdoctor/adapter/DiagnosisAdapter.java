/*
 * Binds CaseSummary items to rows that show each item's date and diagnosis. Row views are inflated
 * once, and their TextViews are kept in a DiagnosisViewHolder in the view tag so recycled rows
 * skip the lookups. Both texts are set on every bind, so no old value remains in a reused row.
 */
package com.rd.kangdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.CaseSummary;

import java.util.List;

/**
 * @description 本类实现诊断列表布局加载
 */
public class DiagnosisAdapter extends BaseAdapter {

    private Context context;
    /**
     * 诊断items
     */
    private List items;


    public DiagnosisAdapter(Context context, List items) {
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
        // The position doubles as the id, so ids follow list order, not item identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DiagnosisViewHolder holder = null;

        //加载诊断listview布局并获得控件
        if (convertView == null) {
            // Only a freshly inflated row gets a new holder; a recycled row brings its holder in
            // the tag.
            holder = new DiagnosisViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.myillness_act_zd_item, null);//诊断列表项布局
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_myillness_act_zditem_zdtime);//诊断时间
            holder.resultText = (TextView) convertView.findViewById(R.id.tv_myillness_act_zditem_zdresult);//诊断结果

            convertView.setTag(holder);
        } else {
            holder = (DiagnosisViewHolder) convertView.getTag();
        }

        //获得诊断项
        CaseSummary item = (CaseSummary) items.get(position);

        //诊断时间
        holder.timeText.setText(item.getDate());
        //诊断结果
        holder.resultText.setText(item.getDiagnosis());

        return convertView;
    }

}
