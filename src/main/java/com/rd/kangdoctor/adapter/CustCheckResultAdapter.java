/*
 * Shows check results, each with a name and a date, in a ListView. getView inflates
 * custcheckresult_item only when no recycled view is passed, keeps its views in a
 * CustCheckResultHolder tag and resets the divider, date and name on every call. It also blocks
 * focus for the row's children so that taps go to the row itself.
 */
package com.rd.kangdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.CheckResultItem;
import com.rd.kangdoctor.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CustCheckResultAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor's list; a null list is allowed and counts as empty.
     */
    private List items = new ArrayList();
    private Context context;

    public CustCheckResultAdapter(Context context , List list) {
        this.context = context;
        this.items = list;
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

        CustCheckResultHolder holder = null;

        if (convertView == null) {
            holder = new CustCheckResultHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.custcheckresult_item, null);
            holder.itemName = (TextView) convertView.findViewById(R.id.txt_custcheck_item_xmmc);
            holder.dateText = (TextView) convertView.findViewById(R.id.txt_custcheck_item_date);
            holder.divider = convertView.findViewById(R.id.view_custcheck_item_view);

            convertView.setTag(holder);

        } else {
            holder = (CustCheckResultHolder) convertView.getTag();
        }

        CheckResultItem item = (CheckResultItem) items.get(position);

        // Both branches set the divider to invisible, so it is hidden on every row, the last one
        // included.
        if(position != (items.size() - 1)) {
            holder.divider.setVisibility(View.INVISIBLE);
        }else {
            holder.divider.setVisibility(View.INVISIBLE);
        }
        // An empty date shows as blank text; the name is set exactly as the item returns it.
        holder.dateText.setText(StringUtil.isEmpty(item.getDate()) ? "" : item.getDate());
        holder.itemName.setText(item.getName());

        ((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        return convertView;
    }
}
